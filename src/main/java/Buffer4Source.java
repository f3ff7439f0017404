final class Buffer4Source extends Builder {
  private final ArrayPool loader;

  Buffer4Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(4);
  }
}
