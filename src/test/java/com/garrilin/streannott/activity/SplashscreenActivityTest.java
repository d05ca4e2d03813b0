/*
 * Launches the splash screen in four starting states and checks which screen it opens next:
 * sign-in when no user is stored, and the profile chooser after sign-in, even when the stored
 * token has expired. In that case the access token must also have been replaced. On a device with
 * the leanback feature the splash shows a dialog tagged "login" instead, and its username button
 * leads to sign-in.
 */
package com.garrilin.streannott.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashscreenActivityTest extends AppTestBase {

    @Test
    public void withoutUserGoesToSignIn() {
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(LoginConnectActivity.class);
    }

    @Test
    public void withStoredUserGoesToTheProfileChooser() {
        signIn("anna@streannott.example", "anna-pass-1");
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(AccountProfileChooserActivity.class);
    }

    @Test
    public void anExpiredTokenIsRefreshedAtTheStart() {
        signIn("anna@streannott.example", "anna-pass-1");
        Token old = SharedPreferencesHelper.getToken();
        // The replacement keeps the refresh token from sign-in, sets the access token to "expired"
        // and passes a time one second before now. The final assertion then fails unless the start
        // fetched a new access token.
        SharedPreferencesHelper.putToken(new Token(old.getRefreshToken(), "expired", 3600, System.currentTimeMillis() - 1000, "bearer", null));
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(AccountProfileChooserActivity.class);
        assertNotEquals("expired", SharedPreferencesHelper.getAccessToken());
    }

    @Test
    public void onATvTheSignInDialogOpensTheSignInScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        SplashscreenActivity splash = launch(SplashscreenActivity.class, new Intent());
        waitUntil("sign-in dialog", () -> splash.getFragmentManager().findFragmentByTag("login") != null);
        View username = ((DialogFragment) splash.getFragmentManager().findFragmentByTag("login")).getDialog().findViewById(R.id.login_with_username);
        // The username view is clicked only once it has a click listener; a click before then does
        // nothing, and the next-started check would fail.
        waitUntil("username sign-in ready", username::hasOnClickListeners);
        username.performClick();
        nextStarted(LoginConnectActivity.class);
    }
}
