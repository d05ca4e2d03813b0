package com.garrilin.streannott.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Makes a blurred, tinted picture of a view, for backgrounds drawn over it.
 */
public class BlurBuilder {

    private static final float SCALE = 0.1f;
    private static final int RADIUS = 3;

    /**
     * Draws the view at a tenth of the screen size, box-blurs it and covers it with the overlay
     * colour (for example "#BF000000").
     */
    public static Bitmap blur(View view, WindowManager windowManager, String overlayColor) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = Math.max(1, Math.round(metrics.widthPixels * SCALE));
        int height = Math.max(1, Math.round(metrics.heightPixels * SCALE));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        view.draw(canvas);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = boxBlur(pixels, width, height, 1, width);
        pixels = boxBlur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        canvas.drawColor(Color.parseColor(overlayColor));
        return bitmap;
    }

    /**
     * Averages each pixel with its RADIUS neighbours along one direction: lines of length
     * `length`, `step` apart within a line and `lineStep` apart between lines.
     */
    private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int pixel = in[line * lineStep + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                out[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }
}
