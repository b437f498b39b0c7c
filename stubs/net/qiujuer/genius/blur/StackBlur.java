// Stand-in for Genius StackBlur (net.qiujuer.genius.blur.StackBlur), whose native blur no registry
// serves: the same call, done in Java by repeated box blurs, which come close to a Gaussian blur.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    private static final int PASSES = 3;

    /**
     * Blurs the bitmap with the given radius in pixels. With canReuseInBitmap and a mutable
     * bitmap the pixels are written back into it, otherwise into a copy; the blurred bitmap is
     * returned either way.
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (original == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along rows (horizontal) or columns, each output pixel the mean of the pixels
     * within radius of it, edges repeated; a running sum keeps it linear in the pixel count.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
