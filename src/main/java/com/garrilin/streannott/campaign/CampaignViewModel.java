package com.garrilin.streannott.campaign;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrilin.streannott.campaign.model.Campaign;

import io.reactivex.disposables.CompositeDisposable;

public class CampaignViewModel extends ViewModel {

	private static final String TAG = "CampaignViewModel";
	
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	private MutableLiveData<Campaign> campaignMutableLiveData;

	/**
	 * Creates the LiveData on first call and returns the same instance after that. Creation is not
	 * synchronized, so call it from one thread.
	 */
	public LiveData<Campaign> getCampaign() {

		if (campaignMutableLiveData == null) {
			campaignMutableLiveData = new MutableLiveData<>();
		}

		return campaignMutableLiveData;
	}

	public void requestCampaign(String campaignId, String applicationName, String clientIp) {
	}

	@Override
	protected void onCleared() {
		super.onCleared();
	}
}
