/*
 * Tests the text helpers TextUtil, TextBuilder and Style against a MicroEmulator device that runs
 * without a screen. Before any test, setUp calls startEmulator once; it builds an EmulatorContext
 * from headless display, input and font parts and lets Common set up the default device, which is
 * what gives Font.getFont a font manager to work with. The Style tests then measure real font
 * widths, so they depend on that setup. The other tests use only their own inputs.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

public class TextUtilTest {
    /**
     * Sets the emulator's device up the way org.microemu.app.Headless does, so fonts exist; a
     * device already up (the app another test class started) is kept.
     */
    static void startEmulator() {
        // A non-null device from DeviceFactory is taken as a sign that setup has already run in
        // this JVM, and initParams is not run a second time.
        if (org.microemu.device.DeviceFactory.getDevice() != null) {
            return;
        }
        // The headless flag is set before the J2SE device classes load AWT, so that AWT runs
        // without a display.
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            private DisplayComponent displayComponent = new NoUiDisplayComponent();
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            // The test class is in the default package, so a resource name without a leading slash
            // resolves from the classpath root.
            public java.io.InputStream getResourceAsStream(String name) { return TextUtilTest.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        new Common(context).initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
    }

    /**
     * This runs once for the class, before any test, because the Style tests need the device's
     * fonts.
     */
    @BeforeClass
    public static void setUp() {
        startEmulator();
    }

    @Test
    public void groupsThousandsWithDots() {
        assertEquals("0", TextUtil.formatThousands(0));
        assertEquals("999", TextUtil.formatThousands(999));
        // Digits are grouped in threes from the right, so 1000 gets one dot and 999 gets none.
        assertEquals("1.000", TextUtil.formatThousands(1000));
        assertEquals("1.234.567", TextUtil.formatThousands(1234567));
        // The minus sign stays in front and is not counted as a digit, so -100 gets no dot.
        assertEquals("-1.500", TextUtil.formatThousands(-1500));
        assertEquals("-100", TextUtil.formatThousands(-100));
    }

    @Test
    public void truncatesAndDrawsDigits() {
        // The limit counts characters, so the ninth one, a space, is kept. A string shorter than
        // the limit comes back whole.
        assertEquals("Tiến lên ", TextUtil.truncate("Tiến lên miền Nam", 9));
        assertEquals("Phỏm", TextUtil.truncate("Phỏm", 9));
        // The bound is exclusive: 200 draws from randomDigit(10) must all fall between 0 and 9.
        for (int i = 0; i < 200; i++) {
            int d = TextUtil.randomDigit(10);
            assertTrue(d >= 0 && d < 10);
        }
    }

    @Test
    public void textBuilderCopiesToTheGivenPlace() {
        TextBuilder text = new TextBuilder();
        text.appendString("Phỏm");
        char[] dst = "Bài: ....".toCharArray();
        // The arguments work like String.getChars (source start 0, end 4, target offset 5). "Bài:
        // " is five characters long, so the four dots at 5 to 8 are overwritten.
        text.getChars(0, 4, dst, 5);
        assertEquals("Bài: Phỏm", new String(dst));
    }

    @Test
    public void wrapsWordsIntoTheWidth() {
        Style style = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        String text = "Bạn hãy chọn Menu rồi Đăng ký để đăng ký miễn phí";
        // The width is exactly that of the first four words, so the first line must be those words
        // (checked below).
        int width = style.stringWidth("Bạn hãy chọn Menu");
        String[] lines = style.wrap(text, width);
        assertTrue(lines.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], style.stringWidth(lines[i]) <= width);
            // Joining the lines with single spaces must give back the text, so each break may drop
            // only the one space it falls on.
            joined.append(i > 0 ? " " : "").append(lines[i]);
        }
        assertEquals(text, joined.toString());
        assertEquals("Bạn hãy chọn Menu", lines[0]);
    }

    @Test
    public void wrapsAtLineBreaksAndCutsLongWords() {
        Style style = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        // A newline forces a break even when both words would fit in 200. Empty input gives one
        // empty line, not an empty array.
        assertArrayEquals(new String[]{"một", "hai"}, style.wrap("một\nhai", 200));
        assertArrayEquals(new String[]{""}, style.wrap("", 50));
        String word = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        // A single 36-letter word is wider than the limit, so it must be cut into pieces no wider
        // than five letters. Joined without spaces, the pieces give back the word unchanged.
        String[] lines = style.wrap(word, style.stringWidth("aaaaa"));
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(style.stringWidth(lines[i]) <= style.stringWidth("aaaaa"));
            joined.append(lines[i]);
        }
        assertEquals(word, joined.toString());
    }
}
