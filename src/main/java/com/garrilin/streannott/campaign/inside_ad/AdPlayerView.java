package com.garrilin.streannott.campaign.inside_ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.webkit.WebViewClient;

import com.zalvomex.exo2player.LollipopFixedWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The web view an inside ad plays in: an image, a muted video or an affiliate banner page.
 */
public class AdPlayerView extends LollipopFixedWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AdPlayerView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // The ad video starts by itself, muted.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Width and height of the image at url, read from its header. Call it off the main thread.
     */
    public static int[] getImageDimensions(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream input = connection.getInputStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } finally {
            connection.disconnect();
        }
    }
}
