/*
 * Walks the events screen from an event to its ticket types, through the quantity limits on the
 * ticket screen and an unpaid store answer, to a paid purchase that shows up in MyTicketsActivity.
 * The paid path calls onPurchasesUpdated directly with a BillingResult and a Purchase built in the
 * test, so success is reached without the billing store.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventsActivityTest extends AppTestBase {

    @Test
    public void ticketsWithinLimitsStayUnpaidAndBoughtOnesAreListed() throws Exception {
        signIn("anna@streannott.example", "anna-pass-1");
        EventsActivity events = launch(EventsActivity.class, new Intent());
        ListView eventList = events.findViewById(R.id.events_listview);
        waitUntil("events", () -> eventList.getChildCount() == 1);
        // Clicking the first row opens that event's ticket types within the same activity, so the
        // test waits for their list view to appear.
        eventList.performItemClick(eventList.getChildAt(0), 0, 0);
        waitUntil("ticket types", () -> events.findViewById(R.id.event_tickets_listview) != null);
        ListView types = events.findViewById(R.id.event_tickets_listview);
        waitUntil("ticket rows", () -> types.getChildCount() == 2);
        // The first type shows its price and the number left. The second is sold out and only
        // raises a toast.
        assertTrue(shows(types, "€ 15.00, 188 left"));
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals(events.getString(R.string.ticket_sold_out), ShadowToast.getTextOfLatestToast());

        types.performItemClick(types.getChildAt(0), 0, 0);
        TicketDetailsActivity details = launch(TicketDetailsActivity.class, nextStarted(TicketDetailsActivity.class));
        TextView quantity = details.findViewById(R.id.ticket_quantity);
        // Five taps up stop at 4 and five taps down stop at 1, so the quantity stays between 1 and
        // the event's limit. One more tap then leaves 2 for the purchase.
        for (int i = 0; i < 5; i++) {
            details.findViewById(R.id.ticket_plus).performClick();
        }
        assertEquals("4", quantity.getText().toString()); // the event's limit per user
        for (int i = 0; i < 5; i++) {
            details.findViewById(R.id.ticket_minus).performClick();
        }
        assertEquals("1", quantity.getText().toString());
        details.findViewById(R.id.ticket_plus).performClick();

        // the store answers unpaid
        details.findViewById(R.id.ticket_buy).performClick();
        waitUntil("store answer", () -> shows(details.getWindow().getDecorView(), "4-" + details.getString(R.string.server_error)));

        // paid, in this test alone: the store hands over a purchase, the server records the tickets
        Constructor<BillingResult> result = BillingResult.class.getDeclaredConstructor(int.class);
        result.setAccessible(true);
        // The Purchase is built from JSON that holds only a purchase token, with an empty
        // signature.
        details.onPurchasesUpdated(result.newInstance(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                new Purchase("{purchaseToken: 'test-ticket-token'}", "")));
        waitUntil("tickets recorded", () -> shows(details.getWindow().getDecorView(), details.getString(R.string.string_success)));
        MyTicketsActivity mine = launch(MyTicketsActivity.class, new Intent());
        // My tickets lists the event with its ticket type and the quantity of 2 chosen above.
        waitUntil("my tickets", () -> shows(mine.getWindow().getDecorView(), "Harbour Town Premiere Night\nStandard × 2"));
    }
}
