/*
 * Draws and drives a board game screen of 9 columns by 10 rows. paint lays the board out once,
 * then draws the grid, the pieces and the markers from Board2's 256-cell array, and slides a
 * moving piece a few pixels on each call. keyPressed and pointerMoved move a cursor, and
 * selectAtCursor or pointerPressed call trySelect, which either selects a piece or commits a move
 * and sends it through RequestSender. receiveMove applies the other side's move. These paths share
 * state, animating, animState, pendingMove and displayBoard, and the static flipped mirrors every
 * square before it is drawn or picked.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleEngine
{
    /**
     * The game position: its cells array is indexed by square numbers from Board2.squareAt, and
     * side decides, through Board2.maskOf, which pieces trySelect may select.
     */
    private Board2     board;

    public static TeamScreen getTeamScreen()
    {
        // Throws ClassCastException if the current screen is not a TeamScreen.
        return (TeamScreen)GameMidlet.currentScreen;
    }

    /**
     * Текущая колонка курсора.
     */
    private int cursorCol;

    /**
     * Текущая строка курсора.
     */
    private int cursorRow;

    /**
     * Клетка выбранной фигуры.
     */
    private int selectedSquare;

    /**
     * A packed move from Board2.moveOf that fromOf and toOf unpack; 0 means no move is shown,
     * and a value above 0 makes paint mark its from and to squares.
     */
    private int pendingMove;

    /**
     * Holds the from and to squares as bytes only while trySelect runs. Squares above 127 turn
     * negative in the byte cast; receiveMove adds 256 to negative squares, so 200 is stored as -56
     * and read back as 200.
     */
    public byte[] pendingMoveData = null;
    /**
     * Состояние доски.
     */
    private volatile int state;

    /**
     * Инициализирована ли доска.
     */
    private boolean       initialized;

    /**
     * Ширина игрового поля.
     */
    private int        boardWidth;
    private int        boardHeight;
    private int           originX;
    private int           originY;

    /**
     * Образы фигур.
     */
    private FrameStrip pieceSprites;

    /**
     * Рамка поверх перемещаемой фигуры.
     */
    private static Image selectorImage;
    /**
     * Counts 0 to 5 across draws of the hover marker; for the last three counts the marker sits 3
     * pixels lower.
     */
    private short            blinkPhase;
    /**
     * Копия доски для отрисовки.
     */
    private byte[]        displayBoard;
    /**
     * Top-left pixel of the sliding piece; -1 means the slide has not started, and paint then
     * seeds it from the source square.
     */
    private int           animX;
    private int           animY;
    /**
     * True from a committed or received move until the slide reaches its target; keyPressed,
     * pointerPressed and selectAtCursor ignore input meanwhile.
     */
    private boolean       animating;

    /**
     * -999 means none. trySelect sets 6 for checkmate, 4 for a capture and 2 for a plain move, and
     * paint keeps the value past the slide so that the next paint snapshots the board and resets
     * it; receiveMove resets it too.
     */
    private int           animState;
    /**
     * Флаг инверсии
     */
    public static boolean flipped              = false;
    /**
     * Set by receiveMove; until it is set, paint shows an animating move frozen at its source
     * instead of sliding it.
     */
    public static boolean moveReceived;
    public static boolean moveLocked;
    /**
     * A glow of half a square for legal targets, built on first use and static, so it is shared by
     * every engine.
     */
    private static Image greenMarkImage;
    /**
     * Integer square numbers of legal targets, rebuilt by trySelect each time a piece is selected.
     */
    private Vector        legalTargets;
    /**
     * Pixel size of one square, fixed once by the first paint.
     */
    private int           cellSize;
    
	/**
	 * Strip of 14 piece frames, each cellSize wide and stacked vertically, so the strip is 14
	 * squares tall.
	 */
	private static Image pieceStrip;

    /**
     * Конструктор класс игрвого поля.
     */
    public BattleEngine()
    {
        // Resets the static flags as well, so a new engine never inherits a flipped view or a
        // received move from the previous one; the cursor starts at column 0, row 9.
        animX = animY = -1;
        moveReceived = false;
        flipped = false;
        moveLocked = false;
        animating = false;
        animState = -999;
        cursorCol = 0;
        cursorRow = 9;
        // Same length as board.cells, so each snapshot copies the whole array with
        // System.arraycopy.
        displayBoard = new byte[256];
        blinkPhase = 0;
        board = new Board2();
        state = STATE_IDLE;
        initialized = false;
        // Loads the first start layout into the board.
        board.setPosition(Board2.startPieces[0]);
        legalTargets = new Vector();
    }

    /**
     * Отрисовать доску.
     */
    public final void paint()
    {
        // The first paint moves the state out of STATE_IDLE; the layout inside runs once per
        // engine, guarded by initialized.
        if (state == STATE_IDLE)
        {
            state = STATE_READY;
            boardWidth = Display3.width;
            // The band of height Layout.itemWidth at the bottom of the canvas is kept out of the
            // board area.
            boardHeight = Display3.height - Layout.itemWidth;
            if (!initialized)
            {
                initialized = true;
                // The board needs 9 columns by 10 rows of squares; for example, a 240 by 280 area
                // gives min(26, 28) - 1 = 25.
                cellSize = Math.min(boardWidth / 9, boardHeight / 10) - 1;
                // At cellSize 24 the piece strip is used as loaded; any other size gets a copy
                // rescaled to 14 frames of cellSize.
                if( cellSize != 24 ) {
                	pieceStrip = Draw.scaleImage(ImageAssets.coTuongPiecesImage, cellSize, cellSize*14);
                } else {
                	pieceStrip = ImageAssets.coTuongPiecesImage;
                }
                pieceSprites =
                    new FrameStrip(pieceStrip, 14);
                
                // The selector frame is one and a half squares wide, so it overlaps the piece it
                // is drawn over.
                selectorImage = Draw.scaleImage(ImageAssets.coTuongSelectorImage, cellSize + (cellSize/2), cellSize + (cellSize/2));
                final int boardPixelWidth = cellSize * 9;
                int boardPixelHeight = cellSize * 10;

                // Subtraction binds before the shift, so this is (boardHeight - boardPixelHeight)
                // / 2, which centres the 10 rows vertically.
                originY = boardHeight - boardPixelHeight >> 1;
                if (Display3.width > Display3.height)
                {
                	// In landscape the board first sits against the right edge, leaving
                	// Layout.itemGap.
                	originX = boardWidth - boardPixelWidth - Layout.itemGap;
                    if (Display3.width > boardPixelWidth + 40)
                    {
                        // Addition binds before >>, so this is (width - boardPixelWidth + 40) / 2;
                        // for example, width 320 and a board 225 pixels wide give 67.
                        originX = 80 + (Display3.width - boardPixelWidth - 40) >> 1;
                    }
                }
                else
                {
                	// In portrait the board is centred horizontally.
                	originX = boardWidth - boardPixelWidth >> 1;
                }
            }
            // True when side 0 is shown flipped or the other side is shown unflipped; the board is
            // then copied to displayBoard, the state becomes STATE_FROZEN and nothing is drawn on
            // this call.
            if (board.side == 0 ? flipped : !flipped)
            {
                snapshotBoard();
                return;
            }
        }
        // The grid spans 8 by 9 intervals between 9 by 10 intersections, so it is one square
        // smaller each way than the layout sizes above.
        final int boardPixelWidth = cellSize << 3;
        final int boardPixelHeight  = cellSize * 9;
        // The grid sits a third plus a sixth of a square inside the origin; for example, cellSize
        // 24 gives 8 + 4 = 12 pixels.
        int borderInset = cellSize/3;
        int borderThickness = cellSize / 6;
        
        // (cellSize << 3) / 8 always equals cellSize exactly.
        int cellStride = boardPixelWidth / 8;
        final int gridInset = borderInset + borderThickness;
        final int gridLeft = originX + gridInset;
        final int gridTop = originY + borderInset + borderThickness;
        // The outer frame, the grid lines and the brackets all use this colour.
        Display3.graphics.setColor( 0xAC7A27 );        
        Display3.graphics.drawRect( originX + borderInset, originY + borderInset, boardPixelWidth + borderInset, boardPixelHeight + borderInset);
        // Draws every square of the grid except row 4, which leaves the middle band open.
        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                if (j != 4)
                {
                    Display3.graphics.drawRect(gridLeft + i * cellStride, gridTop + j * cellStride,
                        cellStride, cellStride);
                }
            }

        }

        // These two lines close the open band at the left and right edges only.
        Display3.graphics.drawLine(gridLeft, gridTop + cellStride * 4, gridLeft, gridTop + cellStride * 5);
        Display3.graphics.drawLine(gridLeft + cellStride * 8, gridTop + cellStride * 4, gridLeft + cellStride * 8,
            gridTop + cellStride * 5);
        // Crossed diagonals over columns 3 to 5 in rows 0 to 2, then in rows 7 to 9.
        Display3.graphics.drawLine(gridLeft + cellStride * 3, gridTop, gridLeft + cellStride * 5, gridTop + cellStride * 2);
        Display3.graphics.drawLine(gridLeft + cellStride * 3, gridTop + cellStride * 2, gridLeft + cellStride * 5, gridTop);
        Display3.graphics.drawLine(gridLeft + cellStride * 3, gridTop + cellStride * 9, gridLeft + cellStride * 5, gridTop
            + cellStride * 7);
        Display3.graphics.drawLine(gridLeft + cellStride * 3, gridTop + cellStride * 7, gridLeft + cellStride * 5, gridTop
            + cellStride * 9);
        // Bracket marks at fixed intersections; the set on rows 2 and 3 is repeated on rows 7 and
        // 6.
        drawCornerBrackets(gridLeft + cellStride * 1, gridTop + cellStride * 2);
        drawCornerBrackets(gridLeft + cellStride * 7, gridTop + cellStride * 2);
        drawCornerBrackets(gridLeft + cellStride * 2, gridTop + cellStride * 3);
        drawCornerBrackets(gridLeft + cellStride * 4, gridTop + cellStride * 3);
        drawCornerBrackets(gridLeft + cellStride * 6, gridTop + cellStride * 3);
        drawCornerBrackets(gridLeft + cellStride * 1, gridTop + cellStride * 7);
        drawCornerBrackets(gridLeft + cellStride * 7, gridTop + cellStride * 7);
        drawCornerBrackets(gridLeft + cellStride * 2, gridTop + cellStride * 6);
        drawCornerBrackets(gridLeft + cellStride * 4, gridTop + cellStride * 6);
        drawCornerBrackets(gridLeft + cellStride * 6, gridTop + cellStride * 6);
        // At the grid edges only the half facing inward is drawn.
        drawRightBrackets(gridLeft, gridTop + cellStride * 3);
        drawRightBrackets(gridLeft, gridTop + cellStride * 6);
        drawLeftBrackets(gridLeft + cellStride * 8, gridTop + cellStride * 3);
        drawLeftBrackets(gridLeft + cellStride * 8, gridTop + cellStride * 6);
        if (animating)
        {
            // A local move before moveReceived is set stays static: every other piece comes from
            // the snapshot, and the mover stays on its source square.
            if (!moveReceived)
            {
                int sourceIndex = Board2.fromOf(pendingMove);
                // The square is mirrored when the view is flipped, and the offset of 3 that colOf
                // and rowOf carry is removed here.
                int originVisualIdx = flipped ? Board2.mirrorOf(sourceIndex) : sourceIndex;
                
                final int sourcePixelX = originX + (Board2.colOf(originVisualIdx) - 3) * cellSize;
                final int sourcePixelY = originY + (Board2.rowOf(originVisualIdx) - 3) * cellSize;
                for (int square = 0; square < 256; square++)
                {
                    if (Board2.isValid(square) && square != sourceIndex && displayBoard[square] > 0)
                    {
                        // Codes 9 to 15 map to frames 0 to 6 and codes above 16 to frames 7 and
                        // up; other positive codes are not drawn.
                        if (displayBoard[square] > 8 && displayBoard[square] < 16)
                        {
                            drawPieceAt(displayBoard[square] - 9, square);
                        }
                        if (displayBoard[square] > 16)
                        {
                            drawPieceAt(displayBoard[square] - 10, square);
                        }
                    }
                }

                int codeAtSource = displayBoard[sourceIndex];
                if (codeAtSource > 0)
                {
                    if (codeAtSource > 8 && codeAtSource < 16)
                    {
                        codeAtSource -= 9;
                    }
                    if (codeAtSource > 16)
                    {
                        codeAtSource -= 10;
                    }
                }
                // The mover is drawn one pixel in from the corner of its source square.
                pieceSprites.drawFrame(codeAtSource, sourcePixelX + 1, sourcePixelY + 1, 0, Display3.graphics);
                return;
            }
            // For a received move the source and destination squares become pixel corners,
            // mirrored when flipped.
            int sourceIndex = Board2.fromOf(pendingMove);
            int destinationIndex = Board2.toOf(pendingMove);
            int viewSquare = flipped ? Board2.mirrorOf(sourceIndex) : sourceIndex;
            int fromX = originX + (Board2.colOf(viewSquare) - 3) * cellSize;
            int fromY = originY + (Board2.rowOf(viewSquare) - 3) * cellSize;
            viewSquare = flipped ? Board2.mirrorOf(destinationIndex) : destinationIndex;
            int toPixelX = originX + (Board2.colOf(viewSquare) - 3) * cellSize;
            int toPixelY = originY + (Board2.rowOf(viewSquare) - 3) * cellSize;
            // The first sliding paint starts the piece at the source corner.
            if (animX == -1)
            {
                animX = fromX;
                animY = fromY;
            }
            // The moved piece now sits on the destination in board.cells. Subtracting 9 or 17
            // gives a type from 0 to 6 for either side, and that type picks the slide pattern.
            int targetPieceCode = board.cells[destinationIndex];
            if (targetPieceCode > 8 && targetPieceCode < 16)
            {
                targetPieceCode -= 9;
            }
            if (targetPieceCode > 16)
            {
                targetPieceCode -= 17;
            }
            // Each paint moves a quarter square per axis; with cellSize 24, a move one square
            // right from x 100 goes to 106, 112 and 118, then clamps at 124.
            int animStep = cellSize / 4;
            switch (targetPieceCode)
            {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                    // The axes move independently, so diagonal moves slide diagonally and straight
                    // moves slide along one axis.
                    if (fromX < toPixelX)
                    {
                        if (animX + animStep < toPixelX)
                        {
                            animX += animStep;
                        }
                        else
                        {
                            animX = toPixelX;
                        }
                    }
                    else if (fromX > toPixelX)
                    {
                        if (animX - animStep > toPixelX)
                        {
                            animX = animX - animStep;
                        }
                        else
                        {
                            animX = toPixelX;
                        }
                    }
                    if (fromY < toPixelY)
                    {
                        if (animY + animStep < toPixelY)
                        {
                            animY += animStep;
                        }
                        else
                        {
                            animY = toPixelY;
                        }
                    }
                    else if (fromY > toPixelY)
                    {
                        if (animY - animStep > toPixelY)
                        {
                            animY = animY - animStep;
                        }
                        else
                        {
                            animY = toPixelY;
                        }
                    }
                    break;
                // Type 3 moves twice as fast along its longer axis. With cellSize 24, one square
                // across and two down go 6, 12, 18, 24 and 12, 24, 36, 48 from the start, so both
                // axes arrive on the fourth paint.
                case 3:
                    if (Math.abs(toPixelX - fromX) < Math.abs(toPixelY - fromY))
                    {
                        if (fromX < toPixelX)
                        {
                            if (animX + animStep < toPixelX)
                            {
                                animX += animStep;
                            }
                            else
                            {
                                animX = toPixelX;
                            }
                        }
                        else if (fromX > toPixelX)
                        {
                            if (animX - animStep > toPixelX)
                            {
                                animX = animX - animStep;
                            }
                            else
                            {
                                animX = toPixelX;
                            }
                        }
                        if (fromY < toPixelY)
                        {
                            if (animY + animStep < toPixelY)
                            {
                                animY += 2 * animStep;
                            }
                            else
                            {
                                animY = toPixelY;
                            }
                        }
                        else if (fromY > toPixelY)
                        {
                            if (animY - animStep > toPixelY)
                            {
                                animY = animY - 2 * animStep;
                            }
                            else
                            {
                                animY = toPixelY;
                            }
                        }
                    }
                    else
                    {
                        if (fromX < toPixelX)
                        {
                            if (animX + animStep < toPixelX)
                            {
                                animX += 2 * animStep;
                            }
                            else
                            {
                                animX = toPixelX;
                            }
                        }
                        else if (fromX > toPixelX)
                        {
                            if (animX - animStep > toPixelX)
                            {
                                animX = animX - 2 * animStep;
                            }
                            else
                            {
                                animX = toPixelX;
                            }
                        }
                        if (fromY < toPixelY)
                        {
                            if (animY + animStep < toPixelY)
                            {
                                animY += animStep;
                            }
                            else
                            {
                                animY = toPixelY;
                            }
                        }
                        else if (fromY > toPixelY)
                        {
                            if (animY - animStep > toPixelY)
                            {
                                animY = animY - animStep;
                            }
                            else
                            {
                                animY = toPixelY;
                            }
                        }
                    }
                    break;
            }
            // Every piece except the mover is drawn from displayBoard; the mover is then drawn at
            // the slide position with the selector frame on top.
            for (int square = 0; square < 256; square++)
            {
                if (Board2.isValid(square) && square != sourceIndex && displayBoard[square] > 0)
                {
                    if (displayBoard[square] > 8 && displayBoard[square] < 16)
                    {
                        drawPieceAt(displayBoard[square] - 9, square);
                    }
                    if (displayBoard[square] > 16)
                    {
                        drawPieceAt(displayBoard[square] - 10, square);
                    }
                }
            }

            int movingPieceCode = displayBoard[sourceIndex];
            if (movingPieceCode > 8 && movingPieceCode < 16)
            {
                movingPieceCode -= 9;
            }
            if (movingPieceCode > 16)
            {
                movingPieceCode -= 10;
            }
            pieceSprites.drawFrame(movingPieceCode, animX + 1, animY + 1, 0, Display3.graphics);
            Display3.graphics.drawImage(selectorImage, animX + 1, animY + 1, 0);
            // Until both axes reach the target, the call ends here, so the live pieces and the
            // markers are not drawn over the slide.
            if (animX != toPixelX || animY != toPixelY)
            {
                return;
            }
            // animState 2, 4 or 6 survives the slide so that the next paint snapshots the board.
            if (animState != 2 && animState != 4 && animState != 6)
            {
                animState = -999;
            }
            animX = animY = -1;
            animating = false;
        }
        else if (animState == 2 || animState == 4 || animState == 6)
        {
            // On the paint after a local move has finished sliding, the board is copied to
            // displayBoard and the state switches to STATE_FROZEN.
            snapshotBoard();
            animState = -999;
        }
        for (int i = 0; i < 256; i++)
        {
            if (!Board2.isValid(i))
            {
                continue;
            }
            // In STATE_FROZEN pieces come from the snapshot rather than from the live board.
            int cellCode = state != STATE_FROZEN ? board.cells[i] : displayBoard[i];
            if (cellCode <= 0)
            {
                continue;
            }
            if (cellCode > 8 && cellCode < 16)
            {
                drawPieceAt(cellCode - 9, i);
            }
            if (cellCode > 16)
            {
                drawPieceAt(cellCode - 10, i);
            }
        }

        // pendingFrom receives the from square and pendingTo the to square; both stay 0 when no move is
        // pending.
        int pendingFrom = 0;
        int pendingTo = 0;
        if (pendingMove > 0)
        {
            pendingFrom = Board2.fromOf(pendingMove);
            pendingTo = Board2.toOf(pendingMove);
            // A pending move marks its from square with MARKER_PENDING corners and its to square
            // with MARKER_SOURCE corners.
            drawMarker(MARKER_PENDING, pendingFrom);
            drawMarker(MARKER_SOURCE, pendingTo);
        }
        else if (selectedSquare > 0)
        {
            // With no pending move, the selected piece gets corners and each legal target gets a
            // glow mark.
            drawMarker(MARKER_SOURCE, selectedSquare);
            if (legalTargets != null)
            {
                for (int idx = 0; idx < legalTargets.size(); idx++)
                {
                    drawMarker(MARKER_LEGAL_TARGET, ((Integer)legalTargets.elementAt(idx)).intValue());
                }
            }
        }
        // The cursor is kept in view coordinates and mirrored to a board square when flipped.
        int cursorIdx = Board2.squareAt(cursorCol + 3, cursorRow + 3);
        if (flipped)
        {
            cursorIdx = Board2.mirrorOf(cursorIdx);
        }
        // On a square that already carries a marker, the static pointer is drawn and painting
        // ends.
        if (cursorIdx == pendingFrom || cursorIdx == pendingTo || cursorIdx == selectedSquare)
        {
            drawMarker(MARKER_POINTER, cursorIdx);
            return;
        }
        // If bit 8 of the cell code matches the view (set when flipped, clear otherwise), the
        // static pointer is drawn; otherwise the bobbing hover marker is drawn.
        if (flipped)
        {
            if ((board.cells[cursorIdx] & 8) != 0)
            {
                drawMarker(MARKER_POINTER, cursorIdx);
            }
            else
            {
                drawMarker(MARKER_HOVER, cursorIdx);
            }
        }
        else
        {
            if ((board.cells[cursorIdx] & 8) == 0)
            {
                drawMarker(MARKER_POINTER, cursorIdx);
            }
            else
            {
                drawMarker(MARKER_HOVER, cursorIdx);
            }
        }
    }

    /**
     * Draws four small L shapes around an intersection, offset by a ninth of a square, with arms a
     * third of a square long; cellSize 27 gives a gap of 3 and arms of 9.
     */
    private void drawCornerBrackets(int x, int y)
    {
        final int gap = cellSize / 9;
        final int arm = cellSize / 3;
        Display3.graphics.drawLine(x - gap, y - gap, x - gap, y - arm);
        Display3.graphics.drawLine(x - gap, y - gap, x - arm, y - gap);
        Display3.graphics.drawLine(x - gap, y + gap, x - arm, y + gap);
        Display3.graphics.drawLine(x - gap, y + gap, x - gap, y + arm);
        Display3.graphics.drawLine(x + gap, y - gap, x + gap, y - arm);
        Display3.graphics.drawLine(x + gap, y - gap, x + arm, y - gap);
        Display3.graphics.drawLine(x + gap, y + gap, x + arm, y + gap);
        Display3.graphics.drawLine(x + gap, y + gap, x + gap, y + arm);
    }

    /**
     * Draws only the two L shapes to the right of the point, for intersections on the left edge.
     */
    private void drawRightBrackets(int x, int y)
    {
        final int gap = cellSize / 9;
        final int arm = cellSize / 3;
        Display3.graphics.drawLine(x + gap, y - gap, x + gap, y - arm);
        Display3.graphics.drawLine(x + gap, y - gap, x + arm, y - gap);
        Display3.graphics.drawLine(x + gap, y + gap, x + arm, y + gap);
        Display3.graphics.drawLine(x + gap, y + gap, x + gap, y + arm);
    }

    /**
     * Draws only the two L shapes to the left of the point, for intersections on the right edge.
     */
    private void drawLeftBrackets(int x, int y)
    {
        final int gap = cellSize / 9;
        final int arm = cellSize / 3;
        Display3.graphics.drawLine(x - gap, y - gap, x - gap, y - arm);
        Display3.graphics.drawLine(x - gap, y - gap, x - arm, y - gap);
        Display3.graphics.drawLine(x - gap, y + gap, x - arm, y + gap);
        Display3.graphics.drawLine(x - gap, y + gap, x - gap, y + arm);
    }

    /**
     * Handles a pick at the cursor: a piece of the side to move becomes the selection, and any
     * other square is taken as the target of the current selection.
     */
    private void trySelect()
    {
        int squareIndex = Board2.squareAt(cursorCol + 3,
                                       cursorRow + 3);
        
        if (flipped)
        {
            squareIndex = Board2.mirrorOf(squareIndex);
        }
        int squarePiece = board.cells[squareIndex];
        // maskOf(board.side) is the bit that marks pieces of the side to move.
        if ((squarePiece & Board2.maskOf(board.side)) != 0)
        {
            pendingMove = 0;
            selectedSquare = squareIndex;
            // Scans all 256 squares and tests each valid square both directly and through
            // mirrorOf, so a target may be listed twice; paint then only draws its mark again.
            legalTargets.removeAllElements();
            for (int i = 0; i < 256; i++)
            {
                if (Board2.isValid(i))
                {
                    
                    if (board.isLegal(Board2.moveOf(selectedSquare, i)))
                    {                        
                        legalTargets.addElement(new Integer(i));
                    }
                    int mirrored = Board2.mirrorOf(i);
                    if (board.isLegal(Board2.moveOf(selectedSquare, mirrored)))
                    {
                        legalTargets.addElement(new Integer(mirrored));
                    }
                }
            }

            return;
        }
        // Filled before the selection check and reset to null at the end of the method on every
        // path that gets here.
        pendingMoveData = new byte[2];
        pendingMoveData[0] = (byte)selectedSquare;
        pendingMoveData[1] = (byte)squareIndex;
        // 0 means nothing is selected, so picking an empty or opposing square with no selection
        // does nothing.
        if (selectedSquare > 0)
        {
            int move = Board2.moveOf(selectedSquare, squareIndex);        
            boolean shouldSend = false;
            if (board.isLegal(move))
            {
            	// The target is read before the move so that a capture can be detected, and the
            	// snapshot is taken first so the static preview shows the position before the
            	// move.
            	int captured = board.cells[Board2.toOf(move)];
                System.arraycopy(board.cells, 0, displayBoard, 0, 256);
                if (board.tryMove(move))
                {
                    if (captured > 0){
                        board.clearCapture();
                    }
                    animating = true;
                    
                    // Checkmate takes precedence over a capture when animState is chosen, and it
                    // also shows message 176.
                    if( board.isCheckmate() ) {
                    	animState = 6;
                    	Bubble.showMessage(PropertiesLoader.lookup("176"));
                    } else if (captured > 0)
                    {
                        animState = 4;
                    } else {
                        animState = 2;
                    }                   
                    
                    // Clearing the selection and setting pendingMove switch the markers to the
                    // corners of the from and to squares.
                    selectedSquare = 0;
                    pendingMove = move;
                    shouldSend = true;
                }
            }
            // The move is sent only if it was legal and applied; the two bytes are the from and to
            // squares.
            if (shouldSend)
            {
                RequestSender.sendMove(pendingMoveData[0], pendingMoveData[1]);
            }
        }
        pendingMoveData = null;
    }

    /**
     * Draws four corner brackets inside a square, each a quarter square long; cellSize 24 gives
     * arms from 1 to 7 and from 18 to 24.
     */
    private void drawSelectionCorners(int x, int y)
    {
        final int quarter = cellSize / 4;
        final int threeQuarters = (cellSize * 3) / 4;
        Display3.graphics.drawLine(x + 1, y + 2, x + quarter + 1, y + 2);
        Display3.graphics.drawLine(x + 1, y + 2, x + 1, y + quarter + 2);
        Display3.graphics.drawLine(x + threeQuarters, y + 2, x + cellSize, y + 2);
        Display3.graphics.drawLine(x + cellSize, y + 2, x + cellSize, y + quarter + 2);
        Display3.graphics.drawLine(x + 1, y + threeQuarters, x + 1, y + cellSize);
        Display3.graphics.drawLine(x + 1, y + cellSize, x + quarter + 1, y + cellSize);
        Display3.graphics.drawLine(x + threeQuarters, y + cellSize, x + cellSize, y + cellSize);
        Display3.graphics.drawLine(x + cellSize, y + cellSize, x + cellSize, y + threeQuarters);
    }

    /**
     * Converts a board square to its pixel corner, mirrored when flipped, and draws one of the
     * five marker styles named by the MARKER_ constants.
     */
    private void drawMarker(short markerType, int squareIndex)
    {
        if (flipped)
        {
            squareIndex = Board2.mirrorOf(squareIndex);
        }
        final int pixelX = originX + (Board2.colOf(squareIndex) - 3) * cellSize;
        final int pixelY = originY + (Board2.rowOf(squareIndex) - 3) * cellSize;
        switch (markerType)
        {
            case MARKER_POINTER:
                Display3.graphics.drawImage(Fonts.markerImage, pixelX + cellSize / 2 - 3, pixelY + cellSize / 2,
                    Graphics.TOP | Graphics.LEFT);
                break;
            case MARKER_HOVER:                
            	// blinkPhase advances on every hover draw, so the marker changes position every
            	// three paints.
            	blinkPhase = (short)((blinkPhase + 1) % 6);
            	if (blinkPhase < 3)
                {
                    Display3.graphics.drawImage(Fonts.markerImage, pixelX + cellSize / 2 - 3, pixelY + cellSize / 2,
                        Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    Display3.graphics.drawImage(Fonts.markerImage, pixelX + cellSize / 2 - 3, pixelY + cellSize / 2 + 3,
                        Graphics.TOP | Graphics.LEFT);
                }
                break;
            case MARKER_SOURCE:
                Display3.graphics.setColor( 52275);
                drawSelectionCorners(pixelX, pixelY);
                break;
            case MARKER_PENDING:
                Display3.graphics.setColor( 65280);
                drawSelectionCorners(pixelX, pixelY);
                break;
            case MARKER_LEGAL_TARGET:
				// Built once at half a square and reused on later draws.
				if (greenMarkImage == null)
                {
                    greenMarkImage =
                        Draw.createGlowImage(cellSize >> 1,
                            cellSize >> 1, 65280, 50);
                }
				// The glow is centred one pixel up and left in landscape and one pixel down and
				// right in portrait.
				if (Display3.width > Display3.height) {
                    Display3.graphics.drawImage(greenMarkImage, pixelX - 1 + cellSize / 2, pixelY - 1 + cellSize / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
				}
				else
                {
                    Display3.graphics.drawImage(greenMarkImage, pixelX + 1 + cellSize / 2, pixelY + 1 + cellSize / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
        }
    }

    /**
     * Draws frame pieceCode at a square, mirrored when flipped; at cellSize 18 the frame sits
     * flush with the corner, and at other sizes one pixel in.
     */
    private void drawPieceAt(int pieceCode, int squareIndex)
    {
        if (flipped)
        {
            squareIndex = Board2.mirrorOf(squareIndex);
        }
        int pixelX = originX + (Board2.colOf(squareIndex) - 3) * cellSize;
        int pixelY = originY + (Board2.rowOf(squareIndex) - 3) * cellSize;
        if( cellSize == 18 ) {
        	pieceSprites.drawFrame( pieceCode, pixelX, pixelY, 0, Display3.graphics);
        } else {
        	pieceSprites.drawFrame(pieceCode, pixelX + 1, pixelY + 1, 0, Display3.graphics);
        }
    }

    /**
     * Freezes the shown position: later paints in STATE_FROZEN draw this copy and refuse picks.
     */
    private void snapshotBoard()
    {
        state = STATE_FROZEN;
        System.arraycopy(board.cells, 0, displayBoard, 0, 256);
    }

    /**
     * Applies a move that comes from outside; the squares arrive as signed bytes, so negative
     * values are shifted back by 256, and -56 becomes 200.
     */
    public final void receiveMove(int fromSquare, int toSquare)
    {
    	System.out.println("receiveMove 1: " + fromSquare + " : " + toSquare );
    	
    	if( fromSquare < 0 ) {
    		fromSquare += 256;
    	}
    	if( toSquare < 0 ) {
    		toSquare += 256;
    	}
    	System.out.println("receiveMove 2: " + fromSquare + " : " + toSquare );
    	
        // Out-of-range, invalid or illegal moves are dropped silently without any change of state.
        if (fromSquare < 0 || fromSquare >= 256 || toSquare < 0 || toSquare >= 256
            || !Board2.isValid(fromSquare) || !Board2.isValid(toSquare))
        {
            return;
        }
        int move = Board2.moveOf(fromSquare, toSquare);
        if (!board.isLegal(move))
        {
            return;
        }
        // The destination is read before the move so that a capture can be detected, and the
        // position before it is copied for the slide, as trySelect does.
        int captured = board.cells[Board2.toOf(move)];
        System.arraycopy(board.cells, 0, displayBoard, 0, 256);
        if (!board.tryMove(move))
        {
            return;
        }
        if (captured > 0){
            board.clearCapture();
        }
        if( board.isCheckmate() ) {
        	Bubble.showMessage(PropertiesLoader.lookup("176"));
        }
        
        // Setting animating and moveReceived makes paint slide this move from its source to its
        // destination; the turn is then the player's, so no snapshot of a local move follows it.
        pendingMove = move;
        state = STATE_READY;
        animState = -999;
        if( state == 3 ) {
       		animY = 0;
        }
        animating = true;
        moveReceived = true;        
    }

    /**
     * Выбор клетки под курсором.
     */
    public final void selectAtCursor()
    {
        // Picks are refused while a piece slides, while the snapshot is shown, or in state 3.
        if (animating || state == STATE_FROZEN || state == 3)
        {
            return;
        }
        // Picks are made only while the TeamScreen instance reports inBattle.
        if (TeamScreen.getOrCreate().inBattle)
        {
            trySelect();
        }
    }

    /**
     * Set by the constructor; the first paint leaves it.
     */
    private static final int STATE_IDLE        = 0;

    /**
     * Готовность отрисовки поля.
     */
    private static final int STATE_READY       = 1;
    /**
     * Marker kinds; their values are the case labels in drawMarker.
     */
    private static final short MARKER_POINTER    = 0;
    private static final short MARKER_HOVER      = 1;
    private static final short MARKER_SOURCE     = 2;
    private static final short MARKER_PENDING    = 3;
    private static final short MARKER_LEGAL_TARGET = 4;

    /**
     * The board is drawn from displayBoard and picks are refused.
     */
    private static final int STATE_FROZEN        = 2;

    /**
     * Обработчик событий клавиатуры.
     */
    public final boolean keyPressed (int direction, int keyCode)
    {
        // Only direction 0 is handled: keyCode -1 and -2 move the cursor one row up or down, and
        // -3 and -4 one column left or right.
        if (animating || direction != 0)
        {
            return false;
        }
        boolean moved = false;
        int deltaCol = 0;
        int deltaRow = 0;
        if (direction == 0 && keyCode == -1)
        {
            deltaRow--;
            moved = true;
        }
        if (direction == 0 && keyCode == -2)
        {
            deltaRow++;
            moved = true;
        }
        if (direction == 0 && keyCode == -3)
        {
            deltaCol--;
            moved = true;
        }
        if (direction == 0 && keyCode == -4)
        {
            deltaCol++;
            moved = true;
        }
        // Moves wrap around the board: column 0 moving left gives (0 - 1 + 9) % 9 = 8, and row 9
        // moving down gives (9 + 1 + 10) % 10 = 0.
        cursorCol = (cursorCol + deltaCol + 9) % 9;
        cursorRow = (cursorRow + deltaRow + 10) % 10;
        // Returns false for any other key, with the cursor left in place.
        return moved;
    }

    /**
     * Вычислить номер строки и колонки по
     * координатам точки.
     *
     * @param pixelX
     *            X
     * @param pixelY
     *            Y
     */
    public final void pointerMoved(int pixelX, int pixelY)
    {
        // Integer division truncates toward zero, so points less than a square left of or above
        // the board still give column or row 0.
        int col = (pixelX - originX) / cellSize;
        int row = (pixelY - originY) / cellSize;
        // Points outside the 9 by 10 board leave the cursor unchanged.
        if (col < 0 || col > 8 || row > 9
            || row < 0)
        {
            return;
        }
        cursorCol = col;
        cursorRow = row;
    }

    /**
     * Нажатие на игровое поле.
     *
     * @param pixelX
     *            координаты точки касания
     * @param pixelY
     */
    public final void pointerPressed(int pixelX, int pixelY)
    {
        if (animating)
        {
            return;
        }
        int col = (pixelX - originX) / cellSize;
        int row = (pixelY - originY) / cellSize;
        if (col < 0 || col > 8 || row > 9
            || row < 0)
        {
            return;
        }
        // A tap acts only on the cell already under the cursor, so the cursor must first be moved
        // there, for example by pointerMoved; taps elsewhere do nothing.
        if (col == cursorCol && row == cursorRow)
        {
            // Picks are refused while the snapshot is shown.
            if (state == STATE_FROZEN)
            {
                return;
            }
            trySelect();
        }
    }

}
