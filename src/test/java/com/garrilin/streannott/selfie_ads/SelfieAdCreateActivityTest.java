/*
 * Walks the selfie ad flow from end to end: open the screen from the main menu, decline or accept
 * the terms, take a photo through the camera intent, upload it, share it through the system
 * chooser, and check what the app recorded and what the server holds. The test drives it from
 * outside, as a user would. Robolectric shadows hand back the camera result, and a pending
 * broadcast delivers the chosen share target. The file in the cache, the Uri given to the chooser
 * and the image served under the recorded ad id must all match.
 */
package com.garrilin.streannott.selfie_ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.model.post.SelfieAdsShare;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.storage.user.UserDatabase;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelfieAdCreateActivityTest extends AppTestBase {

    /** Opens the screen from the main screen's menu, as the user does. */
    private static SelfieAdCreateActivity openFromMenu() {
        GridView grid = openMenu(launch(MainLayoutActivity.class, new Intent())).findViewById(R.id.main_menu_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("selfieAds".equals(((AppSetting) grid.getAdapter().getItem(i)).getTag())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return launch(SelfieAdCreateActivity.class, nextStarted(SelfieAdCreateActivity.class));
    }

    /**
     * Clicks a button of the newest dialog, which is the terms dialog only as long as nothing else
     * was shown after it.
     */
    private static void answerTerms(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void acceptedTermsLetThePhotoBeTakenUploadedAndShared() throws Exception {
        signIn("anna@streannott.example", "anna-pass-1");
        // declining the terms closes the screen before any photo
        SelfieAdCreateActivity declined = openFromMenu();
        answerTerms(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("screen closed", declined::isFinishing);
        // The declined screen started no activity, so no camera step was reached.
        assertNull(shadowOf(declined).getNextStartedActivity());

        SelfieAdCreateActivity screen = openFromMenu();
        answerTerms(DialogInterface.BUTTON_POSITIVE);
        // The accepted flag is polled on the stored user rather than checked once, because it is
        // saved outside the screen.
        waitUntil("terms kept on the user", () -> Boolean.TRUE.equals(SharedPreferencesHelper.getUser().isAcceptedSelfieAdsTerms()));

        // the device's camera app hands back its photo
        screen.findViewById(R.id.selfie_ad_take).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // An 80 by 60 red bitmap is returned in the "data" extra, the way a camera app hands back
        // a thumbnail when it is not given a file to write to.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        screen.findViewById(R.id.selfie_ad_upload).performClick();
        View share = screen.findViewById(R.id.selfie_ad_share);
        // Share turns enabled once the upload is done, so the test waits on the button rather than
        // on the network.
        waitUntil("uploaded", share::isEnabled);

        // the share sheet gets the photo and tells the app which target the user picked
        share.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // FLAG_NO_CREATE returns the pending intent the screen registered for the chooser
        // callback, and null if there is none. Sending it with EXTRA_CHOSEN_COMPONENT plays the
        // system's part of reporting the picked app. FLAG_MUTABLE lets that extra be filled in on
        // send.
        PendingIntent picked = PendingIntent.getBroadcast(screen, 0, new Intent("com.garrilin.streannott.SELFIE_AD_SHARED")
                .setPackage(screen.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        picked.send(screen, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.social", "com.example.social.ShareActivity")));
        // A one-element array lets the lambda keep the record it read, since locals captured by a
        // lambda must be effectively final.
        SelfieAdsShare[] record = new SelfieAdsShare[1];
        waitUntil("share recorded", () -> (record[0] = UserDatabase.getInstance().selfieAdsShareDao().getSelfieAdsShared()) != null);
        assertEquals("com.example.social", record[0].getSocialMedia());

        // the server holds the uploaded photo under the selfie ad's id
        assertEquals("content://com.garrilin.streannott.fileprovider/selfie_ads/selfie_ad.jpg", shared.toString());
        byte[] sent = Files.readAllBytes(new File(screen.getCacheDir(), "selfie_ads/selfie_ad.jpg").toPath());
        // The bytes on disk must equal the image the local test server serves under the recorded
        // ad id, which shows that the file shared is the file uploaded.
        try (InputStream in = new URL("http://localhost:" + port + "/images/" + record[0].getSelfieAdId() + ".png").openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }
}
