/**
 * Builder whose create returns the given ArrayPool's allocation of size 8.
 */
final class Buffer8Source extends Builder {
  private final ArrayPool pool;

  Buffer8Source(ArrayPool pool) {
    this.pool = pool;
  }

  protected final Object create() {
    return this.pool.allocate(8);
  }
}
