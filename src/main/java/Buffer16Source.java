final class Buffer16Source extends Builder {
  private final ArrayPool loader;

  Buffer16Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(16);
  }
}
