/**
 * Holds UiComponent children in an array that is replaced on each add or remove, and can stack
 * them vertically (mode 1) or place them in a uniform grid (mode 2); mode 0 leaves their bounds as
 * set. Focus is read from the children's focused flags, while focusedChild separately records the
 * child that getActiveLeaf follows into nested groups. A key goes to the focused child first and,
 * if not consumed, moves the selection by one or by a column count, optionally wrapping. A pointer
 * press goes to the deepest enabled child under it. Painting translates by the scroll offset and
 * draws the focused child last, over the others.
 */
public class WidgetGroup extends UiComponent {
    private int layoutMode;
    /**
     * Forced to 1 by vertical layout; in a grid a value of 0 or less lets layout compute it from
     * the width, after which it keeps that count.
     */
    public int columns = 1;
    public UiComponent[] children;
    public boolean wrapSelection = false;
    public int spacing = 1;
    /**
     * Set to the first focusable child added and cleared when that child is removed.
     */
    public UiComponent focusedChild;

    public boolean autoSize = false;

    public WidgetGroup(int x, int y, int width, int height) {
        this(x, y, width, height, 0, false);
    }

    private WidgetGroup(int x, int y, int width, int height, int layoutMode, boolean focusable) {
        super(x, y, width, height);
        this.layoutMode = layoutMode;
        children = new UiComponent[0];
    }

    public WidgetGroup() {
        this(0, 0, 1, 1, 0, false);
    }

    public WidgetGroup(int layoutMode) {
        this(0, 0, 1, 1, layoutMode, false);
    }


    /**
     * Copies into an array one slot longer and sets the child's parent; passing false lets a
     * caller add several children and lay out once.
     */
    public final void addChild(UiComponent child, boolean relayout) {
        UiComponent[] newChildren = new UiComponent[children.length + 1];
        System.arraycopy(children, 0, newChildren, 0, children.length);
        newChildren[newChildren.length - 1] = child;
        children = newChildren;
        child.parent = this;

        if (focusedChild == null && child.focusable) {
            focusedChild = child;
        }

        if (relayout) {
            layout();
        }
    }

    public void addChild(UiComponent child) {
        addChild(child, false);
    }

    /**
     * Builds an array one shorter and shifts the entries after the match down one slot: [a,b,c]
     * without b gives [a,c]. A last-position match is dropped by copying only the first entries;
     * an absent child returns without changing the array or relaying out.
     */
    public final void removeChild(UiComponent child) {
        if (child == null || children.length == 0) {
            return;
        }

        if (child == focusedChild) {
            focusedChild = null;
        }

        UiComponent[] newChildren = new UiComponent[children.length - 1];
        boolean found = false;
        for (int i = 0; i < newChildren.length; i++) {
            if (children[i] == child) {
                found = true;
            }
            newChildren[i] = children[found ? i + 1 : i];
        }
        if (!found && children[children.length - 1] != child) {
            return;
        }

        children = newChildren;
        layout();
    }

    /**
     * Does not relayout; call layout afterwards if bounds matter.
     */
    public final void removeAllChildren() {
        focusedChild = null;
        children = new UiComponent[0];
    }

    /**
     * Moves focus off the child, forcing wrapping for that one move so focus can pass from the
     * last child to the first. The move starts at focusedIndex rather than at the child's own
     * index. The child is disabled either way, so it stops updating and painting and moveSelection
     * can no longer select it.
     */
    public final void moveFocusFrom(UiComponent child) {
        if (!enabled) {
            return;
        }

        if (!child.focused || children.length <= 1) {
            child.setFocused(false);
        } else {
            int childIndex = focusedIndex();

            // Force wrapping for this move, then restore the setting
            if (!wrapSelection) {
                wrapSelection = true;
                moveSelection(true, childIndex, 1);
                wrapSelection = false;
            } else {
                moveSelection(true, childIndex, 1);
            }
        }

        child.enabled = false;
    }

    public final UiComponent getChild(int index) {
        if (children.length == 0 || index < 0 || index >= children.length) {
            return null;
        }
        return children[index];
    }

    public final void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        layout();
    }

    public void layout() {
        switch (layoutMode) {
            case 1: // vertical layout
            {
                // Each child keeps its height and is placed at x 0 with a shared width: the widest
                // child when autoSize is on, otherwise the inner width, or 0 when width is not
                // positive.
                contentSize.height = 0;
                if (children.length == 0) {
                    break;
                }
                columns = 1;
                int totalWidth = 0;
                int len = children.length;
                if (autoSize) {
                    for (int i = 0; i < len; i++) {
                        if (totalWidth < children[i].width) {
                            totalWidth = children[i].width;
                        }
                    }
                    contentSize.width = totalWidth + 2 * (margin + padding);
                    width = contentSize.width;
                } else if (width > 0) {
                    totalWidth = width - 2 * (margin + padding);
                }
                int y = 0;
                for (int i = 0; i < len; i++) {
                    UiComponent child = getChild(i);
                    child.setBounds(0, y, totalWidth, child.height);
                    // Nested groups are laid out only after their new width is set.
                    if (child instanceof WidgetGroup) {
                        ((WidgetGroup) child).layout();
                    }
                    // Heights 20 and 30 with spacing 1 put the children at y 0 and 21, giving a
                    // content height of 51.
                    y = child.y + child.height + spacing;
                }
                contentSize.height = y - spacing;
                if (autoSize) {
                    // An autoSize parent's height is shifted by this group's change, so the parent
                    // grows or shrinks without a full relayout.
                    if (parent != null && parent.autoSize) {
                        parent.height -= height;
                    }
                    height = contentSize.height + (margin + padding << 1);
                    if (parent != null && parent.autoSize) {
                        parent.height += height;
                    }
                } else if (height == 0) {
                    height = contentSize.height + (margin + padding << 1);
                }
                break;
            }
            case 2: // grid layout
            {
                if (children.length == 0) {
                    break;
                }
                // Every cell takes the largest child width and height.
                int maxWidth = 0;
                int maxHeight = 0;
                int spacingX = 0;
                int size;
                for (int i = size = children.length; --i >= 0; ) {
                    UiComponent child = getChild(i);
                    maxWidth = Math.max(maxWidth, child.width);
                    maxHeight = Math.max(maxHeight, child.height);
                }
                if (columns > 0) {
                    // With a fixed column count the group width is derived from the cells;
                    // autoSize with a known width first sets the cell width to (width -
                    // 2*margin)/columns.
                    if (autoSize && width > 0) {
                        maxWidth = (width - 2 * margin) / columns;
                    }
                    contentSize.width = columns * maxWidth + (columns + 1) * spacing;
                    spacingX = spacing;
                    width = contentSize.width + 2 * margin;
                } else {
                    // Needs a child wider than 0. A width of 100 with margin 2 and cells 30 wide
                    // gives 96/30 = 3 columns, and the 6 leftover pixels split into gaps of 6/4 =
                    // 1.
                    int remainingWidth = width - 2 * margin;
                    columns = Math.max(remainingWidth / maxWidth, 1);
                    spacingX = (remainingWidth - maxWidth * columns) / (columns + 1);
                }
                // Rows are rounded up: 7 children in 3 columns take 3 rows.
                int rows = size / columns;
                if (size % columns != 0) {
                    rows++;
                }
                contentSize.height = rows * maxHeight + (rows - 1) * spacing;
                for (int i = 0; i < size; i++) {
                    int col = i % columns;
                    int row = i / columns;
                    UiComponent child = getChild(i);
                    child.setBounds(col * maxWidth + (col + 1) * spacingX, row * maxHeight + row * spacing, maxWidth, maxHeight);
                }
                if (autoSize) {
                    width = contentSize.width + 2 * margin;
                    height = contentSize.height + 2 * margin;
                }
                break;
            }
        }
    }

    public final int getChildCount() {
        return children == null ? 0 : children.length;
    }

    /**
     * Scans from the last child to the first for a focused flag and, when deep, descends into
     * focused groups. With no focused child it returns the group if that group is focusable,
     * otherwise null; a group with null children returns itself.
     */
    public final UiComponent getFocusedChild(boolean deep) {
        WidgetGroup widgetGroup = this;
        search:
        while (true) {
            if (widgetGroup.children == null) {
                return widgetGroup;
            }

            for (int i = widgetGroup.children.length; --i >= 0; ) {
                UiComponent child = widgetGroup.children[i];
                if (!child.focused) {
                    continue;
                }
                if (deep && child instanceof WidgetGroup) {
                    widgetGroup = ((WidgetGroup) child);
                    continue search;
                } else {
                    return child;
                }
            }

            if (widgetGroup.focusable) {
                return widgetGroup;
            }

            return null;
        }
    }

    /**
     * Returns the highest index whose child is focused, or -1 when none is.
     */
    public final int focusedIndex() {
        if (children != null) {
            for (int i = children.length; --i >= 0; ) {
                UiComponent child = children[i];
                if (child.focused) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void update() {
        super.update();

        if (children != null) {
            for (int i = children.length; --i >= 0; ) {
                if (children[i].enabled) {
                    children[i].update();
                }
            }
        }
    }

    public void paintContent() {
        // Translate the graphics context to account for scrolling
        Display3.graphics.translate(-scrollX, -scrollY);

        // Paint the other children first, then the focused one on top
        if (children != null) {
            UiComponent focusedChild = getFocusedChild(false);
            for (int i = 0; i < children.length; i++) {
                // Label children are never painted here, and the focused child is skipped so it
                // can be painted last.
                if (children[i].enabled && focusedChild != children[i] && !(children[i] instanceof Label)) {
                    children[i].paint();
                }
            }
            if (focusedChild != this && focusedChild != null) {
                focusedChild.paint();
            }
        }

        // Translate the graphics context back to its original position
        Display3.graphics.translate(scrollX, scrollY);
    }

    /**
     * Steps from indexPrev by offset (1 sideways or columns vertically) and focuses the first
     * enabled, focusable child it lands on, descending into groups through getActiveLeaf. It
     * returns true only when it requests focus. An out-of-range step jumps to the far end when
     * wrapping (index 4 of 6 plus 3 columns goes to 0), otherwise it stays put and returns false.
     * From -1, stepping forward selects index 0.
     */
    private boolean moveSelection(boolean direction, int indexPrev, int offset) {
        // Wrapping, each child is tried at most once, so a group without an enabled focusable one stops.
        int steps = 0;
        while (children != null && children.length != 0 && steps++ < children.length) {
            boolean focusable = false;
            for (int i = 0; i < children.length; i++) {
                if (children[i].focusable) {
                    focusable = true;
                    break;
                }
            }

            if (!focusable) {
                return false;
            }

            int selected = indexPrev + (direction ? offset : -offset);
            if (selected < 0) {
                if (wrapSelection) {
                    selected = children.length - 1;
                } else {
                    selected = indexPrev;
                }
            } else if (selected >= children.length) {
                if (wrapSelection) {
                    selected = 0;
                } else {
                    selected = indexPrev;
                }
            }

            if (indexPrev != selected) {
                // The same component stored at both indices ends the search.
                if (indexPrev > 0 && children[indexPrev] == children[selected]) {
                    return false;
                } else {
                    UiComponent target = null;
                    UiComponent candidate = children[selected];
                    if (candidate.enabled && candidate.focusable) {
                        target = candidate;

                        if (target instanceof WidgetGroup) {
                            ((WidgetGroup) target).getActiveLeaf().requestFocus();
                        } else {
                            target.requestFocus();
                        }

                        return true;
                    }

                    // An unusable candidate becomes the new start, so the next pass steps on from
                    // it.
                    indexPrev = selected;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Follows focusedChild links while each one is enabled and focusable, and returns the first
     * link that is not a group, or the deepest group reached.
     */
    public final UiComponent getActiveLeaf() {
        WidgetGroup widgetGroup = this;
        while (widgetGroup.focusedChild != null && widgetGroup.focusedChild.enabled && widgetGroup.focusedChild.focusable) {
            if (!(widgetGroup.focusedChild instanceof WidgetGroup)) {
                return widgetGroup.focusedChild;
            } else {
                widgetGroup = (WidgetGroup) widgetGroup.focusedChild;
            }
        }

        return widgetGroup;
    }

    public boolean handleKeyPressed(int action, int keyCode) {
        UiComponent focusedChild = getFocusedChild(false);
        if (focusedChild != this && focusedChild != null) {
            if (focusedChild.handleKeyPressed(action, keyCode)) {
                return true;
            }
        }

        // Only action 0 moves the selection: -3 and -4 step back and forward by one, which
        // vertical mode ignores, and -1 and -2 step back and forward by the column count.
        if (action == 0) {
            if (keyCode == -3 && layoutMode != 1) {
                return moveSelection(false, focusedIndex(), 1);
            }
            if (keyCode == -4 && layoutMode != 1) {
                return moveSelection(true, focusedIndex(), 1);
            }
            if (keyCode == -2) {
                return moveSelection(true, focusedIndex(), columns);
            }
            if (keyCode == -1) {
                return moveSelection(false, focusedIndex(), columns);
            }
        }

        return false;
    }

    public boolean handlePointerPressed(int x, int y) {
        UiComponent pointerTarget = findPointerTarget(x, y);

        if (pointerTarget == this) {
            return super.handlePointerPressed(x, y);
        } else {
            if (pointerTarget != null) {
                return pointerTarget.handlePointerPressed(x, y);
            } else {
                return false;
            }
        }
    }

    /**
     * Checks children from last to first, matching the order in which later children paint over
     * earlier ones. It commits to the first enabled group that contains the point and never
     * returns to that group's siblings, so an empty spot inside such a group yields that group if
     * it is focusable, else null.
     */
    private UiComponent findPointerTarget(int pointerX, int pointerY) {
        WidgetGroup widgetGroup = this;
        search:
        while (true) {
            int size = widgetGroup.children.length;
            for (int i = size - 1; i >= 0; i--) {
                UiComponent child = widgetGroup.getChild(i);
                if (child.enabled && child.contains(pointerX, pointerY)) {
                    if (child instanceof WidgetGroup) {
                        widgetGroup = ((WidgetGroup) child);
                        continue search;
                    } else if (child.focusable) {
                        return child;
                    }
                }
            }

            if (widgetGroup.focusable && widgetGroup.contains(pointerX, pointerY)) {
                return widgetGroup;
            }

            return null;
        }
    }

    public final boolean hasVerticalScroll() {
        return hasVerticalScroll;
    }
    public final boolean hasHorizontalScroll() {
        return hasHorizontalScroll;
    }
}
