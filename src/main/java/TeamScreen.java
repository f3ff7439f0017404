import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TeamScreen extends MenuScreen implements Handler {
    private Command2 battleButton;
    private Command2 closeButton;
    private Command2 resumeButton;
    private Command2 formationButton;
    private Command2 waitButton;
    private Command2 withdrawButton;
    private Command2 cancelButton;
    private Command2 readyButton;
    private Command2 startButton;
    private Command2 moveButton;
    private Command2 upgradeButton;
    private Command2 backButton;
    private Command2 retreatButton;
    private Command2 swapButton;
    public boolean inBattle;
    public Vector heroes = new Vector();
    private long endTime;
    private long currentTime;
    private int duration;
    private int activeSide = -1;
    public byte mapId;
    public byte stageId;
    private boolean finished;
    private BattleEngine battleField;
    private boolean battleActive = false;
    private int cost;
    private int leaderId;
    private int selectedIndex = -1;
    private Vector messages = new Vector();
    private int cooldownTicks; // ticks before the ready toggle is offered again
    private boolean isWideScreen;
    private int scrollOffset;
    private String selfLabel;
    private String enemyLabel;

    private static String lastText = null;

    public static TeamScreen getOrCreate() {
        if (GameMidlet.currentScreen instanceof TeamScreen) {
            return (TeamScreen) GameMidlet.currentScreen;
        } else {
            return (TeamScreen) (GameMidlet.currentScreen = new TeamScreen());
        }
    }

    public TeamScreen() {
        super(true);
        this.screenId = "COTUONG_GAME";
        if (Display3.width > Display3.height) {
            this.isWideScreen = true;
            this.scrollOffset = Display3.centerX - 20;
        } else {
            this.isWideScreen = false;
            this.scrollOffset = 0;
        }
        ImageAssets.loadCoreImages();
        this.leftCommand = new Command2(0, PropertiesLoader.lookup("298"), this);
        this.startButton = new Command2(1, PropertiesLoader.lookup("016"), this);
        this.readyButton = new Command2(2, PropertiesLoader.lookup("018"), this);
        this.formationButton = new Command2(4, PropertiesLoader.lookup("135"), this);
        this.moveButton = new Command2(5, PropertiesLoader.lookup("106"), this);
        this.swapButton = new Command2(6, PropertiesLoader.lookup("021"), this);
        this.upgradeButton = new Command2(7, PropertiesLoader.lookup("027"), this);
        this.retreatButton = new Command2(8, PropertiesLoader.lookup("029"), this);
        this.backButton = new Command2(9, PropertiesLoader.lookup("028"), this);
        this.closeButton = new Command2(12, PropertiesLoader.lookup("007"), this);
        this.battleButton = new Command2(13, PropertiesLoader.lookup("038"), this);
        this.waitButton = new Command2(14, PropertiesLoader.lookup("005"), this);
        this.withdrawButton = new Command2(16, PropertiesLoader.lookup("171"), this);
        this.cancelButton = new Command2(17, PropertiesLoader.lookup("172"), this);
        this.resumeButton = new Command2(20, PropertiesLoader.lookup("298"), this);
        this.finished = false;
        initInput(true);
    }

    public final void resetBattle(String exitMessage) {
        this.leftCommand = null;
        this.middleCommand = this.closeButton;
        this.inBattle = false;
        this.activeSide = -1;
        this.duration = 0;
        this.finished = true;
        if (exitMessage != null) {
            Bubble b = new Bubble();
            b.setText(exitMessage);
            b.layout(60, 2);
        }
    }

    private void buildMenu() {
        boolean teamFull = true;
        for (int i = 0; i < this.heroes.size(); i++) {
            Seat t = (Seat) this.heroes.elementAt(i);
            if (t.id == -1) {
                teamFull = false;
                break;
            }
        }
        Vector items = new Vector();
        if (!this.inBattle && this.leaderId == GameMidlet.roomInfo.id) {
            items.addElement(this.moveButton);
            if (teamFull) {
                items.addElement(this.retreatButton);
            } else {
                items.addElement(GameMidlet.menuInvite);
            }
        }
        if (this.inBattle) {
            items.addElement(GameMidlet.menuSearch);
            if (GameMidlet.roomInfo.id == this.activeSide) {
                items.addElement(new Command2(15, PropertiesLoader.lookup("170"), this));
            }
            items.addElement(this.withdrawButton);
            items.addElement(this.formationButton);
        } else if (teamFull) {
            items.addElement(GameMidlet.menuSearch);
            items.addElement(this.formationButton);
        }
        if (!this.inBattle) {
            items.addElement(this.backButton);
        } else {
            items.addElement(this.cancelButton);
        }
        showMenu(items, 0);
    }

    public final void startBattle(int sideLock, int turnTimeout) {
        this.battleActive = true;
        this.inBattle = true;
        this.middleCommand = this.battleButton;
        this.leftCommand = this.resumeButton;
        this.activeSide = sideLock;
        this.duration = turnTimeout;
        this.finished = false;
        this.endTime = System.currentTimeMillis() + (long) turnTimeout;
        this.battleField = new BattleEngine();
        if (sideLock == GameMidlet.roomInfo.id) {
            Bubble.showMessage(PropertiesLoader.lookup("173"));
        } else {
            BattleEngine.flipped = true;
            Bubble.showMessage(PropertiesLoader.lookup("174"));
        }
    }

    public final boolean handleKey(int keyCode, int modifiers) {
        super.handleKey(keyCode, modifiers);
        if (!this.battleActive) {
            return false;
        }
        if (this.popupMenu == null && MenuScreen.activeDialog == null) {
            this.battleField.keyPressed(keyCode, modifiers);
        }
        return true;
    }

    private void commitMove() {
        if (this.battleField.pendingMoveData != null) {
            this.activeSide = -1;
            RequestSender rs = RequestSender.getInstance();
            rs.sendByteRequest(this.battleField.pendingMoveData[0], this.battleField.pendingMoveData[1]);
            this.battleField.pendingMoveData = null;
        } else {
            this.battleField.selectAtCursor();
        }
    }

    public final void update() {
        if (!this.battleActive) {
            super.update();
            if (this.cooldownTicks > 0) {
                this.cooldownTicks -= 1;
            }

            if (this.leaderId == GameMidlet.roomInfo.id) {
                this.rightCommand = this.moveButton;
                if (!this.readyButton.label.equals(PropertiesLoader.lookup("018"))) {
                    this.readyButton.label = PropertiesLoader.lookup("018");
                }
                boolean autoStart = true;
                for (int i = 0; i < 2; i++) {
                    Seat t = (Seat) this.heroes.elementAt(i);
                    if (t.id == -1) {
                        autoStart = false;
                    } else if (t.id != GameMidlet.roomInfo.id && !t.ready) {
                        autoStart = false;
                    }
                }
                if (autoStart) {
                    this.middleCommand = this.readyButton;
                } else {
                    this.middleCommand = null;
                }
            } else {
                this.rightCommand = null;
                this.middleCommand = this.startButton;
                for (int i = 0; i < 2; i++) {
                    Seat t = (Seat) this.heroes.elementAt(i);
                    if (t.id == GameMidlet.roomInfo.id) {
                        if (t.ready) {
                            if (!this.startButton.label.equals(PropertiesLoader.lookup("017"))) {
                                this.startButton.label = PropertiesLoader.lookup("017");
                            }
                            if (this.cooldownTicks > 0) {
                                this.middleCommand = null;
                            }
                        } else if (!this.startButton.label.equals(PropertiesLoader.lookup("016"))) {
                            this.startButton.label = PropertiesLoader.lookup("016");
                        }
                    }
                }
            }
        } else {
            super.update();
            this.rightCommand = null;
            if (this.finished) {
                this.leftCommand = null;
                this.middleCommand = this.closeButton;
            } else if (this.activeSide == GameMidlet.roomInfo.id) {
                this.middleCommand = this.battleButton;
            } else {
                this.middleCommand = this.waitButton;
            }
            if (this.endTime != 0) {
                this.currentTime = System.currentTimeMillis();
                if (this.currentTime > this.endTime) {
                    this.endTime = 0;
                }
            }
        }
        for (int k = 0; k < Bubble.bubbles.size(); k++) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(k);
            b.tick();
        }
    }

    private void drawHeroLabels() {
        for (int i = 0; i < this.heroes.size(); i++) {
            Seat t = (Seat) this.heroes.elementAt(i);
            Image img = ImageAssets.getAvatarImage(t.icon);
            if (t.id != -1) {
                StringBuffer s = new StringBuffer("(");
                if (t.id == this.activeSide && this.endTime != 0) {
                    long secs = (this.endTime - this.currentTime) / 1000;
                    if (secs > 60) {
                        s.append(secs / 60).append(":").append(secs % 60).append("/");
                    } else {
                        s.append("00:").append(secs).append("/");
                    }
                }
                s.append(t.clock / 60000).append("p").append(")");
                if (GameMidlet.roomInfo.id == t.id) {
                    if (this.isWideScreen && img != null) {
                        Display3.graphics.drawImage(img, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight, 33);
                        Fonts.smallFont.drawString((selfLabel + s), Layout.leftX, Display3.height - Layout.lineHeight - 40 - Fonts.smallFont.getHeight() - 1, 2);
                    } else {
                        Fonts.smallFont.drawString((selfLabel + s), Display3.centerX, Display3.height - Layout.lineHeight - ImageAssets.getAlertStyle().getHeight() - 1, 33);
                    }
                } else {
                    if (this.isWideScreen && img != null) {
                        Display3.graphics.drawImage(img, Display3.centerX - this.scrollOffset, 2, 17);
                        Fonts.smallFont.drawString(enemyLabel + s, Layout.leftX, 44, 2);
                    } else {
                        Fonts.smallFont.drawString(enemyLabel + s, Display3.centerX, 2, 17);
                    }
                }
            }
        }
    }

    public final void applyTurn(int sideId, byte fromQ, byte toQ, int nextSide) {
        this.endTime = System.currentTimeMillis() + (long) this.duration;
        this.activeSide = nextSide;
        if (sideId == GameMidlet.roomInfo.id) {
            BattleEngine.moveReceived = true;
        } else {
            this.battleField.receiveMove(fromQ, toQ);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!this.battleActive) {
            super.pointerPressed(x, y);
            return;
        }
        if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
            this.battleField.pointerMoved(x, y);
        } else {
            super.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (!this.battleActive) {
            super.pointerReleased(x, y);
            return;
        }
        if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
            this.battleField.pointerPressed(x, y);
            commitMove();
        } else {
            super.pointerReleased(x, y);
        }
    }

    public final void paintContent() {
        if (!this.battleActive) {
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            Fonts.defaultFont.drawString((PropertiesLoader.lookup("076") + TextUtil.formatThousands((long) this.cost) + " " + PropertiesLoader.lookup("036")), Display3.centerX, Display3.centerY - 15, 3);
            this.drawTeam();
            Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            int offsetY = Display3.height - 65;
            for (int n = this.messages.size() - 1; n >= 0; n--) {
                String msg = (String) this.messages.elementAt(n);
                Fonts.defaultFont.drawString(msg, 10, offsetY, 0);
                offsetY -= Layout.lineHeight;
            }
            Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            super.paintContent();
        } else {
            if (this.battleField != null) {
                this.battleField.paint();
            }
            this.drawHeroLabels();
            super.paintContent();
        }
        for (int n = 0; n < Bubble.bubbles.size(); n++) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(n);
            b.draw();
        }
    }

    public final void onShow() {
        super.onShow();
        ImageAssets.loadHelpImages();
    }

    public final void onHide() {
        ImageAssets.releaseHelpImages();
    }

    public final void handle(Object e) {
        Command2 it = (Command2) ((Object[]) e)[0];
        switch (it.type) {
            case 0: {
                this.buildMenu();
                return;
            }
            case 5: {
                Vector t = new Vector();
                t.addElement(this.swapButton);
                t.addElement(this.upgradeButton);
                this.showMenu(t, 0);
                return;
            }
            case 6: {
                GameMidlet.showInputDialog(PropertiesLoader.lookup("049"), new Command2(10, PropertiesLoader.lookup("035"), this), GameMidlet.cancelCommand, 1);
                return;
            }
            case 7: {
                GameMidlet.showInputDialog(PropertiesLoader.lookup("027"), new Command2(11, PropertiesLoader.lookup("035"), this), GameMidlet.cancelCommand, 3);
                return;
            }
            case 8: {
                this.recallOthers();
                return;
            }
            case 15: {
                RequestSender.getInstance();
                Message msg = new Message();
                msg.put("ns", "v.c");
                msg.put("a", new Integer(32));
                msg.put("s", Boolean.TRUE);
                GameMidlet.engine.send(msg);
                break;
            }
            case 16: {
                RequestSender.getInstance();
                Message msg = new Message();
                msg.put("ns", "v.c");
                msg.put("a", new Integer(48));
                GameMidlet.engine.send(msg);
                break;
            }
            case 17: {
                this.resetBattle("");
                GameMidlet.setBusy(true);
                GameMidlet.engine.leaveRoom();
                GameMidlet.setBusy(true);
                if (BoardListScreen.selectedBoard == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.mapId);
                return;
            }
            case 9: {
                GameMidlet.setBusy(true);
                GameMidlet.engine.leaveRoom();
                if (BoardListScreen.selectedBoard == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.mapId);
                return;
            }
            case 10: {
                MessageDialog dlg = (MessageDialog) MenuScreen.activeDialog;
                try {
                    int newCost = Integer.parseInt(dlg.inputField.getText());
                    if (newCost < 0) {
                        return;
                    }
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (newCost > GameMidlet.roomInfo.getTime()) {
                        GameMidlet.showAlert(PropertiesLoader.lookup("065") + GameMidlet.roomInfo.subtitle);
                        return;
                    }
                    GameMidlet.engine.placeBet(newCost);
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            case 11:
                MessageDialog dlg = (MessageDialog) MenuScreen.activeDialog;
                GameMidlet.engine.sendText(dlg.inputField.getText());
                GameMidlet.showAlert(PropertiesLoader.lookup("055"), true);
                return;
            case 20: {
                this.buildMenu();
                return;
            }
            case 2: {
                for (int i = 0; i < this.heroes.size(); i++) {
                    Seat t = (Seat) this.heroes.elementAt(i);
                    if (t.id != GameMidlet.roomInfo.id && !t.ready || t.id == -1) {
                        this.showError(PropertiesLoader.lookup("017"));
                        return;
                    }
                }
                if (this.cost > GameMidlet.roomInfo.getTime()) {
                    GameMidlet.showAlert(PropertiesLoader.lookup("080"));
                    return;
                }
                GameMidlet.setBusy(true);
                GameMidlet.engine.startGame();
                return;
            }
            case 1: {
                Seat sel = (Seat) this.heroes.elementAt(this.selectedIndex);
                boolean isReady = !sel.ready;
                if (isReady) {
                    if (GameMidlet.roomInfo.getTime() < this.cost) {
                        GameMidlet.showAlert(PropertiesLoader.lookup("078"));
                        return;
                    }
                    this.cooldownTicks = 50;
                }
                GameMidlet.setBusy(true);
                GameMidlet.engine.setReady(isReady);
                return;
            }
            case 4: {
                for (int i = 0; i < this.heroes.size(); i++) {
                    Seat t = (Seat) this.heroes.elementAt(i);
                    if (t.id != GameMidlet.roomInfo.id && t.id != -1) {
                        GameMidlet.clearScreen();
                        GameMidlet.engine.requestPlayerInfo(t.id);
                        PlayerSelection.selectedAvatar = t.icon;
                    }
                }
                return;
            }
            case 13: {
                this.commitMove();
                return;
            }
            case 14: {
                return;
            }
            case 12: {
                this.battleActive = false;
                this.leftCommand = this.resumeButton;
                return;
            }
            case 18: {
                ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                RequestSender rs = RequestSender.getInstance();
                rs.sendToggleRequest(true);
                return;
            }
            case 19: {
                RequestSender rs = RequestSender.getInstance();
                rs.sendToggleRequest(false);
                ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                return;
            }
            case 21: {
                if (!Display3.isShowing(TeamScreen.getOrCreate())) {
                    MenuScreen.popScreen(null);
                }
                GameMidlet.setBusy(true);
                if (BoardListScreen.selectedBoard == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.mapId);
                return;
            }
            default: {
                super.handle(e);
                return;
            }
        }
    }

    public final void loadBackground() {
        Dialog.showMessage(PropertiesLoader.lookup("168"), new Command2(18, PropertiesLoader.lookup("019"), this), null, new Command2(19, PropertiesLoader.lookup("020"), this));
    }

    public final void slideTo(int target, boolean direction) {
        super.slideTo(0, direction);
    }

    public final void setup(byte mid, byte sid, int side, int cost, Vector heroes) {
        this.mapId = mid;
        this.stageId = sid;
        this.cost = cost;
        this.heroes = heroes;
        this.setLeader(side);
        for (int n = 0; n < heroes.size(); n++) {
            Seat t = (Seat) heroes.elementAt(n);
            if (t.id == GameMidlet.roomInfo.id) {
                this.selectedIndex = n;
                break;
            }
        }
        for (int n = 0; n < heroes.size(); n++) {
            Seat h = (Seat) heroes.elementAt(n);
            if (h.id == GameMidlet.roomInfo.id) {
                this.selfLabel = TeamScreen.fitText(h.name);
            } else {
                this.enemyLabel = TeamScreen.fitText(h.name);
            }
        }
    }

    public final void onText(String text) {
        TeamScreen.showBattleMessage(GameMidlet.roomInfo.id, text);
        GameMidlet.engine.sendChat(text);
    }

    public static void showBattleMessage(int sideId, String text) {
        int alignment;
        if (GameMidlet.roomInfo.id == sideId) {
            alignment = 0;
        } else {
            alignment = 2;
        }
        Bubble b = new Bubble();
        b.setText(text);
        b.layout(40, alignment);
    }

    public final int getLeaderId() {
        return this.leaderId;
    }

    public final Seat findHero(int sideId) {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            if (t.id == sideId) {
                return t;
            }
        }
        return null;
    }

    private void recallOthers() {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            if (t.id != GameMidlet.roomInfo.id && t != null) {
                GameMidlet.engine.kick(t.id);
            }
        }
    }

    private void drawTeam() {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            Image portrait = ImageAssets.getAvatarImage(t.icon);
            if (GameMidlet.roomInfo.id == t.id) {
                if (t.id != -1) {
                    if (portrait != null) {
                        Display3.graphics.drawImage(portrait, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight, 33);
                    }
                    Fonts.defaultFont.drawString(t.name, Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - 40, 20);
                    ImageAssets.getAlertStyle().drawString(t.subtitle, Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - ImageAssets.getAlertStyle().getHeight() - Fonts.defaultFont.getHeight(), 20);
                    Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") + " " : "Lv:") + t.stats.first + "+" + t.stats.third + "%", Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - Fonts.defaultFont.getHeight(), 20);
                    if (t.id == this.leaderId) {
                        Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight - 40 - 5, 3);
                    } else if (t.ready) {
                        Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight - 40 - 5, 3);
                    }
                }
            } else if (t.id != -1) {
                if (portrait != null) {
                    Display3.graphics.drawImage(portrait, Display3.centerX - this.scrollOffset, 1, 17);
                }
                Fonts.defaultFont.drawString(t.name, Display3.centerX - this.scrollOffset + 20, 1, 0);
                ImageAssets.getAlertStyle().drawString(t.subtitle, Display3.centerX - this.scrollOffset + 20, Fonts.defaultFont.getHeight() + 1, 20);
                Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") + ":" : "Lv:") + t.stats.first + "+" + t.stats.third + "%", Display3.centerX - this.scrollOffset + 20, Fonts.defaultFont.getHeight() * 2 + 2, 20);
                if (t.id == this.leaderId) {
                    Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX - this.scrollOffset, 45, 3);
                } else if (t.ready) {
                    Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX - this.scrollOffset, 45, 3);
                }
            }
        }
    }

    public final void setHero(int slot, Seat hero) {
        this.heroes.setElementAt(hero, slot);
        if (hero.id == GameMidlet.roomInfo.id) {
            this.selfLabel = TeamScreen.fitText(hero.name);
            return;
        }
        this.enemyLabel = TeamScreen.fitText(hero.name);
    }

    private static String fitText(String text) {
        // On wide screens, cut characters off the end until the label fits beside the board
        int maxLen;
        String t = text;
        if (Display3.width > Display3.height && t.length() > 3) {
            maxLen = Display3.width - Display3.height - Layout.margin;
            if (Display3.width > Display3.height + 40) {
                maxLen = (Display3.width - Display3.height - 40 + 40) >> 1;
            }
            while (Fonts.smallFont.stringWidth(t + " (00)") > maxLen && t.length() > 1) {
                t = t.substring(0, t.length() - 1);
            }
        }
        return t;
    }

    public final void clearHeroSlot(int id) {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            if (t.id == id) {
                t.id = -1;
            }
        }
    }

    public final void setLeader(int id) {
        this.leaderId = id;
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            if (t.id == this.leaderId) {
                t.ready = true;
            }
        }
    }

    public final void setReady(int sideId, boolean ready) {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            if (t.id == sideId) {
                t.ready = ready;
                if (t.ready) {
                    TeamScreen.showBattleMessage(sideId, t.name + PropertiesLoader.lookup("082"));
                }
            }
        }
    }

    public final void setCost(int c) {
        this.cost = c;
        for (int i = 0; i < this.heroes.size(); i++) {
            Seat t = (Seat) this.heroes.elementAt(i);
            t.ready = false;
        }
    }

    public final void clearReady() {
        for (int n = 0; n < this.heroes.size(); n++) {
            Seat t = (Seat) this.heroes.elementAt(n);
            t.ready = false;
        }
    }

    public static void showError(String message) {
        Bubble b = new Bubble();
        b.setText(message);
        b.layout(30, 4);
    }

    public final void onSideChanged(int id1) {
        if (id1 == GameMidlet.roomInfo.id) {
            Dialog.showMessage(PropertiesLoader.lookup("052"), null, new Command2(21, PropertiesLoader.lookup("035"), this), null);
        }
    }
}
