final class Buffer64Source extends Builder {
  private final ArrayPool loader;

  Buffer64Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(64);
  }
}
