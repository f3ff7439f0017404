/**
 * Builder whose create returns the given ArrayPool's allocation of size 32.
 */
final class Buffer32Source extends Builder {
  private final ArrayPool pool;

  Buffer32Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(32);
  }
}
