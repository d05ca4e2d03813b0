package com.garrilin.streannott.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView as wide as its space and 16:9 high.
 */
public class AspectRatioVideoView extends VideoView {

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width * 9 / 16);
    }
}
