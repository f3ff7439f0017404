/**
 * A Builder whose create step asks the shared ArrayPool for size 1024.
 */
final class Buffer1KSource extends Builder {
  private final ArrayPool pool;

  Buffer1KSource(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(1024);
  }
}
