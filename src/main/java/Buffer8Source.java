final class Buffer8Source extends Builder {
  private final ArrayPool loader;

  Buffer8Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(8);
  }
}
