import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceImageLoader {

    private static byte[] cache = null;

    private static String resourcePath;

    /** Offset của từng entry trong file gói ảnh */
    private static int[] offsetTable = null;

    /** Số lần đọc dữ liệu từ file gói */
    public static int loadCount = 0;

    /**
     * Thiết lập file gói ảnh cần dùng.
     * Phải được gọi trước khi gọi loadBytes hoặc loadImage.
     */
    public static void setResourcePath(String path) {
        offsetTable = null;
        resourcePath = path;
    }

    /**
     * Bỏ qua tham số mode, luôn tải entry số 2 của file gói.
     */
    public static Image loadImage(String path, byte mode) {
        setResourcePath(path);
        return loadImage((byte) 2);
    }

    /** Đọc bảng offset từ đầu file chỉ một lần */
    private static void ensureOffsets() {
        if (offsetTable != null)
            return;
        try {
            InputStream is = ResourceImageLoader.class.getResourceAsStream(resourcePath);
            DataInputStream dis = new DataInputStream(is);

            int count = dis.readInt();                 // số entry
            offsetTable = new int[count];
            int dataStart = (count << 2) + 4;          // 4 bytes count + 4*(count) byte offsets

            for (int i = 0; i < count; i++) {
                int delta = dis.readInt();
                offsetTable[i] = dataStart + delta;
            }

            dis.close();
        } catch (Exception e) {
            // bỏ qua lỗi
        }
    }

    /**
     * Lấy mảng byte của entry[index].
     */
    public static byte[] loadBytes(int index) {
        ensureOffsets();

        byte[] data = new byte[1];
        DataInputStream dis = null;
        try {
            InputStream is = ResourceImageLoader.class.getResourceAsStream(resourcePath);
            dis = new DataInputStream(is);

            int nextOff = offsetTable[index + 1];
            int thisOff = offsetTable[index];
            int size = nextOff - thisOff;

            data = new byte[size];
            dis.skipBytes(thisOff);
            dis.readFully(data);
        } catch (Exception e) {
            // bỏ qua lỗi
        } finally {
            try {
                dis.close();
            } catch (Exception e) {
            }
        }
        loadCount++;
        return data;
    }

    /**
     * Load 1 ảnh từ gói ảnh theo index.
     * Lỗi thì trả về ảnh 1x1.
     */
    public static Image loadImage(byte index) {
        ensureOffsets();

        Image img = Image.createImage(1, 1);
        try {
            byte[] data = loadBytes(index);
            img = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            // bỏ qua lỗi
        }
        loadCount++;
        return img;
    }
}
