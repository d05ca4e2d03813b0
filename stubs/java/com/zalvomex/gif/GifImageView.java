package com.zalvomex.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the maker's GIF view: an image view that shows a plain image or an animated one
 * (a GIF the platform decodes), and keeps animations still once STOP_GIFS is set.
 */
public class GifImageView extends AppCompatImageView {

    /** Set when memory runs low; animations started after that stay still. */
    public static boolean STOP_GIFS = false;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            if (STOP_GIFS) {
                ((Animatable) drawable).stop();
            } else {
                ((Animatable) drawable).start();
            }
        }
    }
}
