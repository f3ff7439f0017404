/**
 * Runs when the tab strip's selection changes. It disables and unfocuses every page in tabContent and
 * clears focus, then enables the page at tabStrip.index and focuses it only when it is focusable.
 * Last, it notifies the owner's listener, if any, passing itself.
 */
final class TabSelectionHandler implements Handler {

    private final TabBar owner;
    TabSelectionHandler(TabBar owner) {
        this.owner = owner;
    }

    public final void handle(Object target) {
        WidgetGroup contentPane = this.owner.tabContent;
        int childCount = contentPane.getChildCount();
        // Walks from the last page down to index 0.
        for (int i = childCount; --i >= 0;) {
            UiComponent view = contentPane.getChild(i);
            view.enabled = false;
            view.focused = false;
        }
        contentPane.focusedChild = null;
        UiComponent visibleTab = this.owner.tabContent.getChild(this.owner.tabStrip.selectedIndex);
        // A null page at the selected index leaves every page disabled and nothing focused.
        if (visibleTab != null) {
            visibleTab.enabled=(true);
            if (visibleTab.focusable) {
                this.owner.tabContent.focusedChild=(visibleTab);
            } else {
                this.owner.tabContent.focusedChild=(null);
            }
        }
        if (this.owner.listener != null) {
            this.owner.listener.handle(this);
        }
    }
}
