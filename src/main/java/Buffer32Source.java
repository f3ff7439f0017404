final class Buffer32Source extends Builder {
  private final ArrayPool loader;

  Buffer32Source(ArrayPool loader) {
    this.loader = loader;
  }

  protected final Object create() {
    return this.loader.allocate(32);
  }
}
