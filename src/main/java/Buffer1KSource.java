final class Buffer1KSource extends Builder {
  private final ArrayPool loader;

  Buffer1KSource(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(1024);
  }
}
