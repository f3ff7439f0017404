/*
 * Draws the room's tables as square cells, row by row, and moves the selection with the arrow
 * keys. A cell's left edge comes from the inherited margin, spacing and columns, and its top from
 * its row times the cell size BoardListScreen gives; the selected cell gets a white outline. A key
 * move that stays inside the list updates selectedIndex and shifts targetScrollY so the new row is
 * fully shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The table grid of BoardListScreen: one cell per table (Song) of the room, drawn with its number
 * and player count; a locked table is marked. The arrow keys move the screen's selectedIndex, and
 * fire sends the grid's middleCommand as other widgets do.
 */
public final class CellGrid extends WidgetGroup {
    private final BoardListScreen screen;

    public CellGrid(BoardListScreen screen, int layoutMode) {
        super(layoutMode);
        this.screen = screen;
    }

    public final void paintContent() {
        Graphics g = Display3.graphics;
        g.translate(-scrollX, -scrollY);
        int cell = BoardListScreen.getCellSize(this.screen);
        // Mode 1 draws the arrow image with four seats; other modes draw a frame image with two.
        Image image = BoardListScreen.screenMode == 1 ? ImageAssets.arrowImages[0] : ImageAssets.frameImages[0];
        int seats = BoardListScreen.screenMode == 1 ? 4 : 2;
        for (int i = 0; i < this.screen.tables.size(); i++) {
            Song table = (Song) this.screen.tables.elementAt(i);
            // With 3 columns, table 4 sits in column 1 of row 1; rows have no vertical spacing.
            int cx = margin + spacing + (i % columns) * (cell + spacing);
            int cy = (i / columns) * cell;
            g.drawImage(image, cx + (cell >> 1), cy + (cell >> 1), Graphics.HCENTER | Graphics.VCENTER);
            Fonts.defaultFont.drawString(String.valueOf(table.id), cx + (cell >> 1), cy + Layout.padding, 17);
            Fonts.smallFont.drawString(table.players + "/" + seats + (table.locked ? " *" : ""), cx + (cell >> 1), cy + cell - Layout.padding - Fonts.smallFont.getHeight(), 17);
            if (i == this.screen.selectedIndex) {
                g.setColor(Layout.colorWhite);
                g.drawRect(cx, cy, cell - 1, cell - 1);
            }
        }
        g.translate(scrollX, scrollY);
    }

    public final boolean handleKeyPressed(int action, int keyCode) {
        int count = this.screen.tables.size();
        int index = this.screen.selectedIndex;
        // Action 0 is a press; keys -1..-4 are up, down, left and right.
        if (action == 0 && keyCode >= -4 && keyCode <= -1 && count > 0) {
            if (keyCode == -1) {
                index -= columns;
            } else if (keyCode == -2) {
                index += columns;
            } else if (keyCode == -3) {
                index--;
            } else {
                index++;
            }
            // Moves past either end are ignored, but the key is still consumed.
            if (index >= 0 && index < count) {
                this.screen.selectedIndex = index;
                int cell = BoardListScreen.getCellSize(this.screen);
                int top = (index / columns) * cell;
                // With cell 40 and height 100, moving to row 3 (top 120) from scroll 0 sets
                // targetScrollY to 60.
                if (top < targetScrollY) {
                    targetScrollY = top;
                } else if (top + cell > targetScrollY + height) {
                    targetScrollY = top + cell - height;
                }
                requestFocus();
            }
            return true;
        }
        return super.handleKeyPressed(action, keyCode);
    }
}
