/*
 * Handles the server's reply to a coupon code sent from the shop list's code row. On success it
 * saves the returned user services and shows a message whose OK button recreates the activity;
 * otherwise it shows an error snackbar. It reaches the screen only through the adapter's context,
 * which it casts to BaseActivity, so the adapter must be built with such an activity.
 */
package com.garrilin.streannott.adapter.normal;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CouponCodeCallback implements Callback<UserServicesDTO> {
	/**
	 * Supplies the context that every snackbar in this callback is shown on.
	 */
	final ShopAdapter shopAdapter;

	CouponCodeCallback(ShopAdapter shopAdapter) {
		this.shopAdapter = shopAdapter;
	}

	@Override
	public void onResponse(@NonNull Call<UserServicesDTO> call, @NonNull Response<UserServicesDTO> response) {
		Logger.log("setCouponCode response ");
		// A success with a body stores the services and shows the message; its OK recreates the
		// activity. An error body shows "wrong code". Any other response shows nothing.
		if(response.isSuccessful() && response.body()!=null)
		{
			SharedPreferencesHelper.putUserServices(response.body());
			((BaseActivity)shopAdapter.context).showSnackbarMessageWithAction(R.string.plan_purchased, R.string.ok, view -> ((BaseActivity)shopAdapter.context).recreate());
		}
		else if(response.errorBody()!=null)
		{
			((BaseActivity)shopAdapter.context).showSnackbarMessageWithAction(R.string.wrong_access_code, R.string.ok);
		}

	}

	/**
	 * A network or conversion failure, as opposed to an error status from the server, shows the
	 * server error message.
	 */
	@Override
	public void onFailure(@NonNull Call<UserServicesDTO> call, @NonNull Throwable t) {
		((BaseActivity)shopAdapter.context).showSnackbarMessageWithAction(R.string.server_error, R.string.ok);
	}
}
