/*
 * Fetches a campaign from the app's API off the main thread and publishes it through LiveData held
 * by a ViewModel, so it outlives configuration changes of its host.
 */
package com.garrilin.streannott.campaign;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.campaign.model.Campaign;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class CampaignViewModel extends ViewModel {

	private static final String TAG = "CampaignViewModel";
	
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/**
	 * Created lazily by getCampaign. requestCampaign also goes through getCampaign, so its cast
	 * always meets this same MutableLiveData.
	 */
	private MutableLiveData<Campaign> campaignMutableLiveData;

	public LiveData<Campaign> getCampaign() {

		if (campaignMutableLiveData == null) {
			campaignMutableLiveData = new MutableLiveData<>();
		}

		return campaignMutableLiveData;
	}

	/**
	 * Asks the server for the campaign; the answer arrives through getCampaign(). A content without
	 * a campaign (404) leaves the value as it was.
	 */
	public void requestCampaign(String campaignId, String applicationName, String clientIp) {
		// The call runs on io threads. setValue must run on the main thread, hence observeOn.
		// Errors are only logged.
		mCompositeDisposable.add(AppController.getInstance().getApiInterface()
				.getCampaign(SharedPreferencesHelper.getFullAccessToken(), campaignId, applicationName, clientIp)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(campaign -> ((MutableLiveData<Campaign>) getCampaign()).setValue(campaign),
						throwable -> Log.d(TAG, "requestCampaign: " + throwable.getMessage())));
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Disposing cancels a request still in flight, so no value is set on a cleared model.
		mCompositeDisposable.dispose();
	}
}
