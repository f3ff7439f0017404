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

    public static final int FADE_LEFT       = -1;

    public static final int FADE_RIGHT      = 1;

    public static final int PANEL_LEFT      = 0;

    public static final int PANEL_CENTER    = 1;

    public static final int PANEL_RIGHT     = 2;

    public static Image logo;
    // history
    public static Stack history = new Stack();
    // softkey commands
    public Command2 leftCommand;

    public Command2 middleCommand;

    public Command2 rightCommand;
    // softkey panels
    private UiComponent leftPanel;

    private UiComponent middlePanel;

    private UiComponent rightPanel;
    // controls whether to paint the softkey bar or not
    private boolean visible = true;
    // root frame
    public WidgetGroup rootContainer;
    // dragging
    public UiComponent dragTarget;

    public boolean dragging;

    public static int pressX;

    public static int pressY;

    public Label popupMenu;
    // for the purpose of input dialogs, etc
    public InputField textField;
    // active dialog -- top of the stack
    public static Dialog activeDialog;
    // title text
    public String statusText;
    // loading progress bar
    public static TextLabel loadingBar;

    public String hint;

    private static Vector dialogs;
    // image for the bottom panel
    public static Image background;

    public MenuScreen() {
        this(false);
    }

    /*
     *  The root container and the softkey panels are only created on request.
     */
    public MenuScreen(boolean create) {
        if (create) {
            // allocate base containers, and reformat
            rootContainer = new WidgetGroup(0, 0, MainCanvas.width,
                    MainCanvas.height);

            loadBackground(); // load bottom panel

            leftPanel = new UiComponent();
            leftPanel.setBounds(0, MainCanvas.height - Theme.barHeight, MainCanvas.width / 3, Theme.barHeight);
            middlePanel = new UiComponent();
            middlePanel.setBounds(MainCanvas.width / 3, MainCanvas.height - Theme.barHeight, MainCanvas.width / 3, Theme.barHeight);
            rightPanel = new UiComponent();
            rightPanel.setBounds((MainCanvas.width << 1) / 3, MainCanvas.height - Theme.barHeight, MainCanvas.width / 3, Theme.barHeight);

            leftPanel.selectListener = new Command2(PANEL_LEFT, "",
                    new LeftPanelListener(this));

            middlePanel.selectListener = new Command2(PANEL_CENTER,
                    "", new MiddlePanelListener(this));

            rightPanel.selectListener = new Command2(PANEL_RIGHT, "",
                    new RightPanelListener(this));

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
        if (rootContainer != null) {
            rootContainer.width = MainCanvas.width;
            rootContainer.height = MainCanvas.height;

            // bottom panels
            leftPanel.y = rightPanel.y = middlePanel.y = MainCanvas.height - Theme.barHeight;
            rightPanel.width = middlePanel.width = leftPanel.width = MainCanvas.thirdWidth;
            rightPanel.x = MainCanvas.twoThirdsWidth;
            middlePanel.x = MainCanvas.thirdWidth;
            rightPanel.height = middlePanel.height = leftPanel.height = MainCanvas.thirdWidth;
        }

        background = null;
        loadBackground();
    }

    public void slide(int direction) {
        slideTo(direction, false);
    }

    public void slideTo(int direction, boolean addThis) {
        if (MainCanvas.getCurrent() != this) {

            // close any open dialogs
            if ((dialogs != null) && !dialogs.isEmpty()) {

                for (int i = dialogs.size() - 1; i >= 0; --i) {
                    if (!((Dialog) dialogs.elementAt(i)).persistent) {
                        removeDialog((Dialog) dialogs.elementAt(i));
                    }
                }
            }

            // start offset of the slide animation
            switch (direction) {
                case FADE_LEFT:
                    rootContainer.x = -MainCanvas.width;
                    break;
                case FADE_RIGHT:
                    rootContainer.x = MainCanvas.width;
                    break;
            }

            if (addThis) {
                if (history.empty() || (history.peek() != MainCanvas.getCurrent())) {
                    history.push(MainCanvas.getCurrent());
                }
            }
        }
        Painter.invalidate();

        // show this screen (animation will be during paint)
        MainCanvas.setCurrent(this);
    }

    public static void popScreen(MenuScreen m) {
        if (!history.empty()) {
            ((MenuScreen) history.pop()).slide(FADE_LEFT);
        }
    }

    /**
     * Loads the background image for the bottom panel
     */
    private static void loadBackground() {
        if (background == null) {
            background = Image.createImage(MainCanvas.width, Theme.barHeight);
            Painter.fillGradient(background.getGraphics(), Theme.barGradientTop,
                    Theme.barGradientBottom, 0, 0, MainCanvas.width, Theme.barHeight, false);
        }
    }

    public final void paint() {
        MainCanvas.graphics.translate(-MainCanvas.graphics
                .getTranslateX(), -MainCanvas.graphics.getTranslateY());
        MainCanvas.graphics.setClip(0, 0, MainCanvas.width, MainCanvas.height);
        paintBackground();
        tick();
        paintTitle();

        if (visible) {
            MainCanvas.graphics.translate(-MainCanvas.graphics
                    .getTranslateX(), -MainCanvas.graphics.getTranslateY());
            MainCanvas.graphics.setClip(0, 0, MainCanvas.width, MainCanvas.height);

            // paint softkey menu for left, center, right
            if (background != null) {
                MainCanvas.graphics.drawImage(background, 0, MainCanvas.height - Theme.barHeight,
                        Graphics.LEFT | Graphics.TOP);
            }

            if (popupMenu != null) {
                // paint commands from the popup menu
                paintCommands(null, popupMenu.selectListener,
                        popupMenu.actionListener);
            } else if (activeDialog != null) {
                // leaf has priority
                UiComponent leaf = activeDialog.getFocusedChild(true);
                if (leaf == null) {
                    // see what the dialog is offering
                    paintCommands(((Dialog) activeDialog).pressListener,
                            activeDialog.selectListener,
                            activeDialog.actionListener);
                } else {
                    // leaf's commands have priority
                    paintCommands(leaf.getPressListener(), leaf
                            .getSelectListener(), leaf
                            .getActionListener());
                }
            } else {

                // root screen -- find the active leaf
                if (rootContainer != null) {
                    UiComponent leaf = rootContainer
                            .getFocusedChild(true);

                    // query the leaf for commands (leaf's commands have priority)
                    Command2 l = leaf.getPressListener();
                    Command2 m = leaf.getSelectListener();
                    Command2 r = leaf.getActionListener();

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

    public void tick() {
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
        if (left != null) {
            if (left.selectedIcon != null) {
                MainCanvas.graphics.drawImage(left.selectedIcon, Theme.padding, leftPanel.y + Theme.padding
                        / 2, Graphics.LEFT | Graphics.VCENTER);
            } else {
                Fonts.regular.drawString(left.name, Theme.padding, leftPanel.y + Theme.padding, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (middle != null) {
            if (middle.selectedIcon != null) {
                MainCanvas.graphics.drawImage(middle.selectedIcon, middlePanel.x + (middlePanel.width >> 1),
                        middlePanel.y + Theme.padding / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (popupMenu == null) {
                    Fonts.regular.drawString(middle.name, middlePanel.x + (middlePanel.width >> 1), middlePanel.y + Theme.padding,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    Fonts.regular.drawString(PropertiesLoader.lookup("064"), middlePanel.x + (middlePanel
                            .width >> 1), middlePanel.y + Theme.padding, Graphics.TOP
                            | Graphics.HCENTER);
                }
            }
        }

        if (right != null) {
            if (right.selectedIcon != null) {
                MainCanvas.graphics.drawImage(right.selectedIcon, (rightPanel.x + rightPanel.width)
                        - Theme.padding, rightPanel.y + Theme.padding
                        / 2, Graphics.RIGHT | Graphics.TOP);
            } else {
                Fonts.regular.drawString(right.name, (rightPanel.x + rightPanel.width)
                        - Theme.padding, rightPanel.y + Theme.padding, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    public void releaseResources() {
        if (rootContainer != null) {
            rootContainer.updateScroll();
        }
        if (activeDialog != null) {
            activeDialog.updateScroll();
        }
        if (loadingBar != null) {
            loadingBar.updateScroll();
        }
    }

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

    public void paintBackground() {
        MainCanvas.graphics.setColor(Theme.backgroundColor);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);

        if (logo == null) {
            int dia = MainCanvas.width > MainCanvas.height ? MainCanvas.height : MainCanvas.width;
            Painter.fillRadial(MainCanvas.graphics, 0x2A3822, 0x020202, (MainCanvas.width
                    - dia) / 2, (MainCanvas.height - dia) / 2, dia, dia);
        } else {
            MainCanvas.graphics.drawImage(logo, MainCanvas.centerX, MainCanvas.centerY - Theme.headerHeight,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Paints application title
     */
    public void paintTitle() {
        if (statusText != null) {
            MainCanvas.graphics.translate(-MainCanvas.graphics
                    .getTranslateX(), -MainCanvas.graphics.getTranslateY());
            MainCanvas.graphics.setClip(0, 0, MainCanvas.width, Theme.barHeight);
            Painter.fillGradient(MainCanvas.graphics, Theme.barGradientTop, Theme.barGradientBottom, 0,
                    0, MainCanvas.width, Theme.barHeight, false);
            MainCanvas.graphics.setColor(Theme.lineColor);
            MainCanvas.graphics.drawLine(0, Theme.barHeight - 1,
                    MainCanvas.width, Theme.barHeight - 1);
            Fonts.regular.drawString(statusText, MainCanvas.centerX - (Fonts.regular.stringWidth(statusText) >> 1), Theme.padding,
                    Graphics.TOP | Graphics.LEFT);
        }

        if (loadingBar != null) {
            loadingBar.paint();
        }
    }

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
            if ((popupMenu != null) && !popupMenu.contains(x, y)) {
                Label.dismiss();
            }
        }
    }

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
            WidgetGroup f = getActiveContainer();
            UiComponent currentChild = f.getFocusedChild(true);

            if (popupMenu != null) {
                hideMenu();
            }

            currentChild.handlePointerReleased(x, y);
        }

        dragging = false;
    }

    /**
     * This method searches up the chain of containers to find an action for
     * the left softkey
     */
    private void runLeftAction(WidgetGroup container) {

        if (container != null) {
            UiComponent child;

            if ((child = container.getFocusedChild(true)) != null) {
                child.pressed = false;
                Command2 c;
                if ((c = child.getPressListener()) != null) {
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.pressListener != null) {
                container.pressListener.execute(new Object[]{
                    container.pressListener, container});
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
                if ((c = child.getSelectListener()) != null) {
                    if (popupMenu != null) {
                        hideMenu();
                    }
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.selectListener != null) {
                if (popupMenu != null) {
                    hideMenu();
                }
                container.selectListener.execute(new Object[]{
                    container.selectListener, container});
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
                if ((c = child.getActionListener()) != null) {
                    c.execute(new Object[]{c, child});
                    return;
                }
            } else if (container.actionListener != null) {
                container.actionListener.execute(new Object[]{
                    container.actionListener, container});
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
    public final void showMenu(Vector options, int y_position) {
        if (popupMenu == null) {
            popupMenu = new Label();
            popupMenu.previousFocus = rootContainer
                    .getFocusedChild(true);
        }

        Label menu = popupMenu;
        int count = options.size();
        menu.content.width = 0;
        menu.height = 0;
        int itemHeight = Math.max(menu.normalFont.getHeight(), menu.selectedFont.getHeight()) + 2 * Theme.padding;
        for (int i = 0; i < count; i++) {
            Command2 option = (Command2) options.elementAt(i);
            MenuItem item = new MenuItem(option.name, option.selectedIcon, option, menu.normalFont, menu.selectedFont);
            item.layoutStyle = 4;
            item.padding = Theme.padding;
            int itemWidth = item.font.stringWidth(option.name) + 2 * item.padding;
            item.setBounds(0, 0, menu.width - (menu.margin << 1), itemHeight);
            if (option.selectedIcon != null) {
                item.anchor = Graphics.TOP | Graphics.HCENTER;
                item.setIcon(option.selectedIcon);
            } else {
                item.anchor = Graphics.TOP | Graphics.HCENTER;
            }
            menu.addChild(item);
            if (itemWidth > menu.content.width) {
                menu.content.width = itemWidth;
            }
        }
        if (menu.content.width < MainCanvas.centerX) {
            menu.content.width = MainCanvas.centerX;
        }
        menu.width = menu.content.width + 2 * (menu.padding + menu.margin);
        menu.layout(1);
        if (menu.height > MainCanvas.maxMenuHeight) {
            menu.height = MainCanvas.maxMenuHeight;
        }
        // the menu slides in from the bottom panel unless y_position is -1
        menu.targetX = menu.x = MainCanvas.centerX - (menu.width >> 1);
        menu.targetY = MainCanvas.height - Theme.barHeight - menu.height >> 1;
        menu.y = MainCanvas.height - Theme.barHeight;
        if (y_position == -1) {
            menu.y = menu.targetY;
        }
        menu.getChild(0).requestFocus();
        rootContainer.addChild(popupMenu, false);
    }

    public final void hideMenu() {
        if (popupMenu != null) {
            popupMenu.previousFocus.requestFocus();
            rootContainer.removeChild(popupMenu);
            popupMenu = null;
        }
    }

    /**
     * Sends an event to all ancestors that the specified component
     * was resized and or repositioned.
     */
    private void notifyChildren(UiComponent child) {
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

            if (oldChild != f) // is there an old one ?
            {
                oldChild.setVisibleCascade(false);
            }

            if (child != null) {
                child.setVisibleCascade(true);

                UiComponent lastChild = child;
                UiComponent prevChild = oldChild;
                MenuScreen.this.setFocusCascade(lastChild);
                final UiComponent xc = lastChild;
                if (prevChild != null) {
                    prevChild.onHide();
                }
                if (xc != null) {
                    notifyChildren(xc);
                    xc.fireCommand();
                }
            }
        }

    }

    /**
     * Marks the child as the focused one in all of its ancestors
     */
    private void setFocusCascade(UiComponent child) {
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

        dialog.previousFocus = rootContainer.getFocusedChild(true);

        if (dialog.previousFocus != rootContainer) {
            dialog.previousFocus.setVisibleCascade(false);
        }

        dialogs.addElement(dialog);
        activeDialog = dialog;

        // focus the dialog so that it gets highlighted and the softkey labels are updated
        if (dialog.focusedChild != null) {
            dialog.focusedChild.requestFocus();
        } else if (dialog.items.length > 0) {
            // default: start with the first item
            dialog.items[0].requestFocus();
        } else {
            // no items
            dialog.requestFocus();
        }
    }

    public final void dismissActiveDialog() {
        removeDialog(activeDialog);
    }

    public final void removeDialog(Dialog dialog) {
        if ((dialog == null) || (dialogs == null) || dialogs.isEmpty()) {
            return;
        }

        dialogs.removeElement(dialog);

        // focus the active leaf of whatever is on top now
        if (dialogs.isEmpty()) {
            activeDialog = null;

            if (rootContainer != null) {
                rootContainer.findFocusLeaf().requestFocus();
            }
        } else {
            activeDialog = ((Dialog) dialogs.lastElement());
            activeDialog.findFocusLeaf().requestFocus();
        }
    }

    /**
     * This is called when the highlighted container is actually shown
     */
    public void onShow() {
    }

    /**
     * Forwards a key to the focused input field, or to the screen's own
     * input field.
     */
    public final boolean fireKey(int keyCode) {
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
     * Cancels the current dialog
     */
    public void cancelDialog() {
        if (activeDialog != null) {
            ((Dialog) activeDialog).active = false;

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
        loadingBar = new BackgroundPanel(this, text, true);
        loadingBar.padding = Theme.padding;
        loadingBar.style = 1;
        loadingBar.animation = 1;
        loadingBar.setBounds(0, 0, MainCanvas.width,
                Theme.headerHeight);
        ((TextLabel) loadingBar).y = -loadingBar.height;
        loadingBar.startAnimation(1000L);
    }

    /**
     * Initializes a text input field on the screen's bottom
     * panel
     */
    public final void initInput(boolean password) {

        textField = new InputField(0, MainCanvas.height - 2 * Theme.barHeight, MainCanvas.width,
                Theme.barHeight);

        textField.selectListener = new Command2(
                -2, PropertiesLoader.lookup("032"), this);

        ((InputField) textField).pressListener = new Command2(-3, PropertiesLoader.lookup("298"),
                this);

        textField.enabled = false;

        textField.handler = this;

        textField.font = Fonts.input;
    }

    /**
     * Called after an action on text has happened
     */
    public void onText(String text) {
    }

    public void handle(Object source) {
        Command2 c = (Command2) ((Object[]) source)[0];

        switch (c.type) {

            case -2: // done with the input
                onText(textField.getText());

            case -4: // cancel input
                removePanel(textField);
                textField.setText("");
                textField.enabled = false;
                break;

            case -3: // show options
                Vector v = new Vector(2);
                v.addElement(new Command2(-5, PropertiesLoader.lookup("154"), this));
                v.addElement(new Command2(-4, PropertiesLoader.lookup("007"), this));
                showMenu(v, 0);
                break;

            case -5: // delete all input
                TextEditor editor = new TextEditor(textField);
                editor.show(false);
                break;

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
                            TextEditor editor1 = new TextEditor(textField);
                            editor1.show(false);
                            textField.activate();
                        }
                    }
                }
                break;
        }
    }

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
