package com.garrilin.streannott.util;

import android.graphics.Color;

/**
 * Text helpers beside android.text.TextUtils.
 */
public class TextUtils {

    /**
     * Black or white, whichever reads better on the given background colour.
     */
    public static int getContrastColor(int background) {
        double luminance = (0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
