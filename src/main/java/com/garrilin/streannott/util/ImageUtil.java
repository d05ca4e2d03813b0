package com.garrilin.streannott.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garrilin.streannott.R;
import com.squareup.picasso.Picasso;

/**
 * Image loading and scaling.
 */
public class ImageUtil {

    public static void setImage(ImageView view, String url) {
        Picasso.get().load(url).into(view);
    }

    /** The image with a placeholder while it loads, or the default logo when there is none. */
    public static void setImageOrLogo(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.default_channel_logo);
        } else {
            Picasso.get().load(url).placeholder(R.drawable.channel_transparent_placeholder).into(view);
        }
    }

    /**
     * Loads an image decoded at most 1/factor of the screen width wide, to save memory on lists.
     */
    public static void setImage(ImageView view, String url, float factor) {
        int width = (int) (view.getResources().getDisplayMetrics().widthPixels / factor);
        Picasso.get().load(url).resize(width, 0).onlyScaleDown().into(view);
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        float ratio = (float) image.getWidth() / image.getHeight();
        int width = ratio > 1 ? maxSize : Math.round(maxSize * ratio);
        int height = ratio > 1 ? Math.round(maxSize / ratio) : maxSize;
        return Bitmap.createScaledBitmap(image, Math.max(1, width), Math.max(1, height), true);
    }
}
