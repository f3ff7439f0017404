/*
 * Row data a list shows for each entry: icons, name, label, time and subtitle.
 */
import javax.microedition.lcdui.Image;

public interface Display2 {
    Image getIcon();

    Image getStatusIcon();

    String getName();

    String getLabel();

    String getShortTime();

    String getSubtitle();
}
