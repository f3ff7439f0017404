/**
 * The event a Transport hands its listeners with each frame it reads.
 */
public final class SceneEvent {
}
