/**
 * Contract for a screen run by its host: show, hide and pause, a per-tick update, hit and key
 * queries, and pointer events.
 */
public interface GameScreen2 {
	public void onShow();
	public void onHide();

	public void onPause();
	public void onTick();

	public boolean isHit(int x, int y);
	public boolean isKeyDown(int inputCode);

	public void refresh();

	public void onPointerPressed(int x, int y);

	public void onPointerDragged(int x, int y);
	public void onPointerReleased(int x, int y);
}
