/**
 * ValueHolder subtype that adds nothing and passes its value to the parent constructor.
 */
final class WrappedItem extends ValueHolder {
  WrappedItem(Object value) {
    super(value);
  }
}
