/**
 * Builder whose create returns the given ArrayPool's allocation of size 256.
 */
final class Buffer256Source extends Builder {
  private final ArrayPool pool;

  Buffer256Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(256);
  }
}
