/**
 * Widget group that keeps at most one MenuItem child selected, tracked by selectedIndex, with -1
 * for none. selectIndex clears the old item's selected flag and highlight, marks the new item,
 * moves focus to it and notifies the listener; choosing the current index does nothing. selectItem
 * finds an item by identity, searching from the last child; null clears the selection, and an item
 * that is not a child changes nothing.
 */
public final class SelectableList extends WidgetGroup {
    public int selectedIndex;
    public Handler listener;

    public SelectableList(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.selectedIndex = -1;
    }

    private void clearSelection() {
        if(this.selectedIndex != -1) {
            if(this.selectedIndex < this.getChildCount()) {
                ((MenuItem)this.getChild(this.selectedIndex)).selected = false;
                ((MenuItem)this.getChild(this.selectedIndex)).highlight = 0;
            }

            this.selectedIndex = -1;
        }
    }

    public final void selectItem(MenuItem item) {
        if(item != null) {
            for(int index = this.children.length; --index >= 0; ) {
                while(item == this.children[index]) {
                    this.selectIndex(index);
                    return;
                }
            }
        } else {
            this.clearSelection();
        }
    }

    public final void selectIndex(int index) {
        if(this.selectedIndex == index) {
            return;
        }

        this.clearSelection();
        ((MenuItem)this.getChild(index)).selected = true;
        this.selectedIndex = index;
        this.focusedChild = this.getChild(this.selectedIndex);
        if(this.listener != null) {
            this.listener.handle(this);
        }
    }
}
