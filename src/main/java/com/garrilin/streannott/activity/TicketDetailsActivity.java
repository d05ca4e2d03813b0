/*
 * Sells tickets of one type for an event through in-app billing. The quantity is kept between 1
 * and the smaller of the event's per-user limit and the unreserved tickets, and buying is disabled
 * when none can be bought. Buying connects a billing client, looks up the ticket's store product
 * and launches the store's purchase flow. The store's answer comes back in onPurchasesUpdated,
 * which reports each purchase to the server and consumes it only after the server accepts it. Each
 * error ends in a snackbar whose OK closes the screen, and the billing connection ends in
 * onDestroy.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.reseller.TicketType;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One ticket type of an event: the quantity (from 1 up to what is left and the event's limit per
 * user) is chosen, then paid through the store's billing; the server records the tickets, and
 * only then is the purchase consumed.
 */
public class TicketDetailsActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * The ticket type from extra "clickedTicket"; its store product id serves both to look up the
     * product and to tell the server what was bought.
     */
    private TicketType mTicket;
    /**
     * At least 1 after every setQuantity; it is read again when the purchase arrives, so the
     * quantity sent to the server is the one shown when the store answers.
     */
    private int mQuantity = 1;
    /**
     * Can be 0 or negative when every ticket is reserved.
     */
    private int mMaxQuantity;
    private TextView mQuantityText;
    private Button mBuyButton;
    /**
     * Created in buy and kept so that onPurchasesUpdated can consume through it and onDestroy can
     * end its connection.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        mTicket = (TicketType) getIntent().getSerializableExtra("clickedTicket");
        // Example: a limit of 4 per user, with 10 tickets of which 8 are reserved, gives min(4, 2)
        // = 2. Without the extra, the limit is 1.
        mMaxQuantity = Math.min(getIntent().getIntExtra("maxTicketsPerUser", 1),
                mTicket.getTotalTickets() - mTicket.getReservedTickets());

        // Without a stored reseller, the price is shown in USD.
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        ((TextView) findViewById(R.id.ticket_name)).setText(mTicket.getName());
        ((TextView) findViewById(R.id.ticket_price)).setText(Helper.convertCurrency(reseller != null ? reseller.getCurrency() : "USD")
                + " " + Helper.convertPrice(mTicket.getPrice()));
        mQuantityText = findViewById(R.id.ticket_quantity);
        mBuyButton = findViewById(R.id.ticket_buy);
        findViewById(R.id.ticket_minus).setOnClickListener(v -> setQuantity(mQuantity - 1));
        findViewById(R.id.ticket_plus).setOnClickListener(v -> setQuantity(mQuantity + 1));
        mBuyButton.setOnClickListener(v -> buy());
        // Sets the first quantity text and the buy button's state from mMaxQuantity.
        setQuantity(1);
    }

    private void setQuantity(int quantity) {
        // Clamps into [1, mMaxQuantity]: with a maximum of 2, plus at 2 gives min(3, 2) = 2, and
        // minus at 1 gives max(1, 0) = 1. With a maximum of 0 the result is still 1, so the button
        // state below, not the quantity, is what stops buying.
        mQuantity = Math.max(1, Math.min(quantity, mMaxQuantity));
        mQuantityText.setText(String.valueOf(mQuantity));
        mBuyButton.setEnabled(mMaxQuantity > 0);
    }

    private void buy() {
        // Disabled at once so that a second tap cannot start another billing client and purchase
        // flow while this one runs.
        mBuyButton.setEnabled(false);
        // The billing library requires enablePendingPurchases before build; the activity is the
        // listener that receives the purchase result.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showError(billingResult.getResponseCode());
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(mTicket.getGoogleInAppProductId()))
                        .setType(BillingClient.SkuType.INAPP).build();
                // Only one id was requested, so the first product returned is the one offered.
                mBillingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        mBillingClient.launchBillingFlow(TicketDetailsActivity.this,
                                BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    } else {
                        showError(result.getResponseCode());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** The store's code in front of the server error text, e.g. "4-..."; OK closes the screen. */
    private void showError(int responseCode) {
        showSnackbarMessageWithAction(responseCode + "-" + getString(R.string.server_error), getString(R.string.ok), view -> finish());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A cancel by the user also arrives here, with its own non-OK code, and closes the screen
        // through showError.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            showError(billingResult.getResponseCode());
            return;
        }
        // Each purchase is reported on its own, with the same event, ticket and quantity, and each
        // is consumed only in its own success callback.
        for (Purchase purchase : purchases) {
            // The event id and the optional referrer come from this screen's intent; the purchase
            // token goes along with the product id.
            AppController.getInstance().getApiInterface().buyTickets(SharedPreferencesHelper.getFullAccessToken(),
                    getIntent().getStringExtra("eventId"), mTicket.getId(), mQuantity, getIntent().getStringExtra("referrerId"),
                    mTicket.getGoogleInAppProductId(), purchase.getPurchaseToken()).enqueue(new Callback<List<JsonObject>>() {
                @Override
                public void onResponse(@NonNull Call<List<JsonObject>> call, @NonNull Response<List<JsonObject>> response) {
                    if (!response.isSuccessful()) {
                        // A refused report leaves the purchase unconsumed, and the message speaks
                        // of a refund.
                        showSnackbarMessageWithAction(R.string.something_went_wrong_refund, R.string.ok, view -> finish());
                        return;
                    }
                    // Consuming only after the server has recorded the tickets keeps a purchase
                    // the server did not record unconsumed.
                    mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            (result, token) -> showSnackbarMessageWithAction(R.string.string_success, R.string.ok, view -> finish()));
                }

                @Override
                public void onFailure(@NonNull Call<List<JsonObject>> call, @NonNull Throwable t) {
                    // A network failure is treated like a refusal: nothing is consumed.
                    showSnackbarMessageWithAction(R.string.something_went_wrong_refund, R.string.ok, view -> finish());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when buy was never tapped.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }
}
