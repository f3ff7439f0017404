final class Buffer128Source extends Builder {
  private final ArrayPool loader;

  Buffer128Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(128);
  }
}
