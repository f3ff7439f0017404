/**
 * An element that returns its previous and next neighbours as Navigables.
 */
public interface Navigable {
	Navigable previous();

	Navigable next();
}
