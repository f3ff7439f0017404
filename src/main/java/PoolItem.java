/**
 * A final class with no members, so it can be neither subclassed nor used for state.
 */
final class PoolItem {
}
