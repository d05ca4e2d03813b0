/*
 * Email and password sign-in screen that validates its input and forwards every action to the host
 * activity through OnFragmentInteractionListener. It performs no sign-in itself: the buttons all
 * route to onClick, which calls the matching listener method. onAttach requires the host to
 * implement the interface and onDetach clears the reference, so each click checks mListener for
 * null. A skip-login button is shown and wired only when the stored skip-login flag is set.
 */
package com.garrilin.streannott.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.ViewBackgroundHelper;

public class LoginConnectFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;

    public LoginConnectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_login_connect, container, false);
        return init(view);
    }

    private View init(View view) {

        mEditTextEmail = view.findViewById(R.id.email_et);
        mEditTextPassword = view.findViewById(R.id.password_et);

        view.findViewById(R.id.sign_in_btn).setOnClickListener(this);
        view.findViewById(R.id.sign_in_fb_btn).setOnClickListener(this);
        view.findViewById(R.id.sign_in_google_btn).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.findViewById(R.id.sign_up).setOnClickListener(this);

        // Must run after both EditText fields are looked up, because it sets icons on them.
        setImages(view);

        // When the flag is off, the wrapper keeps its layout visibility and the skip button gets
        // no listener from here.
        if (SharedPreferencesHelper.ismIsSkipLogin()) {
            view.findViewById(R.id.skip_login_wrapper).setVisibility(View.VISIBLE);
            Button skipLoginBtn = view.findViewById(R.id.skip_login_btn);
            skipLoginBtn.setOnClickListener(this);
            // The skip button gets a rounded background in the login color.
            ViewBackgroundHelper.setRoundedBackground(skipLoginBtn, getResources().getColor(R.color.color_login), getActivity());
        }
        return view;
    }

    private void setImages(View view) {

        // The vector icons are loaded with the application's theme and placed as the left compound
        // drawable of each field.
        Drawable left1 = VectorDrawableCompat.create(getResources(), R.drawable.ic_mail_grey_800_24dp, AppController.getInstance().getTheme());
        mEditTextEmail.setCompoundDrawables(left1, null, null, null);
        Drawable left2 = VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_grey_800_24dp, AppController.getInstance().getTheme());
        mEditTextPassword.setCompoundDrawables(left2, null, null, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time rather than on the
        // first click.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_btn:
                String email = mEditTextEmail.getText().toString();
                String password = mEditTextPassword.getText().toString();
                // The listener is called only after validation passes; on failure the validator
                // has already put the error on the offending field.
                if (loginValidator(email, password)) {
                    if (mListener != null) {
                        mListener.signIn(email, password);
                    }
                }
                break;

            case R.id.sign_in_fb_btn:
                if (mListener != null) {
                    mListener.signInFb();
                }
                break;

            case R.id.sign_in_google_btn:
                if (mListener != null) {
                    mListener.signInGoogle();
                }
                break;

            case R.id.forgot_password:
                if (mListener != null) {
                    mListener.forgotPassword();
                }
                break;

            case R.id.sign_up:
                if (mListener != null) {
                    mListener.register();
                }
                break;

            case R.id.skip_login_btn:
                if (mListener != null) {
                    mListener.skipLogin();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, an email accepted by Helper.isValidEmail with the password "12345" passes
     * the first three checks, then fails the length check (5 < 6) and sets the password error.
     */
    private boolean loginValidator(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            mEditTextEmail.setError(getString(R.string.required_field));
            return false;
        }

        if (!Helper.isValidEmail(email)) {
            mEditTextEmail.setError(getString(R.string.invalid_value_for_email));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            mEditTextPassword.setError(getString(R.string.required_field));
            return false;
        }

        if (password.length() < 6) {
            mEditTextPassword.setError(getString(R.string.invalid_value_for_password));
            return false;
        }
        return true;
    }

    /**
     * Contract the host activity implements. Each method matches one button of this screen, and
     * signIn receives the already validated email and password.
     */
    public interface OnFragmentInteractionListener {
        void signIn(String email, String password);

        void signInFb();

        void signInGoogle();

        void forgotPassword();

        void register();

        void skipLogin();
    }

}
