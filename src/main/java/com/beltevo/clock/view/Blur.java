/*
 * fastblur copies the bitmap into a mutable ARGB_8888 one and reads its pixels into an int array.
 * boxBlur then slides a running window sum along rows and then columns. The two passes alternate
 * between the two arrays, so each pass reads the previous pass's output. The result is written
 * back into the copy.
 */
package com.beltevo.clock.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur: a horizontal and a vertical pass of the given radius, run twice, which comes close to
 * a Gaussian blur.
 */
public class Blur {

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        // The copy leaves sentBitmap untouched. A radius below 1 returns that copy unblurred.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each of `lines` lines of `length` pixels from src into dst; step is the distance
     * between neighbours in a line and lineStep between lines.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            // long sums hold the channel totals. The window starts as pixels 0..radius, clipped to
            // the line: radius 2 on a line of length 10 sums pixels 0, 1 and 2, with count 3.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = src[base + i * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each output is the channel means of the current window. Near the ends the window
                // is clipped and count shrinks, so edge pixels average fewer neighbours instead of
                // padding.
                dst[base + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slide the window by dropping pixel i-radius and adding pixel i+radius+1. With
                // radius 2 at i=0, out is -2, so nothing is dropped; pixel 3 is added, giving 0..3
                // for i=1. At i=2, pixel 0 leaves and pixel 5 enters.
                int out = i - radius;
                if (out >= 0) {
                    int p = src[base + out * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                int in = i + radius + 1;
                if (in < length) {
                    int p = src[base + in * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
        }
    }
}
