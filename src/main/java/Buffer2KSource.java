/**
 * A Builder whose create step asks the shared ArrayPool for size 2048.
 */
final class Buffer2KSource extends Builder {
  private final ArrayPool pool;

  Buffer2KSource(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(2048);
  }
}
