/*
 * Static MIDP image and drawing helpers: nearest-neighbour scaling, two-colour linear gradients,
 * nested filled ellipses, colour replacement, a lightened grayscale and a translucent ellipse
 * image. Pixel reads go through getMaskedPixels. It composites the image over black and over white
 * and zeroes every pixel it finds fully transparent. Each transform then builds a new RGB image
 * with alpha processing from that array. Gradient drawing shares one static cache of pre-rendered
 * images, keyed by colours, size and direction, which lasts until clearCache drops it.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {
    /**
     * When false, drawGradient paints straight onto the target Graphics and never touches the
     * cache.
     */
    private static boolean cacheEnabled = true;
    /**
     * Maps six-int arrays {fromColor, toColor, 0, width, height, direction} to rendered gradient
     * images; it is created lazily on the first cached draw and only clearCache empties it.
     */
    private static Hashtable cache;

    /**
     * Returns the same instance when the size already matches. Otherwise it samples nearest
     * neighbours with 16.16 fixed-point steps that start half a step in, so each output pixel
     * takes the source pixel under its centre.
     */
    public static Image scaleImage(Image image, int newWidth, int newHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width != newWidth || height != newHeight) {
            int[] pixels = new int[newWidth * newHeight];
            // Example: shrinking a width of 100 to 50 gives stepX = 2<<16 and startX = 1<<16, so
            // output columns read source columns 1, 3, 5 and so on.
            int stepY = (height << 16) / newHeight;
            int stepX = (width << 16) / newWidth;
            int startX = stepX >> 1;
            int startY = stepY >> 1;
            for (int y = 0; y < newHeight; y++) {
                int y0 = startY >> 16;
                // Each output row fetches one full source row through getMaskedPixels, so the
                // black/white compositing runs once per output row.
                int[] row = getMaskedPixels(image, 0, y0, width, 1);
                int x = 0;
                while (x < newWidth) {
                    int x0 = startX >> 16;
                    int index = x + y * newWidth;
                    // The checks keep a rounding overshoot from indexing past the source row or
                    // the output array.
                    if (index >= 0 && index < pixels.length && x0 < row.length) {
                        pixels[index] = row[x0];
                    }
                    startX += stepX;
                    x++;
                }
                startY += stepY;
                // Rewinds the column position to the half-step start for the next row.
                startX = stepX >> 1;
            }
            return Image.createRGBImage(pixels, newWidth, newHeight, true);
        } else {
            return image;
        }
    }

    /**
     * With caching on, the gradient is rendered once into an offscreen image at 0,0 and reused for
     * later calls with the same colours, size and direction. x and y are not part of the key,
     * because only the final drawImage uses them.
     */
    public static void drawGradient(Graphics g, int fromColor, int toColor, int x, int y, int width, int height, boolean vertical) {
        if (cacheEnabled) {
            // Cache key: {fromColor, toColor, 0, width, height, direction}
            int direction = vertical ? 0 : 1;
            Image cached = null;

            // Array keys hash and compare by identity, so Hashtable.get cannot find a freshly
            // built key. The loop therefore compares every key element by element and leaves the
            // block with cached still null when none matches.
            findCached:
            {
                if (cache != null) {
                    Enumeration keys = cache.keys();

                    int[] key;
                    do {
                        if (!keys.hasMoreElements()) {
                            break findCached;
                        }
                    } while ((key = (int[]) keys.nextElement())[0] != fromColor || key[1] != toColor || key[2] != 0 || key[3] != width || key[4] != height || key[5] != direction);

                    // Passing the matching key instance itself returns the stored image.
                    cached = (Image) cache.get(key);
                }
            }

            Image image = cached;
            if (cached == null) {
                image = Image.createImage(width, height);
                fillGradient(image.getGraphics(), fromColor, toColor, 0, 0, width, height, vertical);
                if (cache == null) {
                    cache = new Hashtable();
                }

                cache.put(new int[]{fromColor, toColor, 0, width, height, direction}, image);
            }

            // Anchor 20 is TOP | LEFT, so x and y place the image's top-left corner.
            g.drawImage(image, x, y, 20);
        } else {
            fillGradient(g, fromColor, toColor, x, y, width, height, vertical);
        }
    }

    /**
     * Draws one line per pixel. With vertical true it draws vertical lines across the width, so
     * the colour changes from left to right; with false it steps down the height. Line i of n uses
     * ratio i/n, so the last line stops one step short of toColor. A width or height of 0 draws
     * nothing.
     */
    public static void fillGradient(Graphics g, int fromColor, int toColor, int x, int y, int width, int height, boolean vertical) {
        int fromR = fromColor >> 16 & 255;
        int fromG = fromColor >> 8 & 255;
        int fromB = fromColor & 255;
        int toR = toColor >> 16 & 255;
        int toG = toColor >> 8 & 255;
        int toB = toColor & 255;
        int endX = x + width;
        int endY = y + height;
        if (vertical) {
            int i = 0;
            while (i < width) {
                setBlendedColor(g, fromR, fromG, fromB, toR, toG, toB, width, i);
                g.drawLine(x + i, y, x + i, endY);
                i++;
            }
        } else {
            int i = 0;
            while (i < height) {
                setBlendedColor(g, fromR, fromG, fromB, toR, toG, toB, height, i);
                g.drawLine(x, y + i, endX, y + i);
                i++;
            }
        }
    }

    /**
     * Fills nested ellipses, each one pixel smaller on every side, until width or height reaches
     * zero. Each colour is blended between fixed channel values by the remaining height against
     * the starting height.
     */
    public static void drawGlowCircle(Graphics g, int fromColor, int toColor, int x, int y, int width, int height) {
        int steps = height;
        while (width > 0 && height > 0) {
            setBlendedColor(g, 42, 56, 34, 2, 2, 2, steps, height);
            g.fillArc(x, y, width, height, 0, 360);
            x++;
            y++;
            width -= 2;
            height -= 2;
        }
    }

    private static void setBlendedColor(Graphics g, int fromR, int fromG, int fromB, int toR, int toG, int toB, int index, int weight) {
        // Packs the three blended channels into 0xRRGGBB; each mask keeps its channel inside its
        // own byte.
        g.setColor(interpolate(fromR, toR, index, weight) << 16 & 16711680 | interpolate(fromG, toG, index, weight) << 8 & '\uff00' | interpolate(fromB, toB, index, weight) & 255);
    }

    /**
     * Moves from toward to by step/steps of their distance, using a 10-bit fixed-point ratio and
     * truncating. steps must be nonzero when the values differ. Example: from 200, to 0, steps 10,
     * step 5 gives ratio 512, delta 100, result 100.
     */
    private static int interpolate(int from, int to, int steps, int step) {
        if (from == to) {
            return from;
        } else {
            // Fixed-point ratio with 10 fractional bits
            int ratio = (step << 10) / steps;
            int delta = Math.abs(from - to) * ratio >> 10;
            return from > to ? from - delta : from + delta;
        }
    }

    /**
     * If fromColor has a nonzero alpha byte, only pixels exactly equal to it are replaced.
     * Otherwise every pixel with any opacity becomes toColor and fully transparent pixels stay,
     * giving a one-colour silhouette.
     */
    public static Image replaceColor(Image image, int fromColor, int toColor) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        int i;
        if (fromColor >>> 24 > 0) {
            for (i = pixels.length; --i >= 0; ) {
                if (pixels[i] == fromColor) {
                    pixels[i] = toColor;
                }
            }
        } else {
            for (i = pixels.length; --i >= 0; ) {
                if (pixels[i] >>> 24 > 0) {
                    pixels[i] = toColor;
                }
            }
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Divides each channel by 3 before summing, then halves that average and adds 127. This maps
     * 0..255 onto 127..254, a light gray, and keeps alpha. Example: 0x30 in every channel gives
     * 48, then 24 + 127 = 151.
     */
    public static Image toGrayscale(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int[] argb = new int[4];
            argb[0] = (pixel & 0xff000000) >>> 24;
            argb[1] = pixel >>> 16 & 255;
            argb[2] = pixel >>> 8 & 255;
            argb[3] = pixel & 255;
            int gray = argb[1] / 3 + argb[2] / 3 + argb[3] / 3;
            int level = gray / 2 + 127;

            argb[1] = level;
            argb[2] = level;
            argb[3] = level;
            pixels[i] = argb[0] << 24 | argb[1] << 16 | argb[2] << 8 | argb[3];
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * A new mutable image starts opaque white, so pixels still equal to -1 after the fill lie
     * outside the ellipse (for any colour but white) and lose their alpha. The ellipse is filled
     * in color, and every remaining fully opaque pixel gets alpha as its alpha byte, leaving a
     * translucent ellipse.
     */
    public static Image createGlowImage(int width, int height, int color, int alpha) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillArc(0, 0, width, height, 0, 360);
        int[] pixels = getPixels(image);

        int i;
        for (i = 0; i < pixels.length; ++i) {
            if (pixels[i] == -1) {
                pixels[i] &= 16777215;
            }
        }

        for (i = 0; i < pixels.length; ++i) {
            if (pixels[i] >>> 24 == 255) {
                pixels[i] = pixels[i] & 16777215 | alpha << 24;
            }
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    private static int[] getPixels(Image image) {
        return getMaskedPixels(image, 0, 0, image.getWidth(), image.getHeight());
    }

    // Draws the region over black and over white to find fully transparent pixels
    private static int[] getMaskedPixels(Image image, int x, int y, int width, int height) {
        // A pixel that comes out pure black over black and pure white over white lets the
        // background through entirely, so it is zeroed in the result; all other pixels keep their
        // raw getRGB value. The region read starts at column 0 and row y.
        int[] onBlack = new int[width * height];
        int[] onWhite = new int[onBlack.length];
        int[] result = new int[onBlack.length];
        Image buffer = Image.createImage(width, height);
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        // Transform 0 draws the region unchanged; anchor 20 is TOP | LEFT.
        g.drawRegion(image, 0, y, width, height, 0, 0, 0, 20);
        buffer.getRGB(onBlack, 0, width, 0, 0, width, height);
        g.setColor(16777215);
        g.fillRect(0, 0, width, height);
        g.drawRegion(image, 0, y, width, height, 0, 0, 0, 20);
        buffer.getRGB(onWhite, 0, width, 0, 0, width, height);
        image.getRGB(result, 0, width, 0, y, width, height);

        for (int i = 0; i < onBlack.length; ++i) {
            if ((onBlack[i] & 16777215) == 0 && (onWhite[i] & 16777215) == 16777215) {
                result[i] = 0;
            }
        }

        return result;
    }

    /**
     * Empties and drops the gradient cache, so the next cached drawGradient allocates a new one.
     */
    public static void clearCache() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }
}
