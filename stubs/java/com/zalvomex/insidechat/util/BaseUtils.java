package com.zalvomex.insidechat.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chat library's helpers: a user picture made from the name's first letter.
 */
public class BaseUtils {

    /** A grey circle with the name's first letter in white ("?" for no name). */
    public static Drawable createTextDrawable(String name) {
        String trimmed = name == null ? "" : name.trim();
        String letter = trimmed.isEmpty() ? "?" : trimmed.substring(0, 1).toUpperCase();
        return new Drawable() {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                float radius = Math.min(bounds.width(), bounds.height()) / 2f;
                mPaint.setColor(Color.GRAY);
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(radius);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(letter, bounds.exactCenterX(),
                        bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            }

            @Override
            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                mPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
