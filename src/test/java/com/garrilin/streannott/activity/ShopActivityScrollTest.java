package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop on a short screen: scrolling the list binds a row that showed one plan to another. A
 * class of its own, as its server's users buy plans here.
 */
@Config(qualifiers = "h120dp")
public class ShopActivityScrollTest extends AppTestBase {

    @Test
    public void aRecycledRowShowsAndBuysItsOwnPlan() {
        signIn("ben@streannott.example", "ben-pass-2");
        ShopActivity shop = launch(ShopActivity.class, new Intent());
        ListView plans = shop.findViewById(R.id.plan_listview);
        View screen = shop.getWindow().getDecorView();
        waitUntil("plans", () -> shows(screen, "Free"));

        // Premium's price buys Premium, not the free plan whose row it took
        scroll(plans, 10, () -> shows(screen, "EUR 14.99"));
        tap(screen, "EUR 14.99");
        assertEquals("plan-premium", nextStarted(BuyActivity.class).getStringExtra("dataId"));

        // back at the top, the free plan's row buys the free plan, not the paid plan it showed
        scroll(plans, -10, () -> plans.getFirstVisiblePosition() == 0 && plans.getChildAt(0).getTop() == 0);
        tap(screen, "Free");
        waitUntil("free plan", () -> shop.getString(R.string.plan_purchased).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecycledRowOfAnotherPlanDoesNotShowTheUsersPlan() {
        signIn("anna@streannott.example", "anna-pass-1");
        ShopActivity shop = launch(ShopActivity.class, new Intent());
        ListView plans = shop.findViewById(R.id.plan_listview);
        View screen = shop.getWindow().getDecorView();
        waitUntil("plans", () -> shows(screen, shop.getString(R.string.shop_your_plan)));

        scroll(plans, 10, () -> shows(screen, "EUR 14.99"));
        View premium = (View) find(screen, "EUR 14.99").getParent();
        assertFalse(shows(premium, shop.getString(R.string.shop_your_plan)));
        assertFalse(shows(premium, shop.getString(R.string.shop_unsubscribe)));
    }

    /** Scrolls the list a few pixels at a time, as a finger does, until the condition holds. */
    private static void scroll(ListView list, int step, BooleanSupplier until) {
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            list.scrollListBy(step);
        }
        assertTrue(until.getAsBoolean());
    }
}
