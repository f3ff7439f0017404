/*
 * A list row that draws one Display2 model: an icon in a 40-pixel left column, the name, wrapped
 * subtitle lines, a bottom label with an optional two-cell badge, a right-aligned short time and a
 * status icon. The constructor grows the given height by one row per wrapped subtitle line and
 * keeps both the full and the half height. Each paint reads the model again and picks fonts and
 * backgrounds from the focused and pressed flags. onShow and onHide add and remove a scrolling
 * TextLabel child for the label, and setCollapsed switches between the two heights.
 */
import javax.microedition.lcdui.Image;

// 列表控件
public final class ListView extends WidgetGroup {
    private int imageColumn;// 组件左侧图标的单元格占用
    public Display2 model;// 列表项内容
    public Style textFont;// 列表项目标题字体
    private Style focusFont;// 选中时的列表项目标题字体
    public Style labelFont;// 列表项目内容字体
    public Style focusLabelFont;
    public Style rightFont;// 列表项目右上角时间字体
    public Image badge;// 角标
    /**
     * Subtitle wrapped to the text column; stays null when the model has no subtitle, and then no
     * extra rows are added or drawn.
     */
    private String[] wrappedLines;
    /**
     * Half of fullHeight; it is the row height while collapsed and gives the vertical centre used
     * by the collapsed paint.
     */
    private int halfHeight;
    /**
     * Height after the subtitle rows are added; it is restored when the row expands.
     */
    private int fullHeight;
    private boolean collapsible;
    /**
     * Scrolling label child that onShow creates and onHide clears.
     */
    private TextLabel scroller;

    public ListView(Display2 model, int x, int y, int width, int height) {
        this(model, x, y, width, height, false);
    }

    public ListView(Display2 model, int x, int y, int width, int height, boolean flag) {
        super(x, y, width, height);
        this.imageColumn = 40;
        this.textFont = Fonts.defaultFont;
        this.focusFont = Fonts.defaultFont;
        this.labelFont = Fonts.boldFont;
        this.focusLabelFont = Fonts.boldFont;
        this.rightFont = Fonts.defaultFont;
        this.model = model;
        this.collapsible = false;
        this.padding = 1;
        String subtitle;
        if ((subtitle = this.model.getSubtitle()) != null) {
            // The wrap width leaves out the icon column and the margin, which matches where
            // paintContents draws the lines.
            this.wrappedLines = this.labelFont.wrap(subtitle, width - this.imageColumn - this.margin);
            if (this.wrappedLines != null) {
                for (int i = 0; i < this.wrappedLines.length; ++i) {
                    // Each wrapped line adds its font height plus 2 pixels, the same step
                    // paintContents uses. For example, height 40 with two lines of a 14-pixel font
                    // gives 40 + 2 * 16 = 72, so halfHeight is 36.
                    height += this.labelFont.getHeight() + 2;
                }
            }
        }

        this.halfHeight = height >> 1;
        this.fullHeight = height;
        if (this.collapsible) {
            this.setBounds(x, y, width, this.halfHeight);
        } else {
            this.setBounds(x, y, width, this.fullHeight);
        }

    }

    public final void paintContent() {
        // The collapsed drawing applies only while the height differs from fullHeight. It shows
        // the shared icon image, the name and the status icon, centred on halfHeight >> 1 with
        // anchors 6 (vcenter-left) and 10 (vcenter-right).
        if (this.collapsible && this.height != this.fullHeight) {
            Display2 item = this.model;
            item.getIcon();
            int top;
            top = this.margin;
            Display3.graphics.drawImage(Fonts.iconImage, Layout.inset, this.halfHeight >> 1, 6);
            this.textFont.drawString(item.getName(), Layout.inset + Fonts.iconImage.getWidth(), top, 20);
            Image statusIcon;
            if ((statusIcon = item.getStatusIcon()) != null) {
                Display3.graphics.drawImage(statusIcon, this.x + this.width - Layout.inset, this.halfHeight >> 1, 10);
            }
        } else {
            this.paintContents();
        }

    }

    private void paintContents() {
        // Pressed and focused paint the same gradient with the two colours swapped; a row that is
        // neither gets no background here.
        if (this.pressed) {
            Draw.drawGradient(Display3.graphics, Layout.colorMuted, Layout.colorBackdrop, 0, 0, this.width, this.height - 1, false);
        } else if (this.focused) {
            Draw.drawGradient(Display3.graphics, Layout.colorBackdrop, Layout.colorMuted, 0, 0, this.width, this.height - 1, false);
        }

        Display2 item = this.model;

        // 绘制图标
        Image icon = item.getIcon();
        int top = this.margin;
        if (icon != null) {
            // Anchor 3 centres the icon both in the 40-pixel column and in the row height.
            Display3.graphics.drawImage(icon, Layout.inset + (this.imageColumn >> 1), this.height >> 1, 3);
        }
        int textY;
        if (this.focused) {
            // The clip is saved, narrowed to the text column so a long focused name cannot cover
            // the icon, and then restored. clipRect only intersects, so the old clip has to be put
            // back by hand.
            int clipX = Display3.graphics.getClipX();
            int clipY = Display3.graphics.getClipY();
            int clipWidth = Display3.graphics.getClipWidth();
            int clipHeight = Display3.graphics.getClipHeight();
            Display3.graphics.clipRect(Layout.inset + (icon != null ? this.imageColumn : 0), 0, this.width - (icon != null ?
                    this.imageColumn : 0), this.height);
            this.focusFont.drawString(item.getName(), Layout.inset + (icon != null ? this.imageColumn : 0), top, 20);// 绘制名称文字
            Display3.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            textY = top + this.focusFont.getHeight();
        } else {
            this.textFont.drawString(item.getName(), Layout.inset + (icon != null ? this.imageColumn : 0), top, 20);// 绘制名称文字
            textY = top + this.textFont.getHeight();
        }

        // Lines advance by font height + 2, so they fill exactly the rows the constructor added.
        if (this.wrappedLines != null) {
            if (this.focused) {
                for (int i = 0; i < this.wrappedLines.length; ++i) {
                    this.focusLabelFont.drawString(this.wrappedLines[i], Layout.inset + (icon != null ? this.imageColumn : 0),
                            textY, 20);// 绘制标签文字
                    textY += this.focusLabelFont.getHeight() + 2;
                }
            } else {
                for (int i = 0; i < this.wrappedLines.length; ++i) {
                    this.labelFont.drawString(this.wrappedLines[i], Layout.inset + (icon != null ? this.imageColumn : 0),
                            textY, 20);
                    textY += this.labelFont.getHeight() + 2;
                }
            }
        }

        String label;
        if ((label = item.getLabel()) != null) {
            int clipX = Display3.graphics.getClipX();
            int clipY = Display3.graphics.getClipY();
            int clipWidth = Display3.graphics.getClipWidth();
            int clipHeight = Display3.graphics.getClipHeight();
            // The label sits on the bottom row, 10 pixels above margin plus the label font height,
            // and the clip keeps it out of the icon column.
            Display3.graphics.clipRect(Layout.inset + (icon != null ? this.imageColumn : 0), this.height - this.focusLabelFont
                    .getHeight() - this.margin - 10, this.width - (Layout.inset << 1) - (this.model.getIcon() !=
                    null ? 40 : 0), this.height);
            // When the row is focused and has no badge, nothing is drawn here; onShow adds a
            // scrolling TextLabel child at the same spot for that case.
            if (this.focused && this.badge != null) {
                this.focusLabelFont.drawString(label, Layout.inset + (icon != null ? this.imageColumn : 0), this.height -
                        this.focusLabelFont.getHeight() - this.margin - 10, 20);
            } else if (!this.focused) {
                this.labelFont.drawString(label, Layout.inset + (icon != null ? this.imageColumn : 0), this.height - this
                        .focusLabelFont.getHeight() - this.margin - 10, 20);
            }

            // The badge image is cut into two 20 by 20 cells at source x 0 and 20. Their left
            // edges are placed 56 and 24 pixels before inset + imageColumn + label width, using
            // anchor 6.
            if (this.badge != null) {
                Display3.graphics.drawRegion(this.badge, 0, 0, 20, 20, 0, Layout.inset + this.imageColumn + this.labelFont
                        .stringWidth(label) - 56, this.height - this.focusLabelFont.getHeight() - this.margin - 3, 6);
                Display3.graphics.drawRegion(this.badge, 20, 0, 20, 20, 0, Layout.inset + this.imageColumn + this
                        .labelFont.stringWidth(label) - 24, this.height - this.focusLabelFont.getHeight() - this.margin - 3, 6);
            }

            Display3.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }

        String shortTime;
        if ((shortTime = item.getShortTime()) != null) {
            // Anchor 24 is top-right, so the time ends at the right inset, 1 pixel from the top.
            this.rightFont.drawString(shortTime, this.x + this.width - Layout.inset, 1, 24);// 绘制右上角时间文字
        }

        Image statusIcon;
        if ((statusIcon = item.getStatusIcon()) != null) {
            // Anchor 40 is bottom-right, which puts the status icon in the lower right corner.
            Display3.graphics.drawImage(statusIcon, this.x + this.width - (Layout.inset << 1), this.height - Layout.inset, 40);
        }

        // The superclass content pass runs only while the row is focused or pressed.
        if (this.focused || this.pressed) {
            super.paintContent();
        }

    }

    protected final void paintBorder() {
        // The bottom separator line needs a positive padding (the constructor sets 1); a rounded
        // outline is added when focused.
        if (this.padding > 0) {
            Display3.graphics.setColor(Layout.lineColor);
            Display3.graphics.drawLine(0, this.height - 1, this.width, this.height - 1);
            if (this.focused) {
                Display3.graphics.setColor(Layout.colorWhite);
                Display3.graphics.drawRoundRect(0, 0, this.width - 1, this.height - 1, Layout.arcSize, Layout.arcSize);
            }
        }

    }

    public final void onShow() {
        if (this.collapsible) {
            this.setCollapsed(false);
        }

        super.onShow();
        String label;
        // A scroller is built only when the model has a label and no badge. Its width drops two
        // insets, the 40-pixel column when an icon exists, and the status icon's width.
        if ((label = this.model.getLabel()) != null && this.badge == null) {
            this.scroller = new TextLabel(this.model.getLabel(), this.focusLabelFont);
            this.scroller.margin = 0;
            Image statusIcon = this.model.getStatusIcon();
            if (this.wrappedLines == null) {
                this.scroller.setBounds(Layout.inset + (this.model.getIcon() != null ? 40 : 0), this.height - this
                        .focusLabelFont.getHeight() - this.margin - 10, this.width - (Layout.inset << 1) - (this.model
                        .getIcon() != null ? 40 : 0) - (statusIcon == null ? 0 : statusIcon.getWidth()), this.scroller.height);
            } else {
                this.scroller.setBounds(Layout.inset + (this.model.getIcon() != null ? 40 : 0), this.height - this
                        .focusLabelFont.getHeight() - this.margin - 10, this.width - (Layout.inset << 1) - (this.model
                        .getIcon() != null ? 40 : 0) - (statusIcon == null ? 0 : statusIcon.getWidth()), this.scroller.height);
            }

            this.scroller.focusable = false;
            // Children are cleared first so that repeated shows do not stack scrollers.
            this.removeAllChildren();
            this.addChild(this.scroller, false);
            this.scroller.startAnimation(1000L);
        }
    }

    public final void onHide() {
        // Dropping the reference and removing the children undo what onShow attached.
        this.scroller = null;
        if (this.collapsible) {
            this.setCollapsed(true);
        }

        super.onHide();
        this.removeAllChildren();
    }

    private void setCollapsed(boolean collapse) {
        if (collapse) {
            this.height = this.halfHeight;
        } else {
            this.height = this.fullHeight;
        }

        // These height changes do not go through setBounds, so the parent is asked to lay out
        // again.
        this.parent.layout();
    }
}
