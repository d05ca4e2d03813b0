/*
 * Follows the purchase of a video on demand from its details screen to the store screen and back
 * out, with the store answering that nothing was paid. The VOD is fetched with the full access
 * token through the app's API client, so the details screen gets the object the app itself would
 * pass.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.widget.Button;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BuyActivityTest extends AppTestBase {

    @Test
    public void vodBoughtThroughTheStoreStaysUnpaid() {
        signIn("anna@streannott.example", "anna-pass-1");
        VideoOnDemand vod = AppController.getInstance().getApiInterface()
                .getVodById(SharedPreferencesHelper.getFullAccessToken(), "vod-2").blockingFirst();
        VodDetailsActivity details = launch(VodDetailsActivity.class, new Intent().putExtra("intentVod", vod));
        Button buyButton = details.findViewById(R.id.vod_buy_btn);
        // the reseller's currency code and the price in cents as units
        waitUntil("no access", () -> buyButton.getText().toString().endsWith("EUR 3.99"));

        buyButton.performClick();
        Intent buyIntent = nextStarted(BuyActivity.class);
        assertEquals("vod_city_lights", buyIntent.getStringExtra("storeId"));
        BuyActivity buy = launch(BuyActivity.class, buyIntent);
        // The store's failure shows as text prefixed with 4- and the server error message. The
        // snackbar's action then closes the screen.
        waitUntil("store answer", () -> shows(buy.getWindow().getDecorView(), "4-" + buy.getString(R.string.server_error)));
        buy.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(buy.isFinishing());
        // A purchase the store did not confirm leaves no VOD stored under vod-2 in the
        // preferences.
        assertNull(SharedPreferencesHelper.getVodById("vod-2"));
    }
}
