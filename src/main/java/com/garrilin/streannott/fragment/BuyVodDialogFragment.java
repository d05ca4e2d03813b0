/*
 * Shows a rent dialog for one featured video-on-demand item and hands the purchase off to
 * BuyActivity. newInstance stores the item in the arguments, onCreate reads it back into
 * mFeaturedContent, and init uses it to label the buy button with a price and a currency. The
 * currency comes from the item, then from the stored full reseller, then defaults to USD. Pressing
 * buy fetches the item by id on an IO thread and, back on the main thread, starts BuyActivity with
 * the item's details, the chosen currency and the in-app product id from the response.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BuyActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BuyVodDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the item and onCreate reads it back.
     */
    public static final String ARG_PARAM1 = "param1";
    private FeaturedContentDTO mFeaturedContent;
    /**
     * Currency passed to BuyActivity. init overwrites it only when the item or the reseller
     * supplies one, so the USD fallback label and this value agree.
     */
    private String mCurrency = "USD";
    private ResellerDTO mFullReseller;

    public BuyVodDialogFragment() {
    }

    /**
     * Use this factory rather than the constructor so the item lives in the arguments, which the
     * framework restores when it recreates the fragment through the empty constructor.
     */
    public static BuyVodDialogFragment newInstance(FeaturedContentDTO featuredContent) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, featuredContent);
        BuyVodDialogFragment fragment = new BuyVodDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mFeaturedContent stays null, and init would then throw when it calls
        // getCurrency.
        if (getArguments() != null) {
            mFeaturedContent = (FeaturedContentDTO) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buy_vod, container);
        return init(view);
    }

    private View init(View view) {
        Button buyBtn = view.findViewById(R.id.buyBtnVodDialog);
        mFullReseller = SharedPreferencesHelper.getFullReseller();
        // Currency precedence: an item currency of "EUR" wins over a reseller currency of "GBP".
        // With neither set, the label shows USD. The price always comes from the item, whichever
        // branch runs.
        if (mFeaturedContent.getCurrency() != null) {
            mCurrency = mFeaturedContent.getCurrency();
            buyBtn.setText(getString(R.string.rent_for, Helper.convertCurrency(mFeaturedContent.getCurrency()),
                    String.valueOf(Helper.convertPrice(mFeaturedContent.getPrice()))));
        } else {
            if (mFullReseller != null && mFullReseller.getCurrency() != null) {
                mCurrency = mFullReseller.getCurrency();
                buyBtn.setText(getString(R.string.rent_for, Helper.convertCurrency(mFullReseller.getCurrency()),
                        String.valueOf(Helper.convertPrice(mFeaturedContent.getPrice()))));
            } else {
                buyBtn.setText(getString(R.string.rent_for, Helper.convertCurrency("USD"),
                        String.valueOf(Helper.convertPrice(mFeaturedContent.getPrice()))));
            }
        }
        // Clearing the transformation method shows the label as formatted, rather than changed by
        // the button's default text transformation such as all caps.
        buyBtn.setTransformationMethod(null);

        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        buyBtn.setOnClickListener(this);
        view.findViewById(R.id.closeBuyVodDialog).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyBtnVodDialog:
                //GOTO BUY
                navigateToBuy();
                break;

            case R.id.closeBuyVodDialog:
                // This variant does not throw if the host has already saved its state.
                dismissAllowingStateLoss();
                break;

        }
    }

    private void navigateToBuy() {
        // The VOD request sends the full access token, while the intent below is given
        // getAccessToken. The result is observed on the main thread so that an activity can be
        // started or a toast shown.
        AppController.getInstance().getApiInterface().getVodById(SharedPreferencesHelper.getFullAccessToken(), mFeaturedContent.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoOnDemand>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VideoOnDemand vodResponse) {
                        // A null body is reported to the user as "video not found" instead of
                        // opening the purchase screen.
                        if (vodResponse != null) {
                            // The price string is built the same way as the button label, so the
                            // purchase screen shows the same figure. "vod" and "onetime" are
                            // passed through as they are.
                            Intent buyIntent = BuyActivity.createIntent(getActivity(), "vod", mFeaturedContent.getId(),
                                    mFeaturedContent.getName(), String.valueOf(Helper.convertPrice(mFeaturedContent.getPrice())),
                                    SharedPreferencesHelper.getAccessToken(), mCurrency, vodResponse.getGoogleInAppProductId(), "onetime");
                            startActivity(buyIntent);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.video_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The dialog closes once the stream completes, after BuyActivity has been
                        // started or the toast shown.
                        dismiss();
                    }
                });
    }
}
