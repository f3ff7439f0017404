import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field. Typing a key on it, or tapping it, opens the phone's own text editor
 * (activate); its OK stores the text back (TextInputListener), and that edit is reported to
 * changeListener with a command of type -6. inputType: 1 digits, 2 password, else any text.
 */
public class InputField extends UiComponent {
    public static Style defaultStyle;
    public static final Command2 EDITED = new Command2(-6, "", null);

    public Style font = defaultStyle;
    public Style focusedFont;
    public Style background;
    public String hint;
    public int inputType;
    public String inputMode;
    public Handler changeListener;
    /** True while the phone's editor is open for this field. */
    public boolean active;
    public boolean disabled;
    /** Input-mode badge at the right end while editing. */
    public int badgeWidth;
    public Style modeFont = Fonts.smallFont;
    public String[] modeLabels = {"abc", "123", "***", "abc"};
    public int modeIndex;
    protected String text = "";

    public InputField() {
        this(0, 0, 0, 0);
    }

    public InputField(int x, int y, int width, int height) {
        super(x, y, width, height);
        padding = 2;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        boolean edited = active;
        this.text = text == null ? "" : text;
        active = false;
        layout();
        if (edited && changeListener != null) {
            changeListener.handle(new Object[]{EDITED, this});
        }
    }

    public void layout() {
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        layout();
    }

    /** Opens the phone's text editor on this field's text. */
    public final void activate() {
        int constraints = inputType == 1 ? TextField.NUMERIC : inputType == 2 ? TextField.PASSWORD : TextField.ANY;
        TextBox box = new TextBox(hint == null ? "" : hint, text, 256, constraints);
        box.addCommand(new Command(PropertiesLoader.lookup("035"), Command.OK, 1));
        box.addCommand(new Command(PropertiesLoader.lookup("127"), Command.CANCEL, 2));
        box.setCommandListener(new TextInputListener(this, box));
        modeIndex = inputType > 3 ? 0 : inputType;
        active = true;
        Display.getDisplay(Display3.instance.midlet).setCurrent(box);
    }

    public boolean handleKeyPressed(int action, int keyCode) {
        if (action == 0 && keyCode > 0 && !disabled) {
            activate();
            return true;
        }
        return super.handleKeyPressed(action, keyCode);
    }

    public boolean handlePointerReleased(int x, int y) {
        if (pressed && !dragging && !disabled) {
            pressed = false;
            activate();
            return true;
        }
        return super.handlePointerReleased(x, y);
    }

    /** A field whose text is light is filled dark, one whose text is dark light, so that the text reads in both states. */
    public void paintBackground() {
        int c = (focused && focusedFont != null ? focusedFont : font).color;
        boolean lightText = (c >> 16) + (c >> 8 & 255) + (c & 255) > 384;
        Display3.graphics.setColor(lightText ? (focused ? 0x333333 : 0x000000) : (focused ? 0xffffff : 0xdddddd));
        Display3.graphics.fillRoundRect(0, 0, width - 1, height - 1, Layout.arcSize, Layout.arcSize);
    }

    protected void paintFrame() {
        Display3.graphics.setColor(focused ? Layout.colorSelected : Layout.colorMuted);
        Display3.graphics.drawRoundRect(0, 0, width - 1, height - 1, Layout.arcSize, Layout.arcSize);
    }

    public void paintLabel() {
        Style f = focused && focusedFont != null ? focusedFont : font;
        int h = height - ((margin + padding) << 1);
        if (text.length() == 0) {
            if (hint != null) {
                Display3.graphics.setColor(0x888888);
                Display3.graphics.setFont(f.face);
                Display3.graphics.drawString(hint, 0, h - f.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        String shown = text;
        if (inputType == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = text.length(); --i >= 0; ) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        f.drawString(shown, 0, h - f.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
    }

    public void paintBadge() {
    }

    public void paintContent() {
        paintLabel();
        paintBadge();
    }

    public void paintBorder() {
        paintFrame();
    }
}
