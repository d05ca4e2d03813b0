/*
 * Dialog that logs in with a one-time code. The typed code is sent to the API, and the JSON reply
 * supplies a username under "usr" and a password under "code". These feed the normal token login,
 * and on success they are stored with the token before the user, services and reseller data are
 * loaded. The login button is disabled while a request is in flight and re-enabled on each failure
 * path. Every callback checks isAdded first, because it may arrive after the dialog was cancelled,
 * which also finishes the activity.
 */
package com.garrilin.streannott.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.oauth.Login;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWithCodeFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_with_code, container, false);

        return init(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling finishes the host activity, so an abandoned code login does not leave it
        // showing without the dialog.
        getActivity().finish();
    }

    private View init(View view) {

        Button loginBtn = view.findViewById(R.id.login_btn);
        EditText loginCode = view.findViewById(R.id.login_code);
        TextView loginWithTv = view.findViewById(R.id.login_with_tv);

        loginWithTv.setText(getString(R.string.generate_code_via, getString(R.string.app_name)));


        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code shows an inline error and sends no request.
                if (TextUtils.isEmpty(loginCode.getText())) {
                    loginCode.setError(getString(R.string.required_field));
                    return;
                }


                // Disabled so the same code cannot be submitted twice while a request is pending.
                loginBtn.setEnabled(false);

                AppController.getInstance().getApiInterface().
                        loginWithCode("YOUR_LOGIN_CODE_KEY",loginCode.getText().toString())
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                // the dialog was cancelled meanwhile
                                if (!isAdded()) {
                                    return;
                                }
                                // A non-success status or an empty body is reported as an invalid
                                // code, and the button becomes usable again.
                                if (response.isSuccessful() && response.body() != null) {

                                    // A missing field becomes "" and is still passed on. For
                                    // example, a body of {"usr":"u1","code":"p9"} gives username
                                    // "u1" and password "p9".
                                    String username = response.body().has("usr") ? response.body().get("usr").getAsString() : "";
                                    String password = response.body().has("code") ? response.body().get("code").getAsString() : "";
                                    loginWithUsernameAndPassword(username, password);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.invalid_code), Toast.LENGTH_LONG).show();
                                    loginBtn.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                // Network or conversion failures land here, as opposed to error
                                // statuses, which onResponse handles.
                                if (!isAdded()) {
                                    return;
                                }
                                Toast.makeText(getActivity(), getString(R.string.server_error_try_again), Toast.LENGTH_LONG).show();
                                loginBtn.setEnabled(true);
                            }
                        });
            }
        });
        return view;
    }

    private void loginWithUsernameAndPassword(String username, String password) {
        // With no connection, no token request is made: the network dialog is shown and the button
        // re-enabled.
        if (ConnectionHelper.isConnectedToInternet(getActivity())) {
            Login login = new Login(new Login.TokenListener() {
                @Override
                public void tokenResponse(Token token) {
                    if (!isAdded()) {
                        return;
                    }
                    // The received credentials and the token are stored before the follow-up data
                    // load starts.
                    SharedPreferencesHelper.putUsername(username);
                    SharedPreferencesHelper.putPassword(password);
                    SharedPreferencesHelper.putToken(token);
                    RetrofitTasks.getUserAndUserServicesAndResellerOnLogin(getActivity(), null, null);
                }

                @Override
                public void tokenError() {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.server_error_try_again), Toast.LENGTH_LONG).show();
                    // The button is found through getView because this callback has no access to
                    // init's local variables.
                    getView().findViewById(R.id.login_btn).setEnabled(true);
                }
            });
            login.execute(username, password);
            // Set as soon as the token request starts, whether or not a token later arrives.
            SharedPreferencesHelper.putLoggedWithSkip(false);
        } else {
            ConnectionHelper.showNetworkProblemDialog(getActivity());
            getView().findViewById(R.id.login_btn).setEnabled(true);
        }
    }
}
