package com.garrilin.streannott.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * View backgrounds drawn in code.
 */
public class ViewBackgroundHelper {

    /**
     * A solid background in the colour with 4dp rounded corners.
     */
    public static void setRoundedBackground(View view, int color, Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }
}
