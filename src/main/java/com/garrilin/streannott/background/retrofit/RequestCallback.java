/*
 * Callback base class that can show a non-cancelable "please wait" dialog as soon as it is
 * constructed and keeps it up until Retrofit reports an answer or a failure. Construct it on the
 * UI thread with a Context able to show a dialog, right before enqueueing the call.
 */
package com.garrilin.streannott.background.retrofit;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 2xx response goes to onSuccess, any other response or a failure to onError. With
 * showProgress a progress dialog is shown until the answer arrives.
 */
public abstract class RequestCallback<T> implements Callback<T> {

    /**
     * Stays null when showProgress is false.
     */
    private ProgressDialog mProgressDialog;

    public RequestCallback(Context context, boolean showProgress) {
        if (showProgress) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getString(R.string.please_wait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError();

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Dismissed before dispatch, so the dialog is gone whatever the subclass does next.
        dismissProgress();
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onError();
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        // onError gets neither the throwable nor the response, so subclasses cannot tell a network
        // failure from an HTTP error.
        dismissProgress();
        onError();
    }

    private void dismissProgress() {
        // The null check covers the no-progress case; isShowing avoids dismissing twice.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
