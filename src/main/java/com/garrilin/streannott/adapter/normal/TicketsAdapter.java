/*
 * Shows TicketType items in the platform's two-line list item. The first line is the name. The
 * second is either ticket_price_left, filled with currency, price and tickets left, or
 * ticket_sold_out. The currency comes from the stored reseller and is read again for every row.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.reseller.TicketType;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * Ticket types of an event: name, and price with the tickets left, or "sold out".
 */
public class TicketsAdapter extends ArrayAdapter<TicketType> {

    public TicketsAdapter(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TicketType ticket = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null reseller falls back to the code "USD" before Helper.convertCurrency.
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // Tickets left is total minus reserved. With 100 and 97 it is 3, and the price line shows
        // 3 left. With 100 and 100 it is 0, and any result of zero or less shows sold out instead.
        int left = ticket.getTotalTickets() - ticket.getReservedTickets();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(ticket.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(left > 0
                ? getContext().getString(R.string.ticket_price_left, Helper.convertCurrency(reseller != null ? reseller.getCurrency() : "USD"),
                Helper.convertPrice(ticket.getPrice()), left)
                : getContext().getString(R.string.ticket_sold_out));
        return convertView;
    }
}
