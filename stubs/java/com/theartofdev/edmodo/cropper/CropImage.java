package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image cropper, without its crop screen: start() lets the user pick an image
 * with the system picker, and the result that comes back to the activity under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE is cropped to the largest centred square (a profile picture)
 * into a file in the cache directory, whose uri getActivityResult(data).getUri() gives.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private static final String TAG = "CropImage";

    /** The application context of the last start(), for reading the picked image. */
    private static Context sContext;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Crops the picked image; the uri is null when nothing was picked or it can't be read.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data == null || data.getData() == null ? null : crop(data.getData()));
    }

    private static Uri crop(Uri source) {
        try (InputStream in = sContext.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            File file = new File(sContext.getCacheDir(), "cropped_image.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "crop: " + source, e);
            return null;
        }
    }

    public static final class ActivityBuilder {

        /** There is no crop window to draw guidelines on. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            sContext = activity.getApplicationContext();
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
