/*
 * Base screen of the UI. A root WidgetGroup holds the content and three bottom softkey panels;
 * above it sit a list of dialogs shared by every screen and a per-screen popup menu. Input goes to
 * the topmost of these through getActiveContainer: popup menu, then active dialog, then root.
 * Softkey actions look for a command on the focused leaf, then on that container, then on the
 * screen's own commands. Painting draws, in order, the background, root content, dialogs, popup,
 * title, loading bar and finally the softkey labels of whatever is focused. slideTo records the
 * outgoing screen on the static history stack so that goBack and popScreen can return to it, and
 * initInput builds a bottom text field whose commands come back through handle.
 */
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is the main class that facilitates the use of the UI API. Each screen
 * is created as a subclass of MenuScreen that adds components to itself.
 *
 */
public class MenuScreen implements Screen, Handler {

    /**
     * The sign of a slide direction picks which side the screen starts from. slideTo treats any
     * other value, such as the 0 passed by show, as no slide.
     */
    public static final int SLIDE_FROM_LEFT       = -1;

    public static final int SLIDE_FROM_RIGHT      = 1;

    /**
     * These are the types of the commands attached to the three softkey panels in the constructor.
     */
    public static final int PANEL_LEFT      = 0;

    public static final int PANEL_CENTER    = 1;

    public static final int PANEL_RIGHT     = 2;

    /**
     * When set, paintBackground centres this image instead of drawing the glow circle.
     */
    public static Image logo;
    // history
    public static Stack history = new Stack();
    // softkey commands
    public Command2 leftCommand;

    /**
     * Like leftCommand, these are the last fallback for their softkey. They run with the matching
     * panel as the second array element, after the focused leaf and the active container offer
     * nothing.
     */
    public Command2 middleCommand;

    public Command2 rightCommand;
    // softkey panels
    private UiComponent leftPanel;

    /**
     * The constructor creates all three panels together with rootContainer, and relayout relies on
     * that pairing when it resizes them.
     */
    private UiComponent middlePanel;

    private UiComponent rightPanel;
    // controls whether to paint the softkey bar or not
    private boolean softKeyBarShown = true;
    // root frame
    public WidgetGroup rootContainer;
    // dragging
    public UiComponent dragTarget;

    /**
     * Set once the pointer moves more than 10 pixels from the press point on either axis; cleared
     * on every release.
     */
    public boolean dragging;

    /**
     * Static, so the press point is shared by all screens; every pointerPressed records it and
     * pointerDragged measures the drag threshold against it.
     */
    public static int pressX;

    public static int pressY;

    /**
     * Non-null while a popup menu is open, and it then takes input and softkey priority over any
     * dialog and the root.
     */
    public Label popupMenu;
    // for the purpose of input dialogs, etc
    public InputField textField;
    // active dialog -- top of the stack
    public static Dialog activeDialog;
    // title text
    public String statusText;
    // loading progress bar
    public static TextLabel loadingBar;

    public String screenId;

    /**
     * Static list of open dialogs in opening order, created on the first showDialog. When one is
     * removed, its last element becomes activeDialog.
     */
    private static Vector dialogs;
    // image for the bottom panel
    public static Image barImage;

    /**
     * Creates a bare screen with no root container and no softkey panels, so paintCommands draws
     * no labels and pointer presses never hit a panel.
     */
    public MenuScreen() {
        this(false);
    }

    /*
     *  The root container and the softkey panels are only created on request.
     */
    public MenuScreen(boolean create) {
        if (create) {
            // allocate base containers, and reformat
            rootContainer = new WidgetGroup(0, 0, Display3.width,
                    Display3.height);

            // barImage is static, so this only builds the gradient if no screen has built it yet.
            loadBackground(); // load bottom panel

            leftPanel = new UiComponent();
            // The panels split the bar into thirds by integer division. On a 240-wide display each
            // panel is 80 wide, at x 0, 80 and 160.
            leftPanel.setBounds(0, Display3.height - Layout.barHeight, Display3.width / 3, Layout.barHeight);
            middlePanel = new UiComponent();
            middlePanel.setBounds(Display3.width / 3, Display3.height - Layout.barHeight, Display3.width / 3, Layout.barHeight);
            rightPanel = new UiComponent();
            rightPanel.setBounds((Display3.width << 1) / 3, Display3.height - Layout.barHeight, Display3.width / 3, Layout.barHeight);

            // Each panel gets a command typed by its PANEL_ constant, with an empty label and a
            // listener bound to this screen.
            leftPanel.middleCommand = new Command2(PANEL_LEFT, "",
                    new SoftLeftListener(this));

            middlePanel.middleCommand = new Command2(PANEL_CENTER,
                    "", new FireKeyListener(this));

            rightPanel.middleCommand = new Command2(PANEL_RIGHT, "",
                    new SoftRightListener(this));

            leftPanel.focusable = false;
            middlePanel.focusable = false;
            rightPanel.focusable = false;

            rootContainer.addChild(leftPanel);
            rootContainer.addChild(middlePanel);
            rootContainer.addChild(rightPanel);
        }
    }

    /**
     * Relayouts panels.
     */
    public void relayout() {
        // Only screens built with panels have anything to resize here; the shared bar image is
        // rebuilt either way.
        if (rootContainer != null) {
            rootContainer.width = Display3.width;
            rootContainer.height = Display3.height;

            // bottom panels
            leftPanel.y = rightPanel.y = middlePanel.y = Display3.height - Layout.barHeight;
            // leftPanel.x is not reassigned because it stays at 0 for any width.
            rightPanel.width = middlePanel.width = leftPanel.width = Display3.thirdWidth;
            rightPanel.x = Display3.twoThirdsWidth;
            middlePanel.x = Display3.thirdWidth;
            rightPanel.height = middlePanel.height = leftPanel.height = Layout.barHeight;
        }

        // Clearing the static image makes loadBackground draw a new gradient at the current
        // display width. Without this, the old size would be kept.
        barImage = null;
        loadBackground();
    }

    public void slide(int direction) {
        slideTo(direction, false);
    }

    /**
     * If this screen was not already current, it closes non-persistent dialogs, offsets the root
     * for the slide and, with addThis, pushes the outgoing screen onto history. It then always
     * makes this screen current.
     */
    public void slideTo(int direction, boolean addThis) {
        if (Display3.getCurrent() != this) {

            // close any open dialogs
            if ((dialogs != null) && !dialogs.isEmpty()) {

                // The loop runs backwards because removeDialog deletes from this same Vector; a
                // forward loop would skip the element after each removal.
                for (int i = dialogs.size() - 1; i >= 0; --i) {
                    if (!((Dialog) dialogs.elementAt(i)).persistent) {
                        removeDialog((Dialog) dialogs.elementAt(i));
                    }
                }
            }

            // start offset of the slide animation
            switch (direction) {
                // The two slide cases move rootContainer a full display width off-screen, so they
                // are only used with screens that have one. Any other direction leaves x
                // unchanged.
                case SLIDE_FROM_LEFT:
                    rootContainer.x = -Display3.width;
                    break;
                case SLIDE_FROM_RIGHT:
                    rootContainer.x = Display3.width;
                    break;
            }

            if (addThis) {
                // Only the top of the stack is compared, so the same screen can still appear twice
                // if another screen lies between.
                if (history.empty() || (history.peek() != Display3.getCurrent())) {
                    history.push(Display3.getCurrent());
                }
            }
        }
        Draw.clearCache();

        // show this screen (animation will be during paint)
        Display3.setCurrent(this);
    }

    /**
     * Shows the screen without sliding and without touching history; dialogs are still closed if
     * another screen was current.
     */
    public final void show() {
        slideTo(0, false);
    }

    /**
     * Back first closes the top dialog of the current screen, and only pops history when no dialog
     * is open.
     */
    public static void goBack(MenuScreen m) {
        if (activeDialog != null) {
            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        } else {
            popScreen(m);
        }
    }

    /**
     * Slides the previous screen in from the left with addThis false, so going back never pushes
     * the screen being left.
     */
    public static void popScreen(MenuScreen m) {
        if (!history.empty()) {
            ((MenuScreen) history.pop()).slide(SLIDE_FROM_LEFT);
        }
    }

    /**
     * Loads the background image for the bottom panel
     */
    private static void loadBackground() {
        // The gradient is drawn once into an offscreen image of bar size and reused by every
        // screen until relayout clears it.
        if (barImage == null) {
            barImage = Image.createImage(Display3.width, Layout.barHeight);
            Draw.fillGradient(barImage.getGraphics(), Layout.barGradientTop,
                    Layout.barGradientBottom, 0, 0, Display3.width, Layout.barHeight, false);
        }
    }

    /**
     * Translation and clip are reset to the full display before the layers are drawn, and again
     * before the softkey bar, because component painting can leave them changed. The order puts
     * the title and softkey labels over content and dialogs.
     */
    public final void paint() {
        Display3.graphics.translate(-Display3.graphics
                .getTranslateX(), -Display3.graphics.getTranslateY());
        Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
        paintBackground();
        paintContent();
        paintTitle();

        if (softKeyBarShown) {
            Display3.graphics.translate(-Display3.graphics
                    .getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            // paint softkey menu for left, center, right
            if (barImage != null) {
                Display3.graphics.drawImage(barImage, 0, Display3.height - Layout.barHeight,
                        Graphics.LEFT | Graphics.TOP);
            }

            // Popup menu commands come first; the left slot is passed as null so it stays empty.
            if (popupMenu != null) {
                // paint commands from the popup menu
                paintCommands(null, popupMenu.middleCommand,
                        popupMenu.rightCommand);
            } else if (activeDialog != null) {
                // leaf has priority
                UiComponent leaf = activeDialog.getFocusedChild(true);
                if (leaf == null) {
                    // see what the dialog is offering
                    paintCommands(activeDialog.leftCommand,
                            activeDialog.middleCommand,
                            activeDialog.rightCommand);
                } else {
                    // leaf's commands have priority
                    paintCommands(leaf.getLeftCommand(), leaf
                            .getMiddleCommand(), leaf
                            .getRightCommand());
                }
            } else {

                // root screen -- find the active leaf
                if (rootContainer != null) {
                    UiComponent leaf = rootContainer
                            .getFocusedChild(true);

                    // query the leaf for commands (leaf's commands have priority)
                    Command2 l = leaf.getLeftCommand();
                    Command2 m = leaf.getMiddleCommand();
                    Command2 r = leaf.getRightCommand();

                    // Each slot takes the leaf's command if it has one and the screen's otherwise.
                    // For example, a leaf with only a middle command shows the screen's left and
                    // right commands around it.
                    paintCommands((popupMenu != null
                            || (l != null) ? l : leftCommand), (popupMenu != null
                            || (m != null) ? m : middleCommand), (popupMenu != null
                            || (r != null) ? r : rightCommand));
                } else {
                    paintCommands(leftCommand, middleCommand, rightCommand);
                }
            }
        }
    }

    /**
     * Dialogs are painted in opening order so the newest is on top, and the popup menu is painted
     * last of all.
     */
    public void paintContent() {
        if (rootContainer != null) {
            rootContainer.paint();
        }
        if ((dialogs != null) && !dialogs.isEmpty()) {
            for (int i = 0; i < dialogs.size(); ++i) {
                ((Dialog) dialogs.elementAt(i)).paint();
            }
        }
        if (popupMenu != null) {
            popupMenu.paint();
        }
    }

    /**
     * Paints command names
     */
    private void paintCommands(Command2 left, Command2 middle, Command2 right) {
        // A screen made without panels has no softkey bar to paint the names on.
        if (leftPanel == null) {
            return;
        }
        if (left != null) {
            // Left and middle icons are anchored by their vertical centre at half a padding below
            // the bar's top, while labels start a full padding down. With padding 4 and the bar at
            // y 290, an icon centres on 292 and text starts at 294.
            if (left.icon != null) {
                Display3.graphics.drawImage(left.icon, Layout.padding, leftPanel.y + Layout.padding
                        / 2, Graphics.LEFT | Graphics.VCENTER);
            } else {
                Fonts.defaultFont.drawString(left.label, Layout.padding, leftPanel.y + Layout.padding, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (middle != null) {
            if (middle.icon != null) {
                Display3.graphics.drawImage(middle.icon, middlePanel.x + (middlePanel.width >> 1),
                        middlePanel.y + Layout.padding / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // While a popup menu is open, the middle slot shows a fixed lookup text instead of
                // the command's own label.
                if (popupMenu == null) {
                    Fonts.defaultFont.drawString(middle.label, middlePanel.x + (middlePanel.width >> 1), middlePanel.y + Layout.padding,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    Fonts.defaultFont.drawString(PropertiesLoader.lookup("064"), middlePanel.x + (middlePanel
                            .width >> 1), middlePanel.y + Layout.padding, Graphics.TOP
                            | Graphics.HCENTER);
                }
            }
        }

        if (right != null) {
            if (right.icon != null) {
                // Right items are anchored by their right edge, one padding in from the bar's
                // right end. Unlike the left and middle icons, this icon is top-anchored.
                Display3.graphics.drawImage(right.icon, (rightPanel.x + rightPanel.width)
                        - Layout.padding, rightPanel.y + Layout.padding
                        / 2, Graphics.RIGHT | Graphics.TOP);
            } else {
                Fonts.defaultFont.drawString(right.label, (rightPanel.x + rightPanel.width)
                        - Layout.padding, rightPanel.y + Layout.padding, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /**
     * Only the top dialog is updated each frame; other open dialogs are painted but not advanced.
     */
    public void update() {
        if (rootContainer != null) {
            rootContainer.update();
        }
        if (activeDialog != null) {
            activeDialog.update();
        }
        if (loadingBar != null) {
            loadingBar.update();
        }
    }

    /**
     * Softkeys are taken before the container sees them. Key -5 with type 1 runs the middle
     * action, while -6 and -7 run the left or right action only for type 0 but are consumed for
     * any type. Key -5 with another type falls through to the active container, and the result is
     * false when there is no container.
     */
    public boolean handleKey(int type, int keyCode) {

        boolean handled = false;
        WidgetGroup f = null;

        if ((type == 1) && (keyCode == -5)) {
            runMiddleAction(getActiveContainer());
            return true;
        } else if (keyCode == -6) {
            if (type == 0) {
                runLeftAction(getActiveContainer());
            }
            return true;
        } else if (keyCode == -7) {
            if (type == 0) {
                runRightAction(getActiveContainer());
            }
            return true;
        }

        if ((f = getActiveContainer()) != null) {
            handled = f.handleKeyPressed(type, keyCode);
        }

        return handled;
    }

    /**
     * Without a logo, a glow circle as wide as the shorter display side is centred; on a 240 by
     * 320 display it is 240 across at (0, 40).
     */
    public void paintBackground() {
        Display3.graphics.setColor(Layout.backgroundColor);
        Display3.graphics.fillRect(0, 0, Display3.width, Display3.height);

        if (logo == null) {
            int dia = Display3.width > Display3.height ? Display3.height : Display3.width;
            Draw.drawGlowCircle(Display3.graphics, 0x2A3822, 0x020202, (Display3.width
                    - dia) / 2, (Display3.height - dia) / 2, dia, dia);
        } else {
            // The logo is centred horizontally and raised one bar height above Display3.centerY.
            Display3.graphics.drawImage(logo, Display3.centerX, Display3.centerY - Layout.barHeight,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Paints application title
     */
    public void paintTitle() {
        // The title is centred by subtracting half its width from centerX and drawing it
        // left-anchored. The bar gradient is redrawn every frame inside a clip one bar high.
        if (statusText != null) {
            Display3.graphics.translate(-Display3.graphics
                    .getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Layout.barHeight);
            Draw.fillGradient(Display3.graphics, Layout.barGradientTop, Layout.barGradientBottom, 0,
                    0, Display3.width, Layout.barHeight, false);
            Display3.graphics.setColor(Layout.lineColor);
            Display3.graphics.drawLine(0, Layout.barHeight - 1,
                    Display3.width, Layout.barHeight - 1);
            Fonts.defaultFont.drawString(statusText, Display3.centerX - (Fonts.defaultFont.stringWidth(statusText) >> 1), Layout.padding,
                    Graphics.TOP | Graphics.LEFT);
        }

        // The loading bar is painted even when there is no title, so it appears above the content.
        if (loadingBar != null) {
            loadingBar.paint();
        }
    }

    /**
     * The press point is stored first so that pointerDragged can measure from it. A press on a
     * softkey panel only marks that panel as pressed, and the action runs on release.
     */
    public void pointerPressed(int x, int y) {
        MenuScreen.pressX = x;
        MenuScreen.pressY = y;

        if (leftPanel != null) {
            if (leftPanel.contains(x, y)) {
                leftPanel.pressed = true;
                return;
            }
        }

        if (middlePanel != null) {
            if (middlePanel.contains(x, y)) {
                middlePanel.pressed = true;
                return;
            }
        }

        if (rightPanel != null) {
            if (rightPanel.contains(x, y)) {
                rightPanel.pressed = true;
                return;
            }
        }

        WidgetGroup container = null;
        if ((container = getActiveContainer()) != null) {
            container.handlePointerPressed(x, y);
            // A press outside an open popup menu closes it after the container has handled the
            // press.
            if ((popupMenu != null) && !popupMenu.contains(x, y)) {
                Label.hideCurrentMenu();
            }
        }
    }

    /**
     * The first move beyond 10 pixels on either axis starts a drag and forwards that one event to
     * the focused leaf of the active dialog, else of the popup menu, else of the root. Later moves
     * go only to dragTarget, which this class only clears, and moves below the threshold are
     * dropped.
     */
    public void pointerDragged(int x, int y) {
        if (!dragging) {
            if ((Math.abs(x - pressX) > 10)
                    || (Math.abs(y - pressY) > 10)) {
                dragging = true;

                // we now only accept scroll events on the active leaf
                UiComponent uc = null;
                if (activeDialog != null) {
                    uc = activeDialog.getFocusedChild(true);
                } else if (popupMenu != null) {
                    uc = popupMenu.getFocusedChild(true);
                } else if (rootContainer != null) {
                    uc = rootContainer.getFocusedChild(true);
                }

                if (uc != null) {
                    uc.handlePointerDragged(x, y);
                }
            }
        } else if (dragTarget != null) {
            dragTarget.handlePointerDragged(x, y);
        }
    }

    /**
     * A softkey fires only if its panel was marked pressed and the release is still over it.
     * Otherwise a dragTarget gets the release and is cleared, or the release goes to the focused
     * leaf of the active container.
     */
    public void pointerReleased(int x, int y) {
        if ((leftPanel != null)
                && leftPanel.pressed && leftPanel.contains(x, y)) {
            runLeftAction(getActiveContainer());
        } else if ((middlePanel != null) && middlePanel.pressed
                && middlePanel.contains(x, y)) {
            runMiddleAction(getActiveContainer());
        } else if ((rightPanel != null) && rightPanel.pressed
                && rightPanel.contains(x, y)) {
            runRightAction(getActiveContainer());
        } else if (dragTarget != null) {
            dragTarget.handlePointerReleased(x, y);
            dragTarget = null;
        } else {
            // The leaf is looked up before hideMenu, so a tap on a popup menu item still reaches
            // that item after the menu closes.
            WidgetGroup f = getActiveContainer();
            UiComponent currentChild = f == null ? null : f.getFocusedChild(true);

            if (popupMenu != null) {
                hideMenu();
            }

            if (currentChild != null) {
                currentChild.handlePointerReleased(x, y);
            }
        }

        // Every release ends the drag, so the next press starts below the threshold again.
        dragging = false;
    }

    /**
     * This method searches up the chain of containers to find an action for
     * the left softkey
     */
    private void runLeftAction(WidgetGroup container) {

        if (container != null) {
            UiComponent child;

            // A focused leaf stops the search at the leaf: if the leaf has no command, the
            // container's command is skipped and the screen's leftCommand is tried.
            if ((child = container.getFocusedChild(true)) != null) {
                child.pressed = false;
                Command2 c;
                if ((c = child.getLeftCommand()) != null) {
                    // Commands receive an array holding the command itself and its source
                    // component; handle reads element 0 to get the type.
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.leftCommand != null) {
                container.leftCommand.execute(new Object[]{
                    container.leftCommand, container});
                return;
            }
        }

        // default behavior
        if (leftCommand != null) {
            leftCommand.execute(new Object[]{leftCommand, leftPanel});
        }
    }

    /**
     * This method runs up the chain of containers to find an action for the
     * middle softkey
     */
    private void runMiddleAction(WidgetGroup container) {
        if (container != null) {
            UiComponent child;

            if ((child = container.getFocusedChild(true)) != null) {
                child.pressed = false;
                Command2 c;
                if ((c = child.getMiddleCommand()) != null) {
                    // The popup menu is hidden before the command runs, so the focus restore and
                    // removal in hideMenu cannot undo a menu or focus change the command makes.
                    if (popupMenu != null) {
                        hideMenu();
                    }
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.middleCommand != null) {
                if (popupMenu != null) {
                    hideMenu();
                }
                container.middleCommand.execute(new Object[]{
                    container.middleCommand, container});
                return;
            }
        }

        // default behavior
        if (middleCommand != null) {
            middleCommand.execute(new Object[]{middleCommand, middlePanel});
        }
    }

    private void runRightAction(WidgetGroup container) {
        if (container != null) {
            UiComponent child;

            if ((child = container.getFocusedChild(true)) != null) {
                child.pressed = false;
                Command2 c;
                if ((c = child.getRightCommand()) != null) {
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.rightCommand != null) {
                container.rightCommand.execute(new Object[]{
                    container.rightCommand, container});
                return;
            }
        }

        // default behavior
        if (activeDialog == null && rightCommand != null) {
            rightCommand.execute(new Object[]{rightCommand, rightPanel});
        }

    }

    /**
     * Shows a popup menu
     */
    public final void showMenu(Vector options, int yPosition) {
        // An open popup is reused along with its saved focus. A new popup remembers the root's
        // focused leaf so hideMenu can return focus to it, which needs rootContainer.
        if (popupMenu == null) {
            popupMenu = new Label();
            popupMenu.previousFocus = rootContainer
                    .getFocusedChild(true);
        }

        Label menu = popupMenu;
        int count = options.size();
        menu.contentSize.width = 0;
        menu.height = 0;
        // Every row gets the same height: the taller of the two fonts plus padding on both sides.
        // Fonts 14 and 16 with padding 4 give 24.
        int itemHeight = Math.max(menu.normalFont.getHeight(), menu.selectedFont.getHeight()) + 2 * Layout.padding;
        for (int i = 0; i < count; i++) {
            Command2 option = (Command2) options.elementAt(i);
            MenuItem item = new MenuItem(option.label, option.icon, option, menu.normalFont, menu.selectedFont);
            item.mode = 4;
            item.padding = Layout.padding;
            int itemWidth = item.font.stringWidth(option.label) + 2 * item.padding;
            item.setBounds(0, 0, menu.width - (menu.margin << 1), itemHeight);
            if (option.icon != null) {
                item.alignment = Graphics.TOP | Graphics.HCENTER;
                item.setImage(option.icon);
            } else {
                item.alignment = Graphics.TOP | Graphics.HCENTER;
            }
            menu.addChild(item);
            if (itemWidth > menu.contentSize.width) {
                menu.contentSize.width = itemWidth;
            }
        }
        // The content width is never less than Display3.centerX. With centerX 120 and a widest
        // item of 90, it becomes 120, and menu.width is then 120 plus twice the sum of padding and
        // margin.
        if (menu.contentSize.width < Display3.centerX) {
            menu.contentSize.width = Display3.centerX;
        }
        menu.width = menu.contentSize.width + 2 * (menu.padding + menu.margin);
        menu.setLayoutMode(1);
        if (menu.height > Display3.maxMenuHeight) {
            menu.height = Display3.maxMenuHeight;
        }
        // the menu slides in from the bottom panel unless yPosition is -1
        menu.targetX = menu.x = Display3.centerX - (menu.width >> 1);
        // Shift binds more loosely than subtraction, so this centres the menu in the space above
        // the bar. With display 320, bar 30 and menu 100, it gives (320-30-100)>>1 = 95.
        menu.targetY = Display3.height - Layout.barHeight - menu.height >> 1;
        menu.y = Display3.height - Layout.barHeight;
        if (yPosition == -1) {
            menu.y = menu.targetY;
        }
        // Focuses the first option, so options must not be empty.
        menu.getChild(0).requestFocus();
        rootContainer.addChild(popupMenu, false);
    }

    /**
     * Focus returns to the component saved when the menu was created, then the menu is detached
     * and forgotten so the next showMenu builds a fresh one.
     */
    public final void hideMenu() {
        if (popupMenu != null) {
            popupMenu.previousFocus.requestFocus();
            rootContainer.removeChild(popupMenu);
            popupMenu = null;
        }
    }

    /**
     * Scrolls every scrollable ancestor of the specified component
     * so that the component is in view.
     */
    private void scrollIntoView(UiComponent child) {
        // At each level the child's own coordinates are passed, then the child becomes its parent.
        // Each scrollable ancestor is therefore asked to reveal the nested container holding the
        // original component.
        WidgetGroup parent = child.parent;
        while (parent != null) {
            if (parent.isScrollable()) {
                parent.ensureVisible(child.x, child.y, child.width, child.height);
            }
            child = parent;
            parent = child.parent;
        }
    }

    /**
     * Sets the currently selected child (within the current active container)
     */
    public final void setFocus(UiComponent child) {

        if (child == null) {
            return;
        }

        // The layer is picked with the same priority as getActiveContainer: popup menu, then
        // dialog, then root.
        WidgetGroup f;
        if (popupMenu != null) {
            f = popupMenu;
        } else if (activeDialog != null) {
            f = activeDialog;
        } else {
            f = rootContainer;
        }

        if (f != null) {
            UiComponent oldChild = f.getFocusedChild(true);

            // When the layer itself comes back, there is no focused leaf whose focus needs
            // clearing.
            if (oldChild != f) // is there an old one ?
            {
                oldChild.setFocusedCascade(false);
            }

            if (child != null) {
                child.setFocusedCascade(true);

                // After the ancestors are updated, the old leaf is hidden, and the new one is
                // shown, scrolled into view and has its command fired.
                setFocusCascade(child);
                if (oldChild != null) {
                    oldChild.onHide();
                }
                if (child != null) {
                    child.onShow();
                    scrollIntoView(child);
                    child.fireCommand();
                }
            }
        }

    }

    /**
     * Marks the child as the focused one in all of its ancestors
     */
    private void setFocusCascade(UiComponent child) {
        // Every ancestor, not just the direct parent, stores the leaf itself as focusedChild, so
        // each level points straight at it.
        WidgetGroup parent = child.parent;
        while (parent != null) {
            parent.focusedChild = child;
            parent = parent.parent;
        }
    }

    /**
     * Shows a dialog on stage pushing it as the current dialog
     */
    public final void showDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new Vector();
        }

        // The root's focused leaf is saved and unfocused unless the root itself came back. This
        // needs rootContainer, so dialogs are shown on screens built with panels.
        dialog.previousFocus = rootContainer.getFocusedChild(true);

        if (dialog.previousFocus != rootContainer) {
            dialog.previousFocus.setFocusedCascade(false);
        }

        // The dialog goes to the end of the shared list and becomes active.
        dialogs.addElement(dialog);
        activeDialog = dialog;

        // focus the dialog so that it gets highlighted and the softkey labels are updated
        if (dialog.focusedChild != null) {
            dialog.focusedChild.requestFocus();
        } else if (dialog.children.length > 0) {
            // default: start with the first item
            dialog.children[0].requestFocus();
        } else {
            // no items
            dialog.requestFocus();
        }
    }

    public final void dismissActiveDialog() {
        removeDialog(activeDialog);
    }

    /**
     * Removing a dialog that is not on top still recomputes activeDialog from the end of the list,
     * and a dialog that is not in the list leaves it unchanged. Either way, focus is reapplied to
     * the active leaf of the new top dialog, or of the root when none remain.
     */
    public final void removeDialog(Dialog dialog) {
        if ((dialog == null) || (dialogs == null) || dialogs.isEmpty()) {
            return;
        }

        dialogs.removeElement(dialog);

        // focus the active leaf of whatever is on top now
        if (dialogs.isEmpty()) {
            activeDialog = null;

            if (rootContainer != null) {
                rootContainer.getActiveLeaf().requestFocus();
            }
        } else {
            activeDialog = ((Dialog) dialogs.lastElement());
            activeDialog.getActiveLeaf().requestFocus();
        }
    }

    /**
     * This is called when another screen replaces this one
     */
    public void onHide() {
    }

    /**
     * Forwards a key to the focused input field, or to the screen's own
     * input field.
     */
    public final boolean handleTypedKey(int keyCode) {
        // While a dialog is open, only a focused InputField in it receives typed keys. Without a
        // dialog, the root's focused InputField gets them, or else the screen's textField takes
        // positive key codes when no popup menu is open. Keys are passed as type 0, and the result
        // is false when nothing takes the key.
        if (activeDialog != null) {
            UiComponent uic;
            if ((uic = activeDialog.getFocusedChild(true)) instanceof InputField) {
                return uic.handleKeyPressed(0, keyCode);
            }
        } else if (rootContainer != null) {
            UiComponent uic;
            if ((uic = rootContainer.getFocusedChild(true)) instanceof InputField) {
                return uic.handleKeyPressed(0, keyCode);
            } else if ((textField != null) && (activeDialog == null) && (popupMenu == null) && (keyCode > 0)) {
                return textField.handleKeyPressed(0, keyCode);
            }
        }

        return false;
    }

    /**
     * This is called when the screen becomes current: it marks the open dialog dismissed
     */
    public void onShow() {
        if (activeDialog != null) {
            // The dialog is flagged and then focused itself, not a leaf inside it.
            activeDialog.dismissed = true;

            activeDialog.requestFocus();
        }
    }

    /**
     * Adds a panel to the container of this class
     */
    public final void addPanel(UiComponent panel) {
        if (rootContainer != null) {
            rootContainer.addChild(panel);
        }
    }

    private void removePanel(UiComponent panel) {
        if (rootContainer != null) {
            rootContainer.removeChild(panel);
        }
    }

    /**
     * Starts a progress bar
     */
    public final void showProgress(String text) {
        // Replaces any earlier loading bar. It starts off-screen one bar height above the top
        // edge, is started with 1000L, and from then on update and paintTitle drive it every
        // frame.
        loadingBar = new BackgroundPanel(this, text, true);
        loadingBar.padding = Layout.padding;
        loadingBar.style = 1;
        loadingBar.animation = 1;
        loadingBar.setBounds(0, 0, Display3.width,
                Layout.barHeight);
        loadingBar.y = -loadingBar.height;
        loadingBar.startAnimation(1000L);
    }

    /**
     * Initializes a text input field on the screen's bottom
     * panel
     */
    public final void initInput(boolean password) {

        // The field spans the display one bar height above the softkey bar. It is built disabled
        // and not added; in handle, type -6 adds it once it has text, and its middle and left
        // commands come back there as -2 and -3.
        textField = new InputField(0, Display3.height - 2 * Layout.barHeight, Display3.width,
                Layout.barHeight);

        textField.middleCommand = new Command2(
                -2, PropertiesLoader.lookup("032"), this);

        textField.leftCommand = new Command2(-3, PropertiesLoader.lookup("298"),
                this);

        textField.enabled = false;

        textField.changeListener = this;

        textField.font = Fonts.inputFont;
    }

    /**
     * Called after an action on text has happened
     */
    public void onText(String text) {
    }

    public void handle(Object source) {
        // Callers in this class pass an array whose first element is the command that fired.
        Command2 c = (Command2) ((Object[]) source)[0];

        switch (c.type) {

            // There is no break: after onText receives the text, control falls through to -4, so
            // the field is removed, cleared and disabled.
            case -2: // done with the input
                onText(textField.getText());

            case -4: // cancel input
                removePanel(textField);
                textField.setText("");
                textField.enabled = false;
                break;

            // Offers a two-item popup whose commands return here as -5 and -4.
            case -3: // show options
                Vector v = new Vector(2);
                v.addElement(new Command2(-5, PropertiesLoader.lookup("154"), this));
                v.addElement(new Command2(-4, PropertiesLoader.lookup("007"), this));
                showMenu(v, 0);
                break;

            case -5: // pick an emoticon
                PageListScreen editor = new PageListScreen(textField);
                editor.show(false);
                break;

            // The field's presence follows its content. Empty text removes an enabled field and
            // non-empty text adds and focuses a disabled one, so repeating -6 with unchanged text
            // does nothing.
            case -6:
                if (textField.getText().length() == 0) {
                    if (textField.enabled) {
                        textField.enabled = false;
                        removePanel(textField);
                    }
                } else if (textField.getText().length() > 0) {
                    if (!textField.enabled) {
                        textField.enabled = true;
                        addPanel(textField);
                        textField.requestFocus();

                        // automatic edit mode
                        if ("*".equals(textField.inputMode)) {
                            PageListScreen editor1 = new PageListScreen(textField);
                            editor1.show(false);
                            textField.activate();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The topmost layer wins: popup menu, then active dialog, then root. The result is null only
     * when none exist, and callers then route nothing.
     */
    private WidgetGroup getActiveContainer() {
        WidgetGroup container = null;
        if (popupMenu != null) {
            container = popupMenu;
        } else if (activeDialog != null) {
            container = activeDialog;
        } else if (rootContainer != null) {
            container = rootContainer;
        }
        return container;
    }
}
