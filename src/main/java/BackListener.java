import java.util.Vector;

final class BackListener implements Handler {

	private final ListScreen owner;

	private final WidgetGroup board;

	BackListener(ListScreen screen, WidgetGroup board) {
		this.owner = screen;
		this.board = board;
	}

	public final void handle(Object param) {

		int i = 0;
		int matchIndex = ListScreen.getListView(owner).getSelectedIndex();
		ListScreen.setChatId(owner, -1);
		String boardName = ((MenuItem) ListScreen.getListView(owner).tabStrip
				.getChild(matchIndex)).text;
		i = this.board.getChildCount();
		while (--i >= 0) {
			Seat child = (Seat) ((ListView) this.board
					.getChild(i)).model;
			if (boardName.equals(child.name)) {
				ListScreen.setChatId(owner, child.id);
				ListScreen.getChatPanel(owner)
						.open((Vector) ListScreen
								.getItemGroups(owner)
								.elementAt(matchIndex - 1));
				break;
			}
		}
		if (((TextLabel) ListScreen.getListView(owner).tabStrip
				.getChild(matchIndex)).selected) {
			((TextLabel) ListScreen.getListView(owner).tabStrip
					.getChild(matchIndex)).selected = false;
		}
		if (matchIndex == 0) {
			this.owner.removeBottomBar();
			this.board.focusedChild.requestFocus();
		} else {
			this.owner.loadBackground();
			this.owner.textField.requestFocus();
		}
	}
}
