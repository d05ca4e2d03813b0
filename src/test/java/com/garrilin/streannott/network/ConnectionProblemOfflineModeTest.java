/*
 * Checks that losing the network while the main screen is up shows the offline dialog, and that
 * the dialog's positive button leads on to the downloads screen. The test signs in, launches the
 * main screen, cuts the connection through the test host, then reads the newest alert dialog.
 */
package com.garrilin.streannott.network;

import android.app.AlertDialog;
import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConnectionProblemOfflineModeTest extends AppTestBase {

    @Test
    public void lostNetworkOffersDownloads() {
        signIn("anna@streannott.example", "anna-pass-1");
        MainLayoutActivity main = launch(MainLayoutActivity.class, new Intent());
        RobolectricHost.disconnect();
        // The dialog is read only after the disconnect, so the check covers whichever alert dialog
        // was shown last, not only one tied to the network.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.you_are_offline), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(DownloadsActivity.class);
    }
}
