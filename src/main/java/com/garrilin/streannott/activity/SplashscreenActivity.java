/*
 * Starts the app off the UI thread. It asks the loadbalancer for the server, image, ad and
 * purchase addresses and rebuilds the API interface on them, then fetches the basic reseller and
 * stores it in the app database. Whether a user counts as signed in is decided on that same
 * background thread, because hasValidToken may refresh the token over the network. Back on the UI
 * thread, the splash image shows and a signed-in user goes on through RetrofitTasks; anyone else
 * gets auto sign-in, the set-top-box login dialog or a sign-in screen. Any failure shows a retry
 * alert, and closing it starts everything over.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.LoginDialogFragment;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.oauth.OAuth2Config;
import com.garrilin.streannott.oauth.OAuthUtils;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.UrlHandler;

import java.io.IOException;

import retrofit2.Response;

/**
 * The launcher. The loadbalancer names the server, the basic reseller is stored; a stored user
 * goes on to the main screen (RetrofitTasks stores the user's and reseller's data first), anyone
 * else signs in.
 */
public class SplashscreenActivity extends AppCompatActivity {

    /**
     * The progress view handed to RetrofitTasks and LoginConnectActivity so they can show their
     * own work; it is a field because both paths run after the background load has finished.
     */
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        mProgress = findViewById(R.id.splash_pb);
        // The network and database calls below block, so they run on a plain thread; views are
        // touched again only through runOnUiThread.
        new Thread(this::loadServerAndReseller).start();
    }

    /**
     * Unwraps a synchronous Retrofit response: an HTTP error or an empty body becomes an
     * IOException carrying the status code, e.g. "HTTP 503", so the single catch below handles it
     * like a network failure.
     */
    private static <T> T body(Response<T> response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    private void loadServerAndReseller() {
        try {
            // Each of the four fields must be present in the answer: for a missing one, get
            // returns null and getAsString throws, which lands in the retry path.
            JsonObject server = body(AppController.getInstance().getApiInterfaceLoadbalancer().getServer().execute());
            AppController.setServerBaseUrl(server.get("serverUrl").getAsString());
            AppController.setImageUrl(server.get("imageUrl").getAsString());
            AppController.setInsideAdUrl(server.get("insideAdUrl").getAsString());
            AppController.setBuyWebUrl(server.get("buyWebUrl").getAsString());
            // Comes after the four setters so that the interface used for the reseller request
            // below is rebuilt once the server address is known.
            AppController.resetApiInterface();
            BasicResellerDTO reseller = body(AppController.getInstance().getApiInterface().getBasicReseller().execute());
            // blockingAwait waits for the insert on this background thread, so the reseller is
            // stored before any next screen starts; an insert error is thrown here and takes the
            // retry path.
            AppDatabaseProvider.provideBasicResellerDataSource().insertBasicReseller(reseller).blockingAwait();
            // Computed here rather than in the UI callback because hasValidToken may refresh the
            // token over the network.
            boolean signedIn = SharedPreferencesHelper.getUser() != null && hasValidToken();
            runOnUiThread(() -> {
                showSplashImage(reseller);
                if (signedIn) {
                    goOn(reseller);
                } else {
                    signIn(reseller);
                }
            });
        } catch (Exception e) {
            Logger.logError("Splashscreen", e);
            // Closing the alert, by retry or otherwise, recreates the activity, which runs
            // onCreate and so the whole load again.
            runOnUiThread(() -> Helper.showAlert(this, getString(R.string.network_problem_title),
                    getString(R.string.network_problem_text), getString(R.string.retry))
                    .setOnDismissListener(dialog -> recreate()));
        }
    }

    /** Refreshes an expired token; a refused refresh signs the user out. */
    private boolean hasValidToken() {
        Token token = SharedPreferencesHelper.getToken();
        if (token == null) {
            return false;
        }
        // expires_at is an absolute time in milliseconds, as set below; a token still within its
        // lifetime is used as it is.
        if (token.getExpires_at() > System.currentTimeMillis()) {
            return true;
        }
        // Runs on the splash's background thread; the config asks for a refresh_token grant
        // against the current base URL.
        Token newToken = OAuthUtils.refreshAccessToken(token, new OAuth2Config.OAuth2ConfigBuilder(null, null,
                "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", UrlHandler.getBaseUrl()).grantType("refresh_token").build());
        if (newToken == null) {
            // A null refresh result leaves no usable token, so the user is sent to sign in.
            SharedPreferencesHelper.logOut();
            return false;
        }
        // expires_in is in seconds and becomes an absolute time in milliseconds: a token valid for
        // 3600 s that is refreshed at time t expires at t + 3,600,000 ms.
        newToken.setExpires_at(System.currentTimeMillis() + newToken.getExpires_in() * 1000);
        SharedPreferencesHelper.putToken(newToken);
        return true;
    }

    private void showSplashImage(BasicResellerDTO reseller) {
        // Portrait devices get the reseller's portrait image, others the landscape one; an empty
        // or null name leaves the layout's default image.
        String image = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? reseller.getSplashScreenPortraitImage() : reseller.getSplashScreenImage();
        if (!TextUtils.isEmpty(image)) {
            ImageUtil.setImage(findViewById(R.id.splash_image), image);
        }
    }

    /** The account profile chooser, the profile when the reseller sends users there, else the main screen. */
    private void goOn(BasicResellerDTO reseller) {
        // When the reseller does not redirect to the profile, next stays null and the choice of
        // screen is left to RetrofitTasks.
        Intent next = reseller.isRedirectToProfileScreenAfterLogin()
                ? ProfileActivity.createIntent(this, SharedPreferencesHelper.getUser(), true) : null;
        RetrofitTasks.getUserAndUserServicesAndResellerOnLogin(this, mProgress, next);
    }

    private void signIn(BasicResellerDTO reseller) {
        if (reseller.isAutoSignIn()) {
            // Auto sign-in uses the reseller's own credentials; the callback passed last opens the
            // ordinary sign-in screen.
            LoginConnectActivity.signIn(this, mProgress, reseller.getAutoSignInUsername(), reseller.getAutoSignInPassword(),
                    false, () -> openSignIn(reseller));
        } else if (Helper.checkIfSTB(this)) {
            // Set-top boxes sign in through a dialog shown over the splash, which stays open
            // beneath it.
            new LoginDialogFragment().show(getFragmentManager(), "login");
        } else {
            openSignIn(reseller);
        }
    }

    private void openSignIn(BasicResellerDTO reseller) {
        // finish removes the splash from the back stack, so Back from sign-in does not return to
        // it.
        startActivity(new Intent(this, reseller.isRestrictUserRegistrationFromApp() ? LoginActivity.class : LoginConnectActivity.class));
        finish();
    }
}
