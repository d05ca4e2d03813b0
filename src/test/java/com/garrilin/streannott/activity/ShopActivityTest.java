package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every plan and the coupon row are on it. */
@Config(qualifiers = "h900dp")
public class ShopActivityTest extends AppTestBase {

    @Test
    public void listsPlansRefusesCouponPaidPlanStaysUnpaidFreePlanGivesAccess() {
        signIn("ben@streannott.example", "ben-pass-2");
        ShopActivity shop = launch(ShopActivity.class, new Intent());
        ListView plans = shop.findViewById(R.id.plan_listview);
        waitUntil("plans", () -> plans.getChildCount() == 4);
        View screen = shop.getWindow().getDecorView();
        assertTrue(shows(screen, "Free") && shows(screen, "Sports") && shows(screen, "EUR 14.99"));

        // the coupon row: the seed holds no code, so any code is refused
        EditText code = plans.getChildAt(3).findViewById(R.id.shop_code_edit_text);
        code.setText("SUMMER2024");
        code.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("coupon refused", () -> shows(screen, shop.getString(R.string.wrong_access_code)));

        // a paid plan goes to the store, which answers unpaid: the screen closes without access
        plans.getChildAt(1).performClick();
        BuyActivity buy = launch(BuyActivity.class, nextStarted(BuyActivity.class));
        waitUntil("store answer", () -> shows(buy.getWindow().getDecorView(), "4-" + buy.getString(R.string.server_error)));
        buy.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(buy.isFinishing());
        assertEquals(0, UserDatabaseProvider.provideUserServicesDataSource().getServices().blockingFirst().size());

        // the free plan is bought at once and gives access to its content
        assertNull(SharedPreferencesHelper.getVodById("vod-1"));
        plans.getChildAt(0).findViewById(R.id.item_shop_price).performClick();
        waitUntil("free plan", () -> shop.getString(R.string.plan_purchased).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SharedPreferencesHelper.getVodById("vod-1"));
    }
}
