final class Buffer2KSource extends Builder {
  private final ArrayPool loader;

  Buffer2KSource(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(2048);
  }
}
