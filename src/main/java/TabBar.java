/**
 * Tab container made of a horizontally scrolling strip of MenuItem buttons above a content group.
 * Button i in the strip pairs with child i in the content, so additions and removals must keep
 * both groups in step. Selecting a tab means focusing its button. The visible tab is whichever
 * content child is enabled. Layout places the buttons side by side, and key presses move the
 * selection or move focus into the content.
 */
public final class TabBar extends WidgetGroup {
    /**
     * Read once at class initialisation, so later changes to Layout.itemWidth do not resize the
     * strip.
     */
    private static int tabHeight = Layout.itemWidth;
    public SelectableList tabStrip;
    public WidgetGroup tabContent;
    public Handler listener;

    public TabBar(int x, int y, int width, int height) {
        super(x, y, width, height);
        hasHorizontalScroll = false;
        hasVerticalScroll = false;
        tabStrip = new SelectableList(0, 0, width, tabHeight);
        // The content starts one pixel above the strip's bottom edge, so the two overlap by one
        // row; with height 100 and tabHeight 20, the content sits at y 19 and is 80 high.
        tabContent = new WidgetGroup(0, tabHeight - 1, width, height - tabHeight);
        addChild(tabStrip);
        addChild(tabContent);
        tabStrip.listener = new TabSelectionHandler(this);
        tabStrip.hasHorizontalScroll = true;
    }

    public TabBar() {
        this(0, 0, Display3.width, Display3.height);
    }

    public final void addTab(String title, UiComponent tabComponent) {
        int tabX = 0;
        if (tabStrip.getChildCount() > 0) {
            final MenuItem lastItem = (MenuItem)tabStrip.children[tabStrip.children.length - 1];
            tabX = lastItem.x + lastItem.width;
        }
        MenuItem tabButton = new MenuItem(title);
        // The button is placed right after the last existing button, and its width is the title
        // width plus a margin on each side; a title 30 wide with margin 4 gives a button 38 wide.
        tabButton.setBounds(tabX, 0, tabButton.font.stringWidth(title) + (tabButton.margin << 1), tabHeight);
        checkIndex(0);
        // The button and component are added only when a component is given. The strip's content
        // width grows so that horizontal scrolling reaches the new button, and the component
        // starts disabled because the enabled flag marks the visible tab.
        if (tabComponent != null) {
            tabStrip.addChild(tabButton);
            tabComponent.setBounds(0, 0, tabContent.width, tabContent.height);
            tabContent.addChild(tabComponent);
            tabStrip.contentSize.width += tabButton.width;
            tabComponent.enabled = false;
            tabButton.commandListener = new TabListener(this, tabButton);
        }
        // The first tab added, or any tab added while nothing is selected, gets index 0 selected.
        if (tabStrip.selectedIndex == -1) {
            checkIndex(0);
            tabStrip.selectIndex(0);
        }
        layout();
    }

    public final UiComponent getTab(int index) {
        checkIndex(index);
        return tabContent.getChild(index);
    }

    public final UiComponent getSelectedTab() {
        int count = tabContent.getChildCount();
        // Scans downward, so if several children are enabled the highest index wins; returns null
        // when none is enabled.
        while (--count >= 0) {
            final UiComponent tab = tabContent.getChild(count);
            if (tab.enabled) return tab;
        }
        return null;
    }

    // the upper bound is inclusive so that the position after the last tab is accepted
    private void checkIndex(int index) {
        // With three tabs, index 3 passes and index 4 throws.
        if (index < 0 || index > tabContent.getChildCount()) {
            throw new IndexOutOfBoundsException(new StringBuffer().append("Index: ").append(index).toString());
        }
    }

    public final int getSelectedIndex() {
        if (tabStrip != null) return tabStrip.selectedIndex;
        return -1;
    }

    public final void removeTab(int index) {
        checkIndex(index);
        // Focus is cleared from both groups before their children are removed, and the content
        // child and button go at the same index to keep the pairing.
        tabContent.setFocused(false);
        final UiComponent tab = tabContent.getChild(index);
        tabContent.removeChild(tab);
        tabStrip.setFocused(false);
        final UiComponent tabButton = tabStrip.getChild(index);
        tabStrip.removeChild(tabButton);
        layout();
        // If the removed tab was selected and another tab has slid into its place, that tab is
        // selected. With three tabs, selected 1 and removing 1 selects the new tab 1; with
        // selected 2 and removing 2, the else branch selects 1.
        if (tabStrip.selectedIndex == index && index < tabStrip.getChildCount()) {
            tabStrip.selectedIndex = -1;
            selectTab(index);
        } else {
            // the selected tab, now one place lower if it stood after the removed one
            selectTab(tabStrip.selectedIndex >= index ? tabStrip.selectedIndex - 1 : tabStrip.selectedIndex);
        }
    }

    public final void selectTab(int index) {
        checkIndex(index);
        // Selection goes through focusing the button rather than setting selectedIndex here.
        tabStrip.getChild(index).requestFocus();
    }

    public final boolean selectByName(String name) {
        final int index = indexOfTitle(name);
        if (index == -1) return false;
        selectTab(index);
        return true;
    }

    public final boolean hasTab(String title) {
        return indexOfTitle(title) != -1;
    }

    public final int indexOfTitle(String title) {
        int index = tabStrip.getChildCount();
        while (--index >= 0) {
            // Titles are compared from the last button to the first, so a duplicate title resolves
            // to its highest index; title must be non-null because equals is called on it.
            if (title.equals(((MenuItem)tabStrip.getChild(index)).text)) return index;
        }
        return -1;
    }

    public final void paintContent() {
        Display3.graphics.setColor(focused ? Layout.colorWhite : Layout.lineColor);
        // Width and height are reduced by one so the outline stays inside the content bounds.
        Display3.graphics.drawRect(tabContent.x, tabContent.y, tabContent.width - 1, tabContent.height - 1);
        super.paintContent();
    }

    public final void reset() {
        super.reset();
        tabStrip.requestFocus();
    }

    public final void layout() {
        final int tabCount = tabStrip.getChildCount();
        int offset = 0;
        for (int i = 0; i < tabCount; i++) {
            UiComponent tab = tabStrip.getChild(i);
            // Only targetX is set, not x; widths 38 and 50 give targets 0 and 38.
            tab.targetX = offset;
            offset += tab.width;
        }
    }

    public final boolean handleKeyPressed(int action, int keyCode) {
        final int selected = getSelectedIndex();
        // Only action 0 is handled here: keyCode -3 selects the previous tab, -4 the next, and -2
        // moves focus from the strip to the content's active leaf. At the first tab, -3 falls
        // through to the superclass.
        if (action == 0 && keyCode == -3) {
            if (selected > 0) {
                selectTab(selected - 1);
                return true;
            }
        } else if (action == 0 && keyCode == -4 && selected < tabStrip.getChildCount() - 1) {
            selectTab(selected + 1);
            return true;
        } else if (action == 0 && keyCode == -2 && getFocusedChild(false) == tabStrip) {
            tabContent.getActiveLeaf().requestFocus();
            return true;
        }
        return super.handleKeyPressed(action, keyCode);
    }
}
