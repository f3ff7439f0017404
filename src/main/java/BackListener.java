/*
 * Runs when the ListScreen's tab changes. It makes the friend whose name equals the selected tab's
 * title the chat target, loads that tab's chat, then moves focus. Tab 0 hides the bottom bar and
 * refocuses the friend list. Other tabs show the chat input.
 */
import java.util.Vector;

final class BackListener implements Handler {

	private final ListScreen owner;

	private final WidgetGroup friendList;

	BackListener(ListScreen screen, WidgetGroup friendList) {
		this.owner = screen;
		this.friendList = friendList;
	}

	public final void handle(Object param) {

		int i = 0;
		int tabIndex = ListScreen.getTabBar(owner).getSelectedIndex();
		// Reset first, so a tab with no matching friend leaves no chat target.
		ListScreen.setChatId(owner, -1);
		String tabTitle = ((MenuItem) ListScreen.getTabBar(owner).tabStrip
				.getChild(tabIndex)).text;
		i = this.friendList.getChildCount();
		while (--i >= 0) {
			Seat friend = (Seat) ((ListView) this.friendList
					.getChild(i)).model;
			if (tabTitle.equals(friend.name)) {
				ListScreen.setChatId(owner, friend.id);
				ListScreen.getChatPanel(owner)
						.setItems((Vector) ListScreen
								.getChats(owner)
								.elementAt(tabIndex - 1));
				break;
			}
		}
		if (((TextLabel) ListScreen.getTabBar(owner).tabStrip
				.getChild(tabIndex)).selected) {
			((TextLabel) ListScreen.getTabBar(owner).tabStrip
					.getChild(tabIndex)).selected = false;
		}
		if (tabIndex == 0) {
			this.owner.removeBottomBar();
			this.friendList.focusedChild.requestFocus();
		} else {
			this.owner.showChatInput();
			this.owner.textField.requestFocus();
		}
	}
}
