import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text style: a phone font, a text colour and an optional outline colour. Drawing honours every
 * anchor the screens pass, VCENTER included, by placing the text itself.
 */
public final class Style {
    /** The emoticon table of the text picker: cell size, codes, and their strip of square cells side by side (/ma.dat entry 6). */
    public static int emoticonSize = 24;
    public static String[] emoticonCodes = {":)", ":(", ":D", ";)", ":P"};
    public static Image emoticonStrip;

    public Font face;
    public int color;
    public int outline;
    private boolean outlined;

    public Style(Font face, int color) {
        this.face = face;
        this.color = color & 0xffffff;
    }

    public Style(Style base, int color, int outline) {
        this(base.face, color);
        this.outline = outline & 0xffffff;
        this.outlined = true;
    }

    public final void drawString(String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        Graphics g = Display3.graphics;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= face.stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= face.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= face.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= face.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= face.getBaselinePosition();
        }
        g.setFont(face);
        if (outlined) {
            g.setColor(outline);
            g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final int getHeight() {
        return face.getHeight();
    }

    public final int stringWidth(String text) {
        return text == null ? 0 : face.stringWidth(text);
    }

    /**
     * Breaks the text into lines no wider than width: at line breaks, else at the last space that
     * fits, else inside a word that alone is too wide.
     */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int start = 0;
        int len = text.length();
        while (start <= len) {
            int nl = text.indexOf('\n', start);
            int end = nl < 0 ? len : nl;
            String para = text.substring(start, end);
            while (face.stringWidth(para) > width && para.length() > 1) {
                int cut = para.length();
                while (cut > 1 && face.stringWidth(para.substring(0, cut)) > width) {
                    cut--;
                }
                int space = para.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(para.substring(0, cut));
                para = para.substring(space > 0 ? cut + 1 : cut);
            }
            lines.addElement(para);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
