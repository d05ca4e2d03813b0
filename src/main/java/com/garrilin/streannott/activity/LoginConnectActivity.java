/*
 * Hosts LoginConnectFragment, which calls back into this activity for each action. Every sign-in
 * path runs through the static signIn, which LoginActivity uses too. signIn checks the connection,
 * shows the progress view and requests a token through Login. On success it stores the
 * credentials, the token and the skip flag, then lets RetrofitTasks load the user and move on. The
 * forgotten-password and sign-up actions open the reseller's web address, and skip signs in with
 * the reseller's auto sign-in credentials.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.LoginConnectFragment;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.oauth.Login;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The sign-in screen with LoginConnectFragment: sign in, sign up and a forgotten password (on the
 * reseller's web site), and skip (the reseller's shared account). Facebook and Google sign-in are
 * not available in this build.
 */
public class LoginConnectActivity extends BaseActivity implements LoginConnectFragment.OnFragmentInteractionListener {

    /**
     * The progress view that the static signIn shows and, on error, hides again.
     */
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_connect);
        mProgress = findViewById(R.id.login_pb);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.login_container, new LoginConnectFragment()).commit();
        }
    }

    /**
     * Signs in; RetrofitTasks then stores the user's data and starts the next screen. A refused
     * sign-in shows a message and runs onError when given.
     */
    static void signIn(Activity activity, View progress, String username, String password, boolean withSkip, @Nullable Runnable onError) {
        // Without a connection it returns before the progress view is shown, so no spinner is left
        // running.
        if (!ConnectionHelper.isConnectedToInternet(activity)) {
            ConnectionHelper.showNetworkProblemDialog(activity);
            return;
        }
        Login.TokenListener listener = new Login.TokenListener() {
            @Override
            public void tokenResponse(Token token) {
                // The username, password, token and skip flag are stored before RetrofitTasks is
                // called. RetrofitTasks receives only the activity and the progress view.
                SharedPreferencesHelper.putUsername(username);
                SharedPreferencesHelper.putPassword(password);
                SharedPreferencesHelper.putToken(token);
                SharedPreferencesHelper.putLoggedWithSkip(withSkip);
                RetrofitTasks.getUserAndUserServicesAndResellerOnLogin(activity, progress, null);
            }

            @Override
            public void tokenError() {
                // The progress view is hidden here, on the same path for a refused token and for
                // empty input.
                progress.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.wrong_username_or_password, Toast.LENGTH_LONG).show();
                if (onError != null) {
                    onError.run();
                }
            }
        };
        // Progress is shown before the empty-input check, which is why the error path has to hide
        // it again.
        progress.setVisibility(View.VISIBLE);
        // Empty input never reaches the server. For example, skip with a reseller whose auto
        // sign-in username is null ends in the wrong-credentials toast.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            listener.tokenError();
        } else {
            // Login is run with the username and password as its two arguments; its result comes
            // back through the listener.
            new Login(listener).execute(username, password);
        }
    }

    /**
     * The basic reseller is read from the app database on each call, not cached in the activity.
     */
    private BasicResellerDTO basicReseller() {
        return AppDatabaseProvider.provideBasicResellerDataSource().getBasicReseller();
    }

    @Override
    public void signIn(String email, String password) {
        signIn(this, mProgress, email, password, false, null);
    }

    @Override
    public void signInFb() {
        showNotAvailable("Facebook");
    }

    @Override
    public void signInGoogle() {
        showNotAvailable("Google");
    }

    /** The stand-in for the sign-in services this build has not. */
    private void showNotAvailable(String service) {
        Helper.showAlert(this, getString(R.string.not_available), getString(R.string.sign_in_not_available, service), getString(R.string.ok));
    }

    @Override
    public void forgotPassword() {
        // Forgotten password and register both open the same reseller web address in
        // WebViewActivity.
        startActivity(WebViewActivity.createIntent(this, basicReseller().getWebURL()));
    }

    @Override
    public void register() {
        startActivity(WebViewActivity.createIntent(this, basicReseller().getWebURL()));
    }

    @Override
    public void skipLogin() {
        BasicResellerDTO reseller = basicReseller();
        // withSkip is true here, so the shared-account sign-in is recorded as such in
        // SharedPreferencesHelper.
        signIn(this, mProgress, reseller.getAutoSignInUsername(), reseller.getAutoSignInPassword(), true, null);
    }
}
