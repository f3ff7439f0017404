final class Buffer256Source extends Builder {
  private final ArrayPool loader;

  Buffer256Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(256);
  }
}
