/*
 * Shows a dialog that lists DataRecord entries, one block per entry: an avatar chosen by icon,
 * the name with a suffix picked by outcome, a signed money line in the alert style and a rating line
 * below it. The constructor sizes and centres the dialog from the entry count, and paintContent
 * walks the same Vector and draws separators between entries.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoveListPanel extends Dialog
{
    private Vector entries;
    private int inset = Layout.inset;

    public MoveListPanel(Vector entries)
    {
        // x is Layout.inset, the width leaves that margin on both sides, and the height is
        // (40 + 2 * inset) per entry; 3 entries with inset 4 give 144.
        super(Layout.inset, (Display3.height - Layout.itemWidth - (40 + (Layout.inset << 1)) * entries.size()) / 2, Display3.width - (Layout.inset << 1), (40 + (Layout.inset << 1))
            * entries.size());
        middleCommand = GameMidlet.okCommand;
        scrollY = -height;
        this.entries = entries;
    }

    
    public final void paintContent()
    {
        int y = 0;
        for (int i = 0; i < entries.size(); i++)
        {
        	DataRecord item = (DataRecord)entries.elementAt(i);
            Image avatarImage = ImageAssets.getAvatarImage(item.icon);
            if (avatarImage != null)
            {
                Display3.graphics.drawImage(avatarImage, inset + 3, y + 3, 0);
            }
            String label = item.name;

            // Outcomes 0, -1 and 1 each add a looked-up suffix; any other outcome leaves the name as it
            // is.
            if (item.outcome == 0)
            {
                label += PropertiesLoader.lookup("237");
            }
            else if (item.outcome == -1)
            {
                label += PropertiesLoader.lookup("238");
            }
            else if (item.outcome == 1)
            {
                label += PropertiesLoader.lookup("239");
            }
            Fonts.defaultFont.drawString(label, 40 + inset, y + 3, Graphics.TOP | Graphics.LEFT);            

            String ratingText = PropertiesLoader.lookup("211") + ":";            
            String expText = PropertiesLoader.lookup("284");            
            // points 0 shows text 240 instead of a number; otherwise levelPercent gets an explicit sign,
            // so 5 shows as +5 and -3 as -3.
            if (item.points == 0)
            {            	
                ratingText += PropertiesLoader.lookup("240");                
            }
            else if (item.levelPercent >= 0)
            {
                ratingText = ratingText + "+" + item.levelPercent;
            }
            else
            {
                ratingText += item.levelPercent;
            }            
            
            // money 0 also shows text 240; otherwise money is formatted with thousands grouping
            // and the rating line gains a % sign.
            if (item.money == 0)
            {
                expText += PropertiesLoader.lookup("240");                
            }
            else
            {
            	ratingText += "%";
                if (item.money > 0)
                {
                    expText += "+" + TextUtil.formatThousands(item.money);
                }
                else
                {
                    expText += TextUtil.formatThousands(item.money);
                }                
            }
            ImageAssets.getAlertStyle().drawString(expText, 40 + inset, y + 3
                + Fonts.defaultFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            Fonts.defaultFont.drawString(ratingText, 40 + inset, y + 3
                + (Fonts.defaultFont.getHeight() << 1), Graphics.TOP | Graphics.LEFT);

            // Each entry moves y down by inset + 40 + inset, and a separator is drawn under every
            // entry except the last.
            int lineY = y + inset + 40;
            if (i < entries.size() - 1)
            {
                Display3.graphics.setColor(Layout.lineColor);
                Display3.graphics.drawLine(2, lineY + 3, width - 4, lineY + 3);
            }
            y = (lineY + inset);
        }
    }    
}
