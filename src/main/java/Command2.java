/*
 * A command pairs a label, an optional icon, a numeric type and attached data with a Handler.
 * execute passes its argument to that handler and does nothing when there is none. The shorter
 * constructors all chain into the four-argument one.
 */
import javax.microedition.lcdui.Image;

// 命令
public final class Command2 {
    private Handler listener;// 命令处理器
    public String label;// 命令显示文本
    public Image icon;// 命令显示图标
    public int type;// 命令类型
    public Object data;// 事件处理数据

    public Command2(String text, Handler listener) {
        // Leaves type at -1 and icon and data at null.
        this(-1, text, listener);
    }

    public Command2(int type, String text, Handler handler) {
        this(-1, text, null, handler);
        this.type = type;
    }

    public Command2(Object data, int type, String text, Handler handler) {
        this(type, text, null, handler);
        this.data = data;
    }

    public Command2(int type, String text, Image icon, Handler listener) {
        this.type = type;
        this.label = text;
        this.icon = icon;
        this.listener = listener;
    }

    public final void execute(Object data) {
        // 将事件派发给处理器
        if (listener != null) {
            listener.handle(data);
        }
    }
}
