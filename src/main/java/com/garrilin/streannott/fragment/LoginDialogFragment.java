/*
 * Dialog offering two ways to log in: with username and password, or with a code. It loads the
 * basic reseller record asynchronously from the local database. Only when a record arrives does
 * the username button get a listener, which opens LoginActivity when the reseller restricts
 * registration from app or STB and LoginConnectActivity otherwise. The code button replaces this
 * dialog with LoginWithCodeFragment, and cancelling the dialog finishes the host activity.
 */
package com.garrilin.streannott.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.LoginActivity;
import com.garrilin.streannott.activity.LoginConnectActivity;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class LoginDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_dialog, container, false);

        return init(view);
    }

    private View init(View view) {
        TextView loginWithTv = view.findViewById(R.id.login_with_tv);
        Button loginWithUsernamePasswordBtn = view.findViewById(R.id.login_with_username);
        Button loginWithCodeButton = view.findViewById(R.id.login_with_code);

        loginWithTv.setText(getString(R.string.generate_code_via,getString(R.string.app_name)));

        // Until the first record is emitted, the username button has no listener here, so taps do
        // nothing. Each later emission replaces the listener with one that captures the newest
        // record.
        AppDatabaseProvider.provideBasicResellerDataSource()
                .getBasicResellerAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<BasicResellerDTO>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Long.MAX_VALUE signals unbounded demand, so the flowable delivers every
                        // update without further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(BasicResellerDTO basicReseller) {
                        loginWithUsernamePasswordBtn.setOnClickListener(v -> {
                            if (basicReseller!=null && basicReseller.isRestrictUserRegistrationFromAppSTB()) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), LoginConnectActivity.class));
                            }
                            // Dismisses and then finishes the host activity, so the chosen login
                            // screen replaces the screen that showed this dialog.
                            dismiss();
                            getActivity().finish();
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        loginWithCodeButton.setOnClickListener(v -> {
            // The code dialog is shown through the same fragment manager before this one is
            // dismissed.
            new LoginWithCodeFragment().show(getFragmentManager(),"loginWithCode");
            dismiss();
        });

        return view;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
