/*
 * Loads and holds the program's images as static fields, read by index from two packed resource
 * files through ResourceImageLoader, where setResourcePath first picks the file and each loader
 * call then names an entry. loadAllImages fills the main interface set from the main file, builds
 * the arrow-frame composites and hands shared images to Style and Fonts. The game-file groups
 * (board pieces, sprite sheets, banners, effects, info) each have a load method and a release
 * method that nulls the same fields, and most loaders return early when their key field is already
 * set. Avatar images go through a Hashtable cache that is backed by the record store and falls
 * back to a request to the engine, and four Style objects are created on first use.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageAssets {

    public static Image logo;
    /**
     * Resource file selected by loadAllImages; gameDataPath below is used by every other loader.
     */
    private static String mainDataPath = "/ma.dat";

    public static byte shadowAlpha = 16;

    public static Image backgroundImage;

    public static Image buttonImage;

    public static Image placeholderImage;
    public static Image titleImage;

    /**
     * Four equal-height horizontal bands cut from one image by loadAllImages.
     */
    public static Image[] cornerImages;

    public static Image[] arrowImages;
    public static Image[] frameImages;

    /**
     * frameSource and arrowSource are set only by loadAllImages and must be loaded before
     * buildArrowFrame runs.
     */
    private static Image frameSource;

    private static Image arrowSource;

    public static Image iconImage;

    public static Image coinImage;

    public static Image heartImage;
    public static Image[] statusIcons;
    public static Image[] tileImages;
    public static Image rankImage;
    public static Image emblemImage;
    /**
     * Loaded by loadAllImages and centred by renderScreenBackdrop, so that method needs
     * loadAllImages to have run first.
     */
    private static Image screenBackdrop;

    private static String gameDataPath = "/ga.dat";

    public static Image chessPiecesImage;
    public static Image menuImage;
    public static Image ownerMarkImage;
    public static Image readyMarkImage;
    public static Image coTuongPiecesImage;

    public static Image coTuongSelectorImage;
    public static Image infoImage;

    public static Image cursorImage;

    public static FrameStrip spriteSheet;

    public static FrameStrip tintedSpriteSheet;

    public static Image[] spriteFrames;
    public static FrameStrip effectSheet;
    public static Image[] bannerFrames;
    public static Image bannerImage;

    private static Style accentStyle;
    private static Style dangerStyle;
    private static Style alertStyle;
    private static Style primaryStyle;

    /**
     * Maps "av" plus an avatar id to an Image; an entry holds placeholderImage until a real image
     * replaces it.
     */
    private static Hashtable imageCache;

    static {
        imageCache = new Hashtable();
    }

    /**
     * Composites frameSource with copies of arrowSource. A higher direction falls through its
     * cases, so it also draws every lower-numbered arrow: 1 gives the plain arrow at the left
     * edge, 2 adds a 180-degree copy at the right edge, and 3 and 4 add transforms 5 and 6.
     * Direction 0 matches no case and yields the bare frame.
     */
    private static Image buildArrowFrame(int direction, boolean trimmed) {
        Image composite;
        if (trimmed) {
            // A trimmed frame is 20 pixels shorter than the source.
            composite = Image.createImage(frameSource.getWidth(), frameSource.getHeight() - 20);
        } else {
            composite = Image.createImage(frameSource.getWidth(), frameSource.getHeight());
        }

        Graphics g = composite.getGraphics();
        int w = composite.getWidth();
        int h = composite.getHeight();

        if (trimmed) {
            // Copies source rows 10 through h+9 into the trimmed canvas, which drops the top 10
            // and bottom 10 rows.
            g.drawRegion(frameSource, 0, 10, w, h, 0, 0, 0, 20);
        } else {
            g.drawImage(frameSource, 0, 0, 20);
        }

        switch (direction) {
            case 4:
                g.drawRegion(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), 6, (h - arrowSource.getHeight() >> 1), w - arrowSource.getWidth(), 20);
            case 3:
                g.drawRegion(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), 5, (h - arrowSource.getHeight() >> 1), 0, 20);
            case 2:
                g.drawRegion(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), 3, w - arrowSource.getWidth(), (h - arrowSource.getHeight() >> 1), 20);
            case 1:
                g.drawImage(arrowSource, 0, (composite.getHeight() >> 1) - (arrowSource.getHeight() >> 1), 20);
                break;
        }

        // -1 is 0xFFFFFFFF, opaque white; masking with 0xffffff keeps the colour and clears the
        // alpha byte.
        int[] pixels = new int[w * h];
        composite.getRGB(pixels, 0, w, 0, 0, w, h);

        // Opaque white becomes fully transparent
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == -1) {
                pixels[i] &= 0xffffff;
            }
        }

        // Passing true makes createRGBImage honour the cleared alpha values.
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Returns a cached image for the id, or the placeholder. The placeholder is stored before any
     * load attempt, so a second call for the same id returns the cache hit at once and
     * requestAvatar runs at most once per id until cacheImage supplies the real image. Ids 0 and
     * -1 always get the placeholder and are never looked up.
     */
    public static Image getAvatarImage(short avatarId) {
        String key = new StringBuffer().append("av").append(String.valueOf(avatarId)).toString();
        Image cached = (Image) imageCache.get(key);
        if (cached != null) {
            return cached;
        }

        Image placeholder = placeholderImage;
        imageCache.put(key, placeholder);

        if (avatarId == 0 || avatarId == -1) {
            return placeholder;
        }

        // A record-store hit replaces the placeholder in the cache inside loadCachedImage; a miss
        // asks the engine to fetch the avatar.
        Image loaded = loadCachedImage(key);
        if (loaded == null) {
            GameMidlet.engine.requestAvatar(avatarId);
        } else {
            placeholder = loaded;
        }

        return placeholder;
    }

    /**
     * Reads record 1 of the store named "image_" plus the key. Any exception while reading or
     * decoding yields null, and only a decoded image is put in the cache.
     */
    private static Image loadCachedImage(String name) {
        Image img = null;
        try {
            byte[] data = RecordStore2.readRecord(new StringBuffer().append("image_").append(name).toString(), 1);
            img = data == null ? null : Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            // silently ignore
        }

        if (img != null) {
            imageCache.put(name, img);
            return img;
        }
        return img;
    }

    /**
     * Uses the same "av" key as getAvatarImage, so the decoded image replaces the cached
     * placeholder. The bytes are then saved under the record name that loadCachedImage reads. If
     * createImage throws, nothing is cached or saved; a failed write is ignored and leaves the
     * image in memory only.
     */
    public static void cacheImage(int id, byte[] imageData) {
        if (imageData == null) {
            return;
        }
        String key = new StringBuffer().append("av").append(id).toString();
        imageCache.put(key, Image.createImage(imageData, 0, imageData.length));

        try {
            RecordStore2.writeRecord(new StringBuffer().append("image_").append(key).toString(), imageData);
        } catch (Exception e) {
        }
    }

    public static void loadCoreImages() {
        // The resource path is shared state, so each game-file loader selects it again in case the
        // last load used the main file.
        ResourceImageLoader.setResourcePath(gameDataPath);
        menuImage = ResourceImageLoader.loadImage((byte) 0);
        readyMarkImage = ResourceImageLoader.loadImage((byte) 10);
        ownerMarkImage = ResourceImageLoader.loadImage((byte) 11);
    }

    public static void loadChessPieces() {
        // Returns early when loaded; releaseChessPieces nulls the field so the next call reads it
        // again.
        if (chessPiecesImage != null) return;

        ResourceImageLoader.setResourcePath(gameDataPath);
        chessPiecesImage = ResourceImageLoader.loadImage((byte) 13);
    }

    public static void releaseChessPieces() {
        chessPiecesImage = null;
    }

    /**
     * Has no loaded check, so each call reads both images again.
     */
    public static void loadCoTuongImages() {
        ResourceImageLoader.setResourcePath(gameDataPath);
        coTuongPiecesImage = ResourceImageLoader.loadImage((byte) 14);
        coTuongSelectorImage = ResourceImageLoader.loadImage((byte) 15);
    }

    public static void releaseCoTuongImages() {
        coTuongPiecesImage = null;
        coTuongSelectorImage = null;
    }

    public static void loadEffectSheet() {
        if (effectSheet != null) return;

        ResourceImageLoader.setResourcePath(gameDataPath);
        // A five-frame strip; loading it also brings in the sprite sheets that loadInfoImage
        // shares.
        effectSheet = new FrameStrip(ResourceImageLoader.loadImage((byte) 16), 5);
        loadSpriteSheets();
    }

    public static void releaseEffectSheet() {
        // Also drops the sprite sheets, even when infoImage still uses them.
        effectSheet = null;
        releaseSpriteSheets();
    }

    public static void releaseSpriteSheets() {
        cursorImage = null;
        spriteFrames = null;
        spriteSheet = null;
        tintedSpriteSheet = null;
    }

    public static void loadInfoImage() {
        if (infoImage != null) {
            return;
        }

        ResourceImageLoader.setResourcePath(gameDataPath);
        infoImage = ResourceImageLoader.loadImage((byte) 12);
        loadSpriteSheets();
    }

    public static void loadSpriteSheets() {
        // The guard checks only spriteSheet, and releaseSpriteSheets nulls it along with every
        // field set below.
        if (spriteSheet != null) return;

        ResourceImageLoader.setResourcePath(gameDataPath);
        Image sprites = ResourceImageLoader.loadImage((byte) 4);
        spriteSheet = new FrameStrip(sprites, 13);
        // The second sheet is built from a copy passed through Draw.replaceColor with 0 and
        // -65536; both sheets are cut into 13 frames.
        tintedSpriteSheet = new FrameStrip(Draw.replaceColor(sprites, 0, -65536), 13);
        spriteFrames = new Image[14];
        cursorImage = ResourceImageLoader.loadImage((byte) 1);

        // Indices 4 to 7 hold this strip in reverse, so spriteFrames[4] is frame 3 and
        // spriteFrames[7] is frame 0.
        FrameStrip strip = new FrameStrip(ResourceImageLoader.loadImage((byte) 8), 4);
        spriteFrames[4] = strip.getFrame(3);
        spriteFrames[5] = strip.getFrame(2);
        spriteFrames[6] = strip.getFrame(1);
        spriteFrames[7] = strip.getFrame(0);

        // Indices 0 to 3 are likewise reversed: spriteFrames[0] is frame 3 of entry 7.
        FrameStrip strip2 = new FrameStrip(ResourceImageLoader.loadImage((byte) 7), 4);
        spriteFrames[0] = strip2.getFrame(3);
        spriteFrames[1] = strip2.getFrame(2);
        spriteFrames[2] = strip2.getFrame(1);
        spriteFrames[3] = strip2.getFrame(0);

        FrameStrip strip3 = new FrameStrip(ResourceImageLoader.loadImage((byte) 6), 3);
        spriteFrames[8] = strip3.getFrame(0);
        spriteFrames[9] = strip3.getFrame(1);
        spriteFrames[10] = strip3.getFrame(2);
        spriteFrames[11] = ResourceImageLoader.loadImage((byte) 2);
        spriteFrames[12] = ResourceImageLoader.loadImage((byte) 3);
        // Index 13 is index 12 scaled to 26 by 32.
        spriteFrames[13] = Draw.scaleImage(spriteFrames[12], 26, 32);
    }

    public static void loadBannerFrames() {
        if (bannerFrames != null) return;

        ResourceImageLoader.setResourcePath(gameDataPath);
        // Loads chessPiecesImage as well, even when it is already set; releaseBannerFrames leaves
        // it in place.
        chessPiecesImage = ResourceImageLoader.loadImage((byte) 13);
        FrameStrip strip = new FrameStrip(ResourceImageLoader.loadImage((byte) 5), 4);
        bannerFrames = new Image[3];
        // The order is frames 0, 2, 1, and frame 3 becomes bannerImage.
        bannerFrames[0] = strip.getFrame(0);
        bannerFrames[1] = strip.getFrame(2);
        bannerFrames[2] = strip.getFrame(1);
        bannerImage = strip.getFrame(3);
    }

    public static void releaseInfoImage() {
        infoImage = null;
        releaseSpriteSheets();
    }

    public static void releaseBannerFrames() {
        bannerFrames = null;
        bannerImage = null;
    }

    public static void renderScreenBackdrop() {
        // Draws into an offscreen buffer the size of the screen and then publishes it as
        // MenuScreen.logo.
        Image buffer = Image.createImage(Display3.width, Display3.height);
        Graphics g = buffer.getGraphics();

        g.setColor(Layout.backgroundColor);
        g.fillRect(0, 0, Display3.width, Display3.height);

        // The glow goes in a centred square whose side is the shorter screen side; subtraction
        // binds before the shift, so on a 240 by 320 screen the square has side 240 at x 0, y 40.
        int shortSide = Display3.width > Display3.height ? Display3.height : Display3.width;
        Draw.drawGlowCircle(g, 2766882, Layout.backgroundColor, Display3.width - shortSide >> 1, Display3.height - shortSide >> 1, shortSide, shortSide);

        int cx = Display3.centerX;
        int cy = Display3.centerY;
        // Anchor 3 is HCENTER|VCENTER, which centres the backdrop on the screen centre.
        g.drawImage(screenBackdrop, cx, cy, 3);

        MenuScreen.logo = buffer;
    }

    /**
     * Each style getter builds its Style once on first call and returns that same instance
     * afterwards, so Fonts must be ready before the first call.
     */
    public static Style getPrimaryStyle() {
        if (primaryStyle == null) {
            primaryStyle = new Style(Fonts.defaultFont, -65536, -1);
        }
        return primaryStyle;
    }

    public static Style getDangerStyle() {
        if (dangerStyle == null) {
            dangerStyle = new Style(Fonts.defaultFont, -65536, -8401);
        }
        return dangerStyle;
    }

    public static Style getAccentStyle() {
        if (accentStyle == null) {
            accentStyle = new Style(Fonts.defaultFont, 0, -256);
        }
        return accentStyle;
    }

    public static Style getAlertStyle() {
        if (alertStyle == null) {
            alertStyle = new Style(Fonts.alertFont, Layout.colorWhite, -65536);
        }
        return alertStyle;
    }

    /**
     * Must run before the avatar and arrow-frame code, because it sets placeholderImage,
     * frameSource and arrowSource.
     */
    public static void loadAllImages() {
        ResourceImageLoader.setResourcePath(mainDataPath);
        screenBackdrop = ResourceImageLoader.loadImage((byte) 2);

        InputField.defaultStyle = getAccentStyle();
        buttonImage = ResourceImageLoader.loadImage((byte) 5);
        backgroundImage = ResourceImageLoader.loadImage((byte) 8);
        placeholderImage = ResourceImageLoader.loadImage((byte) 0);
        titleImage = ResourceImageLoader.loadImage((byte) 12);
        cornerImages = new Image[4];
        Image corner = ResourceImageLoader.loadImage((byte) 14);
        // Band i starts at i*h/4 and is h/4 tall with integer division; for a height of 40 the
        // bands start at 0, 10, 20 and 30.
        cornerImages[0] = Image.createImage(corner, 0, 0, corner.getWidth(), corner.getHeight() / 4, 0);
        cornerImages[1] = Image.createImage(corner, 0, corner.getHeight() / 4, corner.getWidth(), corner.getHeight() / 4, 0);
        cornerImages[2] = Image.createImage(corner, 0, 2 * corner.getHeight() / 4, corner.getWidth(), corner.getHeight() / 4, 0);
        cornerImages[3] = Image.createImage(corner, 0, 3 * corner.getHeight() / 4, corner.getWidth(), corner.getHeight() / 4, 0);
        iconImage = ResourceImageLoader.loadImage((byte) 7);
        coinImage = ResourceImageLoader.loadImage((byte) 4);
        heartImage = ResourceImageLoader.loadImage((byte) 3);

        // Frame order matches MenuItem2.getIcon: 0 is unread, 1 is read and 2 is marked.
        FrameStrip strip = new FrameStrip(ResourceImageLoader.loadImage((byte) 9), 3);
        statusIcons = new Image[3];
        for (int i = 0; i < 3; i++) {
            statusIcons[i] = strip.getFrame(i);
        }

        tileImages = new Image[4];
        FrameStrip tiles = new FrameStrip(ResourceImageLoader.loadImage((byte) 15), 4);
        for (int i = 0; i < 4; i++) {
            tileImages[i] = tiles.getFrame(i);
        }

        rankImage = ResourceImageLoader.loadImage((byte) 13);
        emblemImage = ResourceImageLoader.loadImage((byte) 10);
        frameSource = ResourceImageLoader.loadImage((byte) 1);
        arrowSource = ResourceImageLoader.loadImage((byte) 11);

        frameImages = new Image[3];

        // Trimmed frames for directions 0 to 2; index 0 is a frame with no arrow.
        for (int dir = 0; dir < 3; dir++) {
            frameImages[dir] = buildArrowFrame(dir, true);
        }

        // Full-height frames for directions 0 to 4; index 4 carries all four arrows.
        arrowImages = new Image[5];
        for (int dir = 0; dir < 5; dir++) {
            arrowImages[dir] = buildArrowFrame(dir, false);
        }

        Style.emoticonStrip = ResourceImageLoader.loadImage((byte) 6);
        // Fonts and Style reuse these images, so their fields stay null until this method runs.
        Fonts.letterStrip = titleImage;
        Fonts.iconImage = iconImage;
    }

    static void loadLogo() {
        try {
            // If the resource is missing, logo stays null.
            logo = Image.createImage("/lg.png");
        } catch (IOException e) {
        }
    }
}
