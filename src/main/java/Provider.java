public interface Provider {
	Formatter getMenu();
}
