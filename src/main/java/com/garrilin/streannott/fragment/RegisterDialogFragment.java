/*
 * Dialog that asks the user to register. It shows a description from the
 * "registerDialogForSkipUserDescription" argument, falling back to the register_user string, and
 * its button logs the user out and opens the login screen in a fresh task.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.LoginConnectActivity;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

public class RegisterDialogFragment extends DialogFragment{

    public static RegisterDialogFragment getInstance(){
        return new RegisterDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default text is used both when there are no arguments and when the key is missing.
        String description = getResources().getString(R.string.register_user);
        Bundle args = this.getArguments();
        if (args != null) {
            description = args.getString("registerDialogForSkipUserDescription" , getResources().getString(R.string.register_user));
        }
        View view = inflater.inflate(R.layout.dialog_fragment_register, container, false);
        ((TextView)view.findViewById(R.id.dialog_register_tv)).setText(description);
        view.findViewById(R.id.dialog_register_btn).setOnLongClickListener(null);
        view.findViewById(R.id.dialog_register_btn).setOnClickListener(v->{
            // Disabling the button first stops a second tap from logging out again and starting
            // another login screen.
            v.setEnabled(false);
            v.setClickable(false);
            // The session is cleared before the login screen starts, so that screen opens logged
            // out.
            SharedPreferencesHelper.logOut();
            Intent intent = new Intent(getActivity(), LoginConnectActivity.class);
            // CLEAR_TASK removes the signed-in screens, so Back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language stored in preferences to the context after each configuration
        // change.
        Helper.changeLocale(getContext(), SharedPreferencesHelper.getSelectedLanguage());
    }
}
