/*
 * Shared dialog that shows four sprite cells in a row and draws a red frame around the selected
 * one. Key codes -3 and -4 move the selection and wrap around. The OK command, or
 * confirmSelection, sends the selected index through sendPromotion on the active ChessScreen
 * container and then dismisses the dialog. The constructor sizes the cells to fit the screen.
 * paintContent picks the sprite frames by turn and recomputes the cell origin that
 * handlePointerPressed later uses.
 */
import javax.microedition.lcdui.Image;

/**
 * Dialog for choosing one of four options
 */
public final class SelectionBar extends Dialog implements Handler {

    /**
     * Side of one square cell in pixels, fixed by the constructor.
     */
    private int cellSize = 0; // Size of each cell
    private Image icon = null;
    private byte[] frames = null; // Sprite frames for the cells
    private int selectedIndex; // Currently selected index
    private int originX; // X of the first cell
    private int originY; // Y of the cells

    private static SelectionBar instance;

    /**
     * Built lazily on first call and then reused; the constructor is public, so separate instances
     * are still possible.
     */
    public static SelectionBar getInstance() {
        if (instance == null) {
            instance = new SelectionBar();
        }
        return instance;
    }

    public SelectionBar() {
        this.middleCommand = new Command2("OK", this);

        // Calculate cell size
        // Usable height leaves out Layout.itemWidth and a further 24 pixels.
        int screenH = Display3.height - Layout.itemWidth - 3 * 8;
        byte cellCount = 4;
        // Starts at one eighth of the screen width and shrinks if eight cells would not fit the
        // usable height: width 240 gives 30, and with a usable height of 200 it drops to 25.
        cellSize = Display3.width / (2 * cellCount);
        if (cellSize * 2 * cellCount > screenH) {
            cellSize = screenH / (2 * cellCount);
        }

        // Two cells tall and five wide: four cells plus half a cell of margin on each side, which
        // matches originX = cellSize / 2.
        this.height = cellSize + cellSize;
        this.width = cellSize * cellCount + cellSize;
        // Centred horizontally; y starts at -height, fully above the top edge, while targetY holds
        // Display3.sideY.
        this.targetX = this.x = (Display3.width - this.width) >> 1;
        this.targetY = Display3.sideY;
        this.y = -this.height;
        this.selectedIndex = 0;
        this.frames = new byte[cellCount];
    }

    public final boolean handlePointerPressed(int x, int y) {
        // Divides the x offset by the cell size: with this.x = 20, originX = 15
        // and cellSize = 30, x 100 gives (100-20-15)/30 = 2. originX is set only by
        // paintContent.
        selectedIndex = (x - this.x - originX) / cellSize;
        return true;
    }

    /**
     * Confirm selection
     */
    public final boolean confirmSelection(int action, int keyCode) {
        ChessScreen.getActiveContainer().sendPromotion((byte) selectedIndex);
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        return true;
    }

    /**
     * Navigation between the cells
     */
    public final boolean handleKeyPressed(int action, int keyCode) {
        // Only action 0 counts; -4 steps forward with 3 wrapping to 0, -3 steps back with 0
        // wrapping to 3, and any other key returns false so the caller can handle it.
        if (action == 0 && keyCode == -4) {
            if (++selectedIndex > 3) {
                selectedIndex = 0;
            }
            return true;
            
        } else if (action == 0 && keyCode == -3) {
            if (--selectedIndex < 0) {
                selectedIndex = 3;
            }
            return true;
            
        } else {
            return false;
        }
    }

    /**
     * Paint the four cells and the selection frame
     */
    public final void paintContent() {
        // Determine frames based on player turn
        boolean isPlayerTurn = ChessScreen.getActiveContainer().isPlayingWhite();
        
        if (isPlayerTurn) {
            for (int i = 0; i < 4; i++) {
                // Frames 1 to 4 on the player's turn, frames 7 to 10 otherwise.
                frames[i] = (byte) (i + 2 - 1);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                frames[i] = (byte) (i + 2 + 6 - 1);
            }
        }

        // Recomputed on every paint, half a cell in from the dialog's edge.
        originX = cellSize >> 1;
        originY = cellSize >> 1;
        for (int i = 0; i < 4; i++) {
            ChessScreen.getActiveContainer().pieceSprites.drawFrame(frames[i], originX + i * cellSize, originY, 0, Display3.graphics);
        }

        // Draw selection rectangle
        Display3.graphics.setColor(255, 0, 0);
        // Uses the same offset as the cell drawing, so the frame lines up with cell selectedIndex.
        Display3.graphics.drawRect((selectedIndex * cellSize + originX), originY, cellSize, cellSize);
    }

    /**
     * Command handler
     */
    public final void handle(Object target) {
        // The event is an Object[] whose first element is the command; only middleCommand leads
        // to the join request.
        Command2 cmd = (Command2) ((Object[]) target)[0];
        if (cmd == middleCommand) {
            ChessScreen.getActiveContainer().sendPromotion((byte) selectedIndex);
            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        }
    }
}
