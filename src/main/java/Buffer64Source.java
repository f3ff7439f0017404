/**
 * Builder whose create returns the given ArrayPool's allocation of size 64.
 */
final class Buffer64Source extends Builder {
  private final ArrayPool pool;

  Buffer64Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(64);
  }
}
