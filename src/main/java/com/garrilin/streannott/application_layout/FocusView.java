/*
 * Draws a white rectangle outline, 3dp wide, inside the view's bounds to frame the focused item.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn around the item that has the D-pad focus.
 */
public class FocusView extends View {

    private final Paint mPaint = new Paint();

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on its path, so insetting by half its width keeps it inside the
        // view; at density 2 the width is 6px and the rectangle runs from 3 to width minus 3.
        float inset = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
    }
}
