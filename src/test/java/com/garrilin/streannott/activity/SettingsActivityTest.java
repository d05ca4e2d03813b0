/*
 * Drives each settings entry by its tag rather than its position. row maps a tag to the list's
 * child view through the adapter items, which works only because the tall screen lays out every
 * entry. tap clicks that row and, when given a screen class, returns the intent the app starts
 * next; open launches that intent and returns the activity. The tests check the stored preferences
 * and the intents each entry produces.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.offline.ui.DownloadOptionsActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every entry of the list is on it. */
@Config(qualifiers = "h2000dp")
public class SettingsActivityTest extends AppTestBase {

    /** The row of the entry with the tag, or null. */
    private static View row(SettingsActivity settings, String tag) {
        ListView list = settings.findViewById(R.id.settings_listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (tag.equals(((AppSetting) list.getItemAtPosition(i)).getTag())) {
                // getChildAt(i) is the matching row only while the first visible position is 0, as
                // on this tall screen.
                return list.getChildAt(i);
            }
        }
        // A tag missing from the list gives null, which the tests use to assert that an entry is
        // hidden.
        return null;
    }

    /** Taps the entry with the tag; returns what it started, checked against the expected screen. */
    private static Intent tap(SettingsActivity settings, String tag, Class<? extends Activity> screen) {
        ListView list = settings.findViewById(R.id.settings_listview);
        View row = row(settings, tag);
        // The position is read back from the view, so the click reports the row's own index.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        // A null screen skips reading a started intent, for entries that open a dialog or whose
        // result the test reads itself.
        return screen == null ? null : nextStarted(screen);
    }

    private static <T extends Activity> T open(SettingsActivity settings, String tag, Class<T> screen) {
        return launch(screen, tap(settings, tag, screen));
    }

    /**
     * Overload that searches an activity's whole window.
     */
    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    @Test
    public void entriesOpenTheirScreens() {
        signIn("anna@streannott.example", "anna-pass-1");
        SharedPreferencesHelper.putUnreadNotifications(1); // as a push message counts it
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        // The unread count set just above is shown beside the inbox entry.
        TextView unread = row(settings, "inbox").findViewById(R.id.item_settings_count);
        assertTrue(unread.isShown() && unread.getText().toString().equals("1"));

        assertTrue(shows(open(settings, "instructions", InstructionActivity.class), settings.getString(R.string.instructions_text)));
        Activity inbox = open(settings, "inbox", InboxActivity.class);
        waitUntil("inbox", () -> shows(inbox, "Welcome"));
        // Opening the inbox resets the unread count to zero.
        assertEquals(0, SharedPreferencesHelper.getUnreadNotifications());
        Activity services = open(settings, "services", ProfileServicesActivity.class);
        waitUntil("services", () -> shows(services, "Free"));
        assertTrue(shows(open(settings, "linkAccount", LinkAccountActivity.class), "Facebook: not linked"));

        open(settings, "updateCreditCard", PaymentInformationActivity.class).findViewById(R.id.simple_button).performClick();
        assertEquals("https://streannott.example/shop", nextStarted(WebViewActivity.class).getStringExtra("intentWebURL"));
        assertEquals("https://streannott.example/privacy", tap(settings, "privacy", WebViewActivity.class).getStringExtra("intentWebURL"));
        assertEquals("https://streannott.example/terms", tap(settings, "terms", WebViewActivity.class).getStringExtra("intentWebURL"));

        open(settings, "download_options", DownloadOptionsActivity.class).findViewById(R.id.radio_high).performClick();
        // Choosing the high option stores a download size of 2.
        assertEquals(2, SharedPreferencesHelper.getDownloadSize());
        open(settings, "useCellularData", CellularDataActivity.class).findViewById(R.id.cellular_data_item_switch).performClick();
        assertTrue(SharedPreferencesHelper.getUseCellularDataForPlayback());
        Switch notifications = open(settings, "notification", NotificationActivity.class).findViewById(R.id.notification_switch);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Turning the switch off is saved to the stored user, which may take several steps.
        waitUntil("notifications off", () -> !SharedPreferencesHelper.getUser().getAllowNotifications());
    }

    @Test
    public void languageIsStoredAndTheAppStartsAgainInIt() {
        signIn("anna@streannott.example", "anna-pass-1");
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        ListView languages = open(settings, "language", LanguageActivity.class).findViewById(R.id.simple_list);
        // Picks the second language in the list; the restart must clear the task, and the choice
        // is stored as DE.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        Intent restart = nextStarted(MainLayoutActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("DE", SharedPreferencesHelper.getSelectedLanguage());
        // A screen launched afterwards runs with the German locale.
        assertEquals("de", launch(InstructionActivity.class, new Intent()).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void socialLogoutsAndCreateAccountForAGuest() {
        signIn("ben@streannott.example", "ben-pass-2");
        SharedPreferencesHelper.putTwitterToken("twitter-token");
        SharedPreferencesHelper.putLoggedWithSkip(true);
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        // A skip-signed account has no logout entry.
        assertNull(row(settings, "logout"));

        tap(settings, "logoutTwitter", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog clears the stored Twitter token once the logout completes.
        waitUntil("twitter logout", () -> SharedPreferencesHelper.getTwitterToken() == null);

        // The list is read again from a new screen, where the Twitter entry must be gone.
        SettingsActivity again = launch(SettingsActivity.class, new Intent());
        assertNull(row(again, "logoutTwitter"));
        // Create account clears the skip flag and starts the splash.
        tap(again, "createAccount", null);
        assertFalse(SharedPreferencesHelper.getLoggedWithSkip());
        nextStarted(SplashscreenActivity.class);
    }

    @Test
    public void backFromCellularDataBeforeTheResellerLoadsGoesToSignIn() {
        // With no user signed in, Back from the cellular screen leads to sign-in.
        launch(CellularDataActivity.class, new Intent()).onBackPressed();
        nextStarted(LoginConnectActivity.class);
    }
}
