final class Buffer512Source extends Builder {
  private final ArrayPool loader;

  Buffer512Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(512);
  }
}
