import java.util.Vector;

/**
 * The text of one private chat tab of the friends list: each LyricBlock is a sender's name followed
 * by the lines that sender wrote. The list screen hands over the chat's Vector (setItems) and
 * calls refresh after adding to it.
 */
public final class ChatPanel extends UiComponent {
    public boolean wrap;
    public boolean scrollable;
    private Vector items = new Vector();
    public ChatPanel(ListScreen owner) {
        this.margin = Layout.inset;
    }

    public final void setItems(Vector items) {
        this.items = items;
        refresh();
    }

    public final void refresh() {
        int lineHeight = Fonts.defaultFont.getHeight();
        int lines = 0;
        for (int i = 0; i < this.items.size(); i++) {
            lines += 1 + ((LyricBlock) this.items.elementAt(i)).lines.length;
        }
        contentSize.width = width - (margin << 1);
        contentSize.height = lines * lineHeight;
        // keep the newest lines in view
        if (contentSize.height > height - (margin << 1)) {
            targetScrollY = contentSize.height - (height - (margin << 1));
        }
    }

    public final void paintContent() {
        Display3.graphics.translate(-scrollX, -scrollY);
        int lineHeight = Fonts.defaultFont.getHeight();
        int y = 0;
        for (int i = 0; i < this.items.size(); i++) {
            LyricBlock block = (LyricBlock) this.items.elementAt(i);
            Fonts.boldFont.drawString(block.name + ":", margin, y, 20);
            y += lineHeight;
            for (int j = 0; j < block.lines.length; j++) {
                Fonts.defaultFont.drawString(block.lines[j], margin, y, 20);
                y += lineHeight;
            }
        }
        Display3.graphics.translate(scrollX, scrollY);
    }
}
