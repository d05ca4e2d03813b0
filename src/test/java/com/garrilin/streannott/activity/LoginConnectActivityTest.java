/*
 * Exercises the sign-in paths: email and password on the sign-in screen reached through the
 * splash, the shared skip account, a login code typed into the scanner's code dialog, and logout
 * from the settings list. Each path ends by checking the user stored in SharedPreferencesHelper,
 * the AppController login flag and the next activity the app starts. The code tests get a real
 * code from LoginCodeActivity while signed in, then log out locally before entering it, so the
 * code is the only credential left.
 */
package com.garrilin.streannott.activity;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginConnectActivityTest extends AppTestBase {

    /** The sign-in screen as the app reaches it: through the splash. */
    private static LoginConnectActivity openSignIn() {
        // Launching the splash is what starts the sign-in screen; that intent is then taken and
        // launched, so the screen runs as it does when the app starts it.
        launch(SplashscreenActivity.class, new Intent());
        return launch(LoginConnectActivity.class, nextStarted(LoginConnectActivity.class));
    }

    /**
     * Fills both fields and clicks the button without waiting for the result, so callers wait for
     * a toast or read the next started activity.
     */
    private static void signInWith(LoginConnectActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email_et)).setText(email);
        ((EditText) screen.findViewById(R.id.password_et)).setText(password);
        screen.findViewById(R.id.sign_in_btn).performClick();
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneSignsIn() {
        LoginConnectActivity screen = openSignIn();
        signInWith(screen, "anna@streannott.example", "not-annas-pass");
        // The refusal shows only as a toast, so the test waits for its text before checking that
        // no user was stored.
        waitUntil("refusal", () -> screen.getString(R.string.wrong_username_or_password).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedPreferencesHelper.getUser());

        signInWith(screen, "anna@streannott.example", "anna-pass-1");
        // A successful sign-in moves on to the profile chooser; only after that are the stored
        // user id and the login flag checked.
        nextStarted(AccountProfileChooserActivity.class);
        assertEquals("user-1", SharedPreferencesHelper.getUser().getId());
        assertTrue(AppController.isUserLoggedIn);
    }

    @Test
    public void skipSignsInTheSharedAccountWhichIsAskedToRegisterForTheChat() {
        // The skip button signs in the user-guest account and sets the skip flag.
        openSignIn().findViewById(R.id.skip_login_btn).performClick();
        nextStarted(AccountProfileChooserActivity.class);
        assertEquals("user-guest", SharedPreferencesHelper.getUser().getId());
        assertTrue(SharedPreferencesHelper.getLoggedWithSkip());

        // The player is started with the intent its own getIntent helper builds for the ch-news
        // channel from the user database.
        LivePlayerWithAdsActivity player = launch(LivePlayerWithAdsActivity.class, LivePlayerWithAdsActivity.getIntent(
                RuntimeEnvironment.getApplication(), UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news")));
        player.findViewById(R.id.part_controller_chat).performClick();
        // For a skip-signed account the chat control adds a dialog fragment tagged register
        // instead of the chat, and it may take several steps to appear.
        waitUntil("register prompt", () -> player.getSupportFragmentManager().findFragmentByTag("register") != null);
        androidx.fragment.app.DialogFragment prompt = (androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("register");
        // Choosing to register signs the shared account out: the stored user and the login flag
        // are both cleared by the time the sign-in screen is started.
        prompt.getDialog().findViewById(R.id.dialog_register_btn).performClick();
        // the signed-in screens go, so Back does not return to them
        assertTrue((nextStarted(LoginConnectActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SharedPreferencesHelper.getUser());
        assertFalse(AppController.isUserLoggedIn);
    }

    @Test
    public void aLoginCodeSignsInAnotherDevice() {
        signIn("anna@streannott.example", "anna-pass-1");
        TextView codeText = launch(LoginCodeActivity.class, new Intent()).findViewById(R.id.simple_text);
        waitUntil("code", () -> codeText.getText().length() > 0);
        // The code screen may show further lines below the code; only the first line is typed in
        // later.
        String code = codeText.getText().toString().split("\n")[0];
        // A local logout leaves the code usable, so entering it must sign the scanner back in as
        // user-1.
        SharedPreferencesHelper.logOut();

        QrScannerActivity scanner = launch(QrScannerActivity.class, new Intent());
        // The scanner shows its code dialog on launch as a platform DialogFragment tagged
        // loginWithCode, so it is found through the platform fragment manager, not the support
        // one.
        DialogFragment dialog = (DialogFragment) scanner.getFragmentManager().findFragmentByTag("loginWithCode");
        ((EditText) dialog.getDialog().findViewById(R.id.login_code)).setText(code);
        dialog.getDialog().findViewById(R.id.login_btn).performClick();
        nextStarted(AccountProfileChooserActivity.class);
        assertEquals("user-1", SharedPreferencesHelper.getUser().getId());
    }

    @Test
    public void theCodeDialogCanTryAgainAfterALostNetworkAndBeCancelledWhileItChecks() {
        signIn("anna@streannott.example", "anna-pass-1");
        TextView codeText = launch(LoginCodeActivity.class, new Intent()).findViewById(R.id.simple_text);
        waitUntil("code", () -> codeText.getText().length() > 0);
        String code = codeText.getText().toString().split("\n")[0];
        SharedPreferencesHelper.logOut();

        // cancelled while the code is checked: the screen closes, the answer changes nothing
        QrScannerActivity cancelled = launch(QrScannerActivity.class, new Intent());
        DialogFragment first = (DialogFragment) cancelled.getFragmentManager().findFragmentByTag("loginWithCode");
        ((EditText) first.getDialog().findViewById(R.id.login_code)).setText("000000");
        first.getDialog().findViewById(R.id.login_btn).performClick();
        first.getDialog().cancel();
        // Sixty host steps give the pending check time to answer before the activity is checked to
        // be finishing.
        for (int i = 0; i < 60; i++) {
            RobolectricHost.step();
        }
        assertTrue(cancelled.isFinishing());

        // the network lost after the code is checked: the login button can be tapped again
        QrScannerActivity scanner = launch(QrScannerActivity.class, new Intent());
        DialogFragment dialog = (DialogFragment) scanner.getFragmentManager().findFragmentByTag("loginWithCode");
        ((EditText) dialog.getDialog().findViewById(R.id.login_code)).setText(code);
        View login = dialog.getDialog().findViewById(R.id.login_btn);
        // With the network off the click fails; the button, disabled by the click, must become
        // enabled again so it can be retried once the network is back.
        RobolectricHost.disconnect();
        login.performClick();
        waitUntil("login button back", login::isEnabled);
        RobolectricHost.connect(ConnectivityManager.TYPE_MOBILE);
        login.performClick();
        nextStarted(AccountProfileChooserActivity.class);
        assertEquals("user-1", SharedPreferencesHelper.getUser().getId());
    }

    @Test
    public void logoutInTheSettingsForgetsTheUserAndStartsAgain() {
        signIn("anna@streannott.example", "anna-pass-1");
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        ListView list = settings.findViewById(R.id.settings_listview);
        // The logout entry is the last row; its tag is checked before the click, so a changed
        // order fails here instead of clicking another entry.
        int logout = list.getCount() - 1;
        assertEquals("logout", ((AppSetting) list.getItemAtPosition(logout)).getTag());
        list.performItemClick(list.getChildAt(logout), logout, logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(SharedPreferencesHelper.getUser());
        assertFalse(AppController.isUserLoggedIn);
        // After logout the app starts over from the splash screen.
        nextStarted(SplashscreenActivity.class);
    }
}
