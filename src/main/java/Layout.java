public final class Layout {
    public static int colorDark = 4550176;
    public static int colorLight = 131586;
    public static int colorText = 8836858;
    public static int colorWhite = 16777215;
    public static int colorMuted = 8037444;
    public static int colorAccent = 6501171;
    public static int colorAlert = 16711680;
    public static int colorHighlight = 1647632;
    public static int colorSelected = 16748544;
    public static int colorBackdrop = 6129721;
    public static int itemHeight = 20;
    public static int itemWidth = 20;
    public static int itemGap = 8;
    public static int columnCount = 3;
    public static int rowCount = 6;
    public static int padding = 8;
    public static Style background;

    static {
        background = Fonts.defaultStyle;
    }
}
