public final class Layout {
    public static int colorDark = 4550176;
    public static int backgroundColor = 131586;
    public static int lineColor = 8836858;
    public static int colorWhite = 16777215;
    public static int colorMuted = 8037444;
    public static int colorAccent = 6501171;
    public static int colorAlert = 16711680;
    public static int panelColor = 1647632;
    public static int colorSelected = 16748544;
    public static int colorBackdrop = 6129721;
    public static int itemHeight = 20;
    public static int itemWidth = 20;
    public static int itemGap = 8;
    public static int inset = 3;
    public static int arcSize = 6;
    public static int padding = 8;
    public static Style background;
    /** Height of the title bar and of the soft-key bar, and the inset the screens keep for them. */
    public static int barHeight = 24;
    public static int commandBarHeight = 24, lineGap = 24, rowHeight = 24;
    /** Top edge of the name under the top seat of a table. */
    public static int topRow = 2, titleY = 2, titleHeight = 2, contentTop = 2;
    public static int textX = 4, leftX = 4;
    /** Text line of dialogs; StartupTask sets it from the font. */
    public static int lineHeight = 20;
    public static int spacing = 2;
    public static int margin = 4;
    public static int itemSpacing = 1;
    public static int barGradientTop = 0x456E20;
    public static int barGradientBottom = 0x192410;
    public static int highlightColor = 0xFFCC00;
    public static int accentColor = 0xFF9100;
    public static int fillColor = 0xFFFFCC;

    static {
        background = Fonts.defaultStyle;
    }
}
