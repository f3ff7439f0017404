/**
 * Base widget holding bounds, eased position and scroll offsets, left, middle and right commands,
 * and a parent link. paint translates and clips the shared Display3 graphics to the bounds, runs
 * beforePaint, draws paintContent inside the margin-plus-padding inset, then the scrollbar, and
 * restores translation and clip. Each update call eases x and y toward targetX and targetY and the
 * scroll offsets toward their targets. Key and pointer handlers run commands or drag-scroll, and a
 * release after a drag snaps the scroll back into range, while command lookups and drag clearing
 * walk up the parent chain.
 */
public class UiComponent {
    public static Command2 NONE = new Command2(-1, "", null);
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused = false;
    public boolean dragging = false;
    public boolean enabled = true;
    public Command2 leftCommand;
    public Command2 middleCommand;
    public Command2 rightCommand;
    /**
     * Positions that update eases x and y toward; setBounds sets them to x and y, so no motion
     * follows.
     */
    public int targetX;
    public int targetY;
    public int padding = 0;
    public int margin = 0;
    public boolean focusable = true;
    public WidgetGroup parent;
    /**
     * Pointer position from the previous drag event; each later event scrolls by the distance from
     * it.
     */
    private int dragAnchorY;
    private int dragAnchorX;
    public int scrollX;
    public int scrollY;
    private int targetScrollX;
    public int targetScrollY;
    private int scrollStepY;
    private int scrollAccumY;
    private int scrollStepX;
    private int scrollAccumX;
    public boolean hasHorizontalScroll;
    public boolean hasVerticalScroll;
    public ContentSize contentSize;
    /**
     * Set on press and cleared on release; a release fires the middle command only while this is
     * still set.
     */
    protected boolean pressed;
    public Handler commandListener;
    /**
     * Shift for position easing only; 3 moves half the gap per update, while scrolling uses a
     * fixed 2.
     */
    public int scrollSpeedShift = 3;
    private int thumbHeight;
    private int thumbY;
    private int moveAccumY;
    private int moveStepY;
    private int moveAccumX;
    private int moveStepX;

    public UiComponent() {
        this.contentSize = new ContentSize();
    }

    public UiComponent(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        this.contentSize = new ContentSize(width, height);
    }

    public void paintContent() {
    }

    /**
     * Overriding subclasses that still want background and border must call these two themselves.
     */
    public void beforePaint() {
        paintBackground();
        paintBorder();
    }

    public void paintBackground() {
    }

    protected void paintBorder() {
    }

    public void onShow() {
    }

    /** Scrolls back to the start. */
    public void reset() {
        scrollX = scrollY = targetScrollX = targetScrollY = 0;
    }

    public final void paint() {
        int clipW = Display3.graphics.getClipWidth();
        int clipH = Display3.graphics.getClipHeight();
        int clipX = Display3.graphics.getClipX();
        int clipY = Display3.graphics.getClipY();
        // Components with no positive size skip the clip test; otherwise painting proceeds only if
        // the clip overlaps the bounds, edges included, so a clip ending exactly at x still
        // counts.
        if (this.width <= 0 || this.height <= 0 || (clipX + clipW >= this.x && clipX <= this.x + this.width && clipY + clipH >= this.y && clipY <= this.y + this.height)) {
            Display3.graphics.translate(this.x, this.y);
            if (this.width > 0 && this.height > 0) {
                Display3.graphics.clipRect(0, 0, this.width, this.height);
            }
            beforePaint();
            // The clip after beforePaint is saved so the narrower content clip can be undone
            // before the scrollbar, which draws in the padding band.
            int clipW2 = Display3.graphics.getClipWidth();
            int clipH2 = Display3.graphics.getClipHeight();
            int clipX2 = Display3.graphics.getClipX();
            int clipY2 = Display3.graphics.getClipY();
            // Content is inset by margin + padding per side; with width 100, margin 2 and padding
            // 3, the clip starts at 5 and is 90 wide.
            Display3.graphics.clipRect(this.margin + this.padding, this.margin + this.padding, this.width - ((this.margin + this.padding) << 1), this.height - ((this.margin + this.padding) << 1));
            Display3.graphics.translate(this.margin + this.padding, this.margin + this.padding);
            paintContent();
            Display3.graphics.translate(-(this.margin + this.padding), -(this.margin + this.padding));
            Display3.graphics.setClip(clipX2, clipY2, clipW2, clipH2);
            paintScrollbar();
            Display3.graphics.translate(-this.x, -this.y);
            Display3.graphics.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public void update() {
        // Eases each value toward its target in sixteenths, carrying the remainder.
        if (this.targetY != this.y) {
            // With a gap of 10 and shift 3 the step is 80, so y moves 5 and 0 is carried, halving
            // the gap.
            this.moveStepY = (this.targetY - this.y) << this.scrollSpeedShift;
            this.moveAccumY += this.moveStepY;
            this.y += this.moveAccumY >> 4;
            this.moveAccumY &= 15;
        }
        if (this.targetX != this.x) {
            this.moveStepX = (this.targetX - this.x) << this.scrollSpeedShift;
            this.moveAccumX += this.moveStepX;
            this.x += this.moveAccumX >> 4;
            this.moveAccumX &= 15;
        }
        if (isScrollable()) {
            if (this.scrollY != this.targetScrollY) {
                // Scrolling uses a fixed shift of 2: a gap of 10 gives 40, so scrollY moves 2 and
                // 8 is carried to the next call.
                this.scrollStepY = (this.targetScrollY - this.scrollY) << 2;
                this.scrollAccumY += this.scrollStepY;
                this.scrollY += this.scrollAccumY >> 4;
                this.scrollAccumY &= 15;
                this.updateThumb();
            }
            if (this.scrollX != this.targetScrollX) {
                this.scrollStepX = (this.targetScrollX - this.scrollX) << 2;
                this.scrollAccumX += this.scrollStepX;
                this.scrollX += this.scrollAccumX >> 4;
                this.scrollAccumX &= 15;
            }
        }
    }

    public boolean handleKeyPressed(int action, int keyCode) {
        // For keyCode -5, action 1 clears pressed and runs the middle command, and any other
        // action only sets pressed; -6 and -7 with action 1 run the left and right commands. Each
        // command gets itself and this component, and true is returned only when one ran.
        if (keyCode == -5) {
            if (action == 1) {
                this.pressed = false;
                if (this.middleCommand != null) {
                    this.middleCommand.execute(new Object[]{this.middleCommand, this});
                    return true;
                }
            } else {
                this.pressed = true;
            }
        } else if (action == 1 && keyCode == -6) {
            if (this.leftCommand != null) {
                this.leftCommand.execute(new Object[]{this.leftCommand, this});
                return true;
            }
        } else if (action == 1 && keyCode == -7 && this.rightCommand != null) {
            this.rightCommand.execute(new Object[]{this.rightCommand, this});
            return true;
        }
        return false;
    }

    public boolean handlePointerPressed(int x, int y) {
        // Drag flags on this and every ancestor are cleared first; focus is requested only when
        // focusable, and the press is always reported as handled.
        clearDragState();
        this.pressed = true;
        if (!this.focusable) {
            return true;
        }
        requestFocus();
        return true;
    }

    public boolean handlePointerReleased(int x, int y) {
        // A finished drag snaps overscroll back: below 0 targets 0, and past the end targets
        // content size minus (size - 2 * margin), floored at 0; height 100, margin 5, content 300
        // and scrollY 250 give 210.
        if (this.dragging) {
            this.pressed = false;
            this.dragging = false;
            boolean hasHoriz = hasHorizontalScroll();
            boolean hasVert = hasVerticalScroll();
            // With both axes scrollable, the dominant drag direction decides.
            boolean horizontal = (hasHoriz && hasVert) ? Math.abs(MenuScreen.pressX - x) > Math.abs(MenuScreen.pressY - y) : hasHoriz;
            if (horizontal) {
                if (this.scrollX < 0) {
                    this.targetScrollX = 0;
                    return true;
                } else if (this.scrollX > this.contentSize.width - ((this.width - this.margin) - this.margin)) {
                    this.targetScrollX = this.contentSize.width - ((this.width - this.margin) - this.margin);
                    if (this.targetScrollX < 0) {
                        this.targetScrollX = 0;
                    }
                    return true;
                }
            } else if (this.scrollY < 0) {
                this.targetScrollY = 0;
                return true;
            } else if (this.scrollY > this.contentSize.height - ((this.height - this.margin) - this.margin)) {
                this.targetScrollY = this.contentSize.height - ((this.height - this.margin) - this.margin);
                if (this.targetScrollY < 0) {
                    this.targetScrollY = 0;
                }
                return true;
            }
        } else {
            if (this.pressed) {
                this.pressed = false;
                if (this.middleCommand != null) {
                    this.middleCommand.execute(new Object[]{this.middleCommand, this});
                    return true;
                }
            }
            this.pressed = false;
        }
        return false;
    }

    public boolean handlePointerDragged(int x, int y) {
        if (isScrollable()) {
            // The first drag event only records the anchor, sets dragging and registers this as
            // the screen's dragTarget; later events move offset and target together, unclamped, so
            // anchor 200 and y 180 scroll down by 20.
            if (this.dragging) {
                if (hasVerticalScroll()) {
                    int scroll = this.scrollY + (this.dragAnchorY - y);
                    this.scrollY = scroll;
                    this.targetScrollY = scroll;
                    updateThumb();
                }
                if (hasHorizontalScroll()) {
                    int scroll = this.scrollX + (this.dragAnchorX - x);
                    this.scrollX = scroll;
                    this.targetScrollX = scroll;
                }
                this.dragAnchorY = y;
                this.dragAnchorX = x;
            } else {
                this.dragAnchorY = y;
                this.dragAnchorX = x;
                this.dragging = true;
                ((MenuScreen) Display3.getCurrent()).dragTarget = this;
            }
            return true;
        }
        // A component that cannot scroll cancels its press, so release fires nothing, and forwards
        // the drag to its parent.
        if (this.parent != null) {
            this.pressed = false;
            this.parent.handlePointerDragged(x, y);
        }
        return false;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Sets the flag on this and on ancestors up to, but not including, the first parent that is
     * not focusable.
     */
    public final void setFocusedCascade(boolean focused) {
        UiComponent w = this;
        while (true) {
            w.focused = focused;
            if (w.parent == null || !w.parent.focusable) {
                return;
            }
            w = w.parent;
        }
    }

    public void fireCommand() {
        if (this.commandListener != null) {
            this.commandListener.handle(new Object[]{null, this});
        }
    }

    public final boolean contains(int x, int y) {
        // getAbsoluteX subtracts this component's own scroll, so adding it back tests the box
        // itself; right and bottom edges are excluded.
        int absX = getAbsoluteX() + this.scrollX;
        int absY = getAbsoluteY() + this.scrollY;
        if (x < absX || x >= this.width + absX || y < absY || y >= this.height + absY) {
            return false;
        }
        return true;
    }

    public final int getAbsoluteX() {
        // Each level adds x minus its scroll: a child at 5 with scrollX 3 in a parent at 10 with
        // no scroll sits at 12.
        int result = this.x - this.scrollX;
        if (this.parent != null) {
            return this.parent.getAbsoluteX() + result;
        }
        return result;
    }

    public final int getAbsoluteY() {
        int result = this.y - this.scrollY;
        if (this.parent != null) {
            return this.parent.getAbsoluteY() + result;
        }
        return result;
    }

    public void onHide() {
    }

    public final void clearDragState() {
        UiComponent w = this;
        while (true) {
            w.dragging = false;
            if (w.parent == null) {
                return;
            }
            w = w.parent;
        }
    }

    protected final boolean isScrollable() {
        return hasHorizontalScroll() || hasVerticalScroll();
    }

    public boolean hasHorizontalScroll() {
        return this.hasHorizontalScroll;
    }

    public boolean hasVerticalScroll() {
        return this.hasVerticalScroll;
    }

    public final Command2 getLeftCommand() {
        UiComponent w = this;
        // Returns the nearest non-null left command from this component upward, or null when no
        // ancestor has one; the right and middle lookups work the same way.
        while (w.leftCommand == null) {
            if (w.parent == null) {
                return null;
            }
            w = w.parent;
        }
        return w.leftCommand;
    }

    public final Command2 getRightCommand() {
        UiComponent w = this;
        while (w.rightCommand == null) {
            if (w.parent == null) {
                return null;
            }
            w = w.parent;
        }
        return w.rightCommand;
    }

    public final Command2 getMiddleCommand() {
        UiComponent w = this;
        while (w.middleCommand == null) {
            if (w.parent == null) {
                return null;
            }
            w = w.parent;
        }
        return w.middleCommand;
    }

    public final void ensureVisible(int x, int y, int width, int height) {
        if (hasVerticalScroll()) {
            // Moves the target only as far as needed to show the rectangle within the height less
            // twice margin + padding; with visible 90, y 100 and height 20 the target becomes 30,
            // capped at content end and then floored at 0.
            int visibleH = this.height - ((this.margin + this.padding) << 1);
            if (y < this.targetScrollY) {
                this.targetScrollY = y;
            } else if (y + height > this.targetScrollY + visibleH) {
                this.targetScrollY = (y + height) - visibleH;
                if (this.targetScrollY > this.contentSize.height - visibleH) {
                    this.targetScrollY = this.contentSize.height - visibleH;
                }
            }
            if (this.targetScrollY < 0) {
                this.targetScrollY = 0;
            }
        }
        if (hasHorizontalScroll()) {
            int visibleW = this.width - ((this.margin + this.padding) << 1);
            if (x < this.targetScrollX) {
                this.targetScrollX = x;
            } else if (x + width > this.targetScrollX + visibleW) {
                this.targetScrollX = (x + width) - visibleW;
                if (this.targetScrollX > this.contentSize.width - visibleW) {
                    this.targetScrollX = this.contentSize.width - visibleW;
                }
            }
            if (this.targetScrollX < 0) {
                this.targetScrollX = 0;
            }
        }
    }

    public final void scrollToBottom() {
        // Uses height less twice the margin; content 300 in height 100 with margin 5 targets 210,
        // and shorter content targets 0.
        this.targetScrollY = this.contentSize.height - (this.height - (this.margin << 1));
        if (this.targetScrollY < 0) {
            this.targetScrollY = 0;
        }
    }

    /**
     * Calls setFocus on the current display, which must be a MenuScreen or the cast throws.
     */
    public final void requestFocus() {
        ((MenuScreen) Display3.getCurrent()).setFocus(this);
    }

    /**
     * Targets are set to the new position, cancelling any easing in progress; contentSize is left
     * as is.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.targetX = x;
        this.targetY = y;
    }

    private void updateThumb() {
        // Skipped for zero content height to avoid dividing by zero; with height 100, padding 0,
        // content 400 and scrollY 100, thumbY and thumbHeight are both 25.
        if (this.contentSize.height != 0) {
            this.thumbY = ((this.scrollY * (this.height - (this.padding << 1))) / this.contentSize.height) + this.padding;
            this.thumbHeight = ((this.height - (this.padding << 1)) * (this.height - (this.padding << 1))) / this.contentSize.height;
        }
    }

    protected void paintScrollbar() {
        // The thumb is drawn only while a vertical scroll is still easing or a drag is active.
        if (this.scrollY != this.targetScrollY || this.dragging) {
            Display3.graphics.setColor(201059015);
            Display3.graphics.fillRoundRect((this.width - 4) - this.padding, this.thumbY, 4, this.thumbHeight, 4, 4);
            Display3.graphics.setColor(14582307);
            Display3.graphics.fillRect((this.width - 3) - this.padding, this.thumbY + 2, 2, this.thumbHeight - 4);
        }
    }
}
