/**
 * Builder whose create returns the given ArrayPool's allocation of size 4.
 */
final class Buffer4Source extends Builder {
  private final ArrayPool pool;

  Buffer4Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(4);
  }
}
