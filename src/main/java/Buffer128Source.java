/**
 * Builder whose create returns the given ArrayPool's allocation of size 128.
 */
final class Buffer128Source extends Builder {
  private final ArrayPool pool;

  Buffer128Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(128);
  }
}
