/*
 * Runs a Google Play Billing purchase for one store product named in the launch intent. onCreate
 * builds a billing client with this activity as its purchase listener and connects it. Once
 * connected, queryPurchases looks up the product as a subscription or in-app item and launches the
 * billing flow for the matching entry. Results arrive in onPurchasesUpdated, and each purchase is
 * reported to the backend through the plan or item endpoint. On success the stored user services
 * are replaced, then the purchase is acknowledged for plans or consumed for items. mProcessing
 * blocks back navigation from the start of handling until acknowledge or consume succeeds.
 */
package com.garrilin.streannott.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.user.Device;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Generic purchase/rent activity where the payment is made through Google flow.
 */
public class BuyActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Created in onCreate and used by every billing call here; onDestroy ends its connection.
     */
    private BillingClient mBillingClient;
    // disable back while processing payment
    private boolean mProcessing = false;

    /**
     * The extras are read back through getIntent() across the class. "storeId" picks the product,
     * "paymentType" picks subscription or in-app, and "datatype" picks the plan or item path.
     * "dataId" and "name" go to the backend and to analytics.
     */
    public static Intent createIntent(Context context, String dataType, String itemId, String itemName,
                                      String itemPrice, String token, String itemCurrency, String storeId,
                                      String paymentType) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("datatype", dataType);
        intent.putExtra("dataId", itemId);
        intent.putExtra("name", itemName);
        intent.putExtra("amount", itemPrice);
        intent.putExtra("token", token);
        intent.putExtra("currency", itemCurrency);
        intent.putExtra("storeId", storeId);
        intent.putExtra("paymentType", paymentType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_buy);

        // The activity is the PurchasesUpdatedListener, so every result of launchBillingFlow comes
        // back to onPurchasesUpdated.
        mBillingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Connecting is asynchronous, so the product lookup starts from the setup callback, not
        // here.
        createBillingClientConnection();

        new FirebaseAnalyticsBundleBuilder()
                .appendScreen("Buy")
                .buildAndSend("OpenScreen");
    }

    private void createBillingClientConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // connected, look up the item to buy
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects by registering a fresh listener. Each successful reconnect runs
                // queryPurchases again, so the lookup and billing flow can start again.
                createBillingClientConnection();
            }
        });
    }

    /**
     * Despite its name, this queries product details for the single storeId, not owned purchases,
     * and its callback starts the purchase.
     */
    private void queryPurchases() {
        List<String> skuList = new ArrayList<>();
        skuList.add(getIntent().getStringExtra("storeId"));
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(getBuyType());
        // The SKU type from getBuyType must match how the product is set up in the store, or no
        // details are returned.
        mBillingClient.querySkuDetailsAsync(builder.build(),
                (billingResult, skuDetailsList) -> {
                    // Only an entry whose SKU equals storeId starts the flow, and the loop returns
                    // after the first match. A response that is not OK, or a null or empty list,
                    // shows the numeric response code, a hyphen and the server_error text, and OK
                    // finishes the screen.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetailsList != null && skuDetailsList.size() > 0) {
                        String storeId = getIntent().getStringExtra("storeId");

                        for (SkuDetails skuDetails:skuDetailsList) {
                            if(skuDetails.getSku().equals(storeId)){
                                startBillingFlow(skuDetails);
                                return;
                            }
                        }

                    }else{
                        showSnackbarMessageWithAction(billingResult.getResponseCode()+ "-" + getString(R.string.server_error), getString(R.string.ok), view -> finish());
                    }
                }
        );

    }

    private String getBuyType() {
        // payment type "subscription" means this is a recurring payment in the Google Flow
        if ("subscription".equals(getIntent().getStringExtra("paymentType"))) {
            return BillingClient.SkuType.SUBS;
        }
        // anything else is a one-time in-app purchase
        return BillingClient.SkuType.INAPP;
    }

    /**
     * The result of launchBillingFlow is ignored here. The outcome reaches onPurchasesUpdated.
     */
    private void startBillingFlow(SkuDetails skuDetails) {

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        mBillingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // An OK result with a purchase list and ITEM_ALREADY_OWNED with a list both go through
        // handlePurchase. ITEM_ALREADY_OWNED without a list shows the refund-in-process message. A
        // cancel or any other code closes the screen without a message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                && purchases != null){
            // item already owned: process the returned purchases again
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            showSnackbarMessageWithAction(R.string.refund_is_in_process, R.string.ok, view -> finish());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            finish();
        } else {
            // Handle any other error codes
            finish();
        }
    }

    /**
     * Setting mProcessing before the backend call blocks back while the request runs. The
     * "datatype" extra is dereferenced directly, so it must be present. "package_plan" takes the
     * plan path and any other value takes the item path.
     */
    private void handlePurchase(Purchase purchase) {
        mProcessing = true;
        if (getIntent().getStringExtra("datatype").equals("package_plan")) {
            handlePackagePurchase(purchase);
        } else {
            handleItemPurchase(purchase);
        }
    }

    // when buying a movie, tv program or channel
    private void handleItemPurchase(Purchase purchase){
        // The stored device and user are dereferenced without checks, so both must exist before a
        // purchase is reported.
        Device device = SharedPreferencesHelper.getDevice();
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();

        // The request runs on the io scheduler and is observed on the main thread, so the
        // callbacks below can show snackbars.
        AppController.getInstance().getApiInterface().inAppPurchaseVod(
                SharedPreferencesHelper.getFullAccessToken(),
                getIntent().getStringExtra("dataId"),
                device.getId(),
                device.getKind(),
                device.getOsVersion(),
                String.valueOf(user.getZip()),
                TimeZone.getDefault().toString(),
                purchase.getPackageName(),
                getIntent().getStringExtra("storeId"),
                purchase.getPurchaseToken()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserServicesDTO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserServicesDTO userServicesDTO) {
                        // Stored services are replaced before consuming, so the app reflects the
                        // new entitlement even if consuming fails.
                        SharedPreferencesHelper.putUserServices(userServicesDTO);
                        // Items are consumed rather than acknowledged, which lets the same product
                        // be bought again.
                        consume(purchase);

                        new FirebaseAnalyticsBundleBuilder()
                                .appendVodId(getIntent().getStringExtra("dataId"))
                                .appendVodName(getIntent().getStringExtra("name"))
                                .buildAndSend("BuyMovieSuccess");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The backend call failed, so the purchase is left unconsumed and the
                        // refund message is shown.
                        showSnackbarMessageWithAction(R.string.something_went_wrong_refund, R.string.ok, view -> finish());

                        new FirebaseAnalyticsBundleBuilder()
                                .appendVodId(getIntent().getStringExtra("dataId"))
                                .appendVodName(getIntent().getStringExtra("name"))
                                .buildAndSend("BuyMovieError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // when buying a plan
    private void handlePackagePurchase(Purchase purchase) {
        Device device = SharedPreferencesHelper.getDevice();
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();

        AppController.getInstance().getApiInterface().inAppPurchasePlan(
                SharedPreferencesHelper.getFullAccessToken(),
                getIntent().getStringExtra("dataId"),
                device.getId(),
                device.getKind(),
                device.getOsVersion(),
                String.valueOf(user.getZip()),
                TimeZone.getDefault().toString(),
                purchase.getPackageName(),
                getIntent().getStringExtra("storeId"),
                purchase.getPurchaseToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserServicesDTO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserServicesDTO userServicesDTO) {
                        SharedPreferencesHelper.putUserServices(userServicesDTO);
                        // Plans are acknowledged instead of consumed, so they stay owned. Google
                        // Play refunds purchases that are never acknowledged.
                        acknowledgePurchase(purchase);

                        new FirebaseAnalyticsBundleBuilder()
                                .appendServiceId(getIntent().getStringExtra("dataId"))
                                .appendServiceName(getIntent().getStringExtra("name"))
                                .buildAndSend("BuyServiceSuccess");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSnackbarMessageWithAction(R.string.something_went_wrong_refund, R.string.ok, view -> finish());

                        new FirebaseAnalyticsBundleBuilder()
                                .appendServiceId(getIntent().getStringExtra("dataId"))
                                .appendServiceName(getIntent().getStringExtra("name"))
                                .buildAndSend("BuyServiceError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void acknowledgePurchase(Purchase purchase) {
        // An already-acknowledged purchase skips the call and goes straight to success.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // On a failed acknowledge, mProcessing stays set, so only the snackbar's OK
                    // action closes the screen.
                    showErrorWithRefund();
                } else {
                    mProcessing = false;
                    showSnackbarMessageWithAction(R.string.string_success, R.string.ok, view -> finish());
                }
            });
        } else {
            mProcessing = false;
            showSnackbarMessageWithAction(R.string.string_success, R.string.ok, view -> finish());
        }
    }

    private void consume(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().
                        setDeveloperPayload(purchase.getDeveloperPayload())
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // Consuming is asynchronous. A result that is not OK leaves mProcessing set and shows the
        // refund message, while OK clears the flag and shows success.
        mBillingClient.consumeAsync(consumeParams, (billingResult, s) -> {
            Log.d("t", "consume:  " + String.valueOf(billingResult));
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                showErrorWithRefund();
            } else {
                mProcessing = false;
                showSnackbarMessageWithAction(R.string.string_success, R.string.ok, view -> finish());
            }
        });
    }

    /**
     * Shared by the acknowledge and consume failure paths.
     */
    private void showErrorWithRefund() {
        showSnackbarMessageWithAction(R.string.something_went_wrong_refund, R.string.ok, view -> finish());
    }

    // release the billing connection
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing service connection together with the activity.
        mBillingClient.endConnection();
    }

    @Override
    public void onBackPressed() {
        // While a purchase is being reported, acknowledged or consumed, back is ignored.
        if (!mProcessing) {
            super.onBackPressed();
        }
    }

}
