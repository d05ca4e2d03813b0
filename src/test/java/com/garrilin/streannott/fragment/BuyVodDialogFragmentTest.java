/*
 * Shows BuyVodDialogFragment on a bare FragmentActivity for a VOD parsed from lenient JSON and
 * returns the dialog's rent button. The test reads the button's text for a VOD with its own
 * currency while signed out, then signs in and checks that a VOD without a currency falls back to
 * the reseller's, and that tapping rent starts BuyActivity with the store id, amount and currency.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BuyActivity;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class BuyVodDialogFragmentTest extends AppTestBase {

    /** Shows the rent dialog for a VOD as the movie toolbar does; returns its rent button. */
    private static Button rentButton(String vodJson) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        BuyVodDialogFragment.newInstance(new FeaturedContentDTO(new Gson().fromJson(vodJson, VideoOnDemand.class)))
                .show(host.getSupportFragmentManager(), BuyVodDialogFragment.class.getSimpleName());
        waitUntil("rent dialog", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.buyBtnVodDialog);
    }

    @Test
    public void rentShowsThePriceInTheContentsOrTheResellersCurrencyAndOpensTheStore() {
        // The price is counted in hundredths: 5 with currency usd reads as $ 0.05.
        assertEquals("Rent for $ 0.05", rentButton("{id: 'vod-x', price: 5, currency: 'usd'}").getText().toString());

        signIn("anna@streannott.example", "anna-pass-1");
        // This VOD names no currency, so after sign-in the price of 399 shows in euros as 3.99.
        Button rent = rentButton("{id: 'vod-2', price: 399}");
        assertEquals("Rent for € 3.99", rent.getText().toString());
        rent.performClick();
        Intent buy = nextStarted(BuyActivity.class);
        assertEquals("vod_city_lights", buy.getStringExtra("storeId"));
        assertEquals("3.99", buy.getStringExtra("amount"));
        assertEquals("eur", buy.getStringExtra("currency"));
    }
}
