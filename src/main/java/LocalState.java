/**
 * Declares no fields or methods, so its instances carry no state.
 */
final class LocalState {
}
