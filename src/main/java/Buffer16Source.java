/**
 * Builder whose create returns the given ArrayPool's allocation of size 16.
 */
final class Buffer16Source extends Builder {
  private final ArrayPool pool;

  Buffer16Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(16);
  }
}
