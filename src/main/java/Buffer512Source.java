/**
 * Builder whose create returns the given ArrayPool's allocation of size 512.
 */
final class Buffer512Source extends Builder {
  private final ArrayPool pool;

  Buffer512Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(512);
  }
}
