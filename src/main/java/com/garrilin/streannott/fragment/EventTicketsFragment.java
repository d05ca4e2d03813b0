/*
 * Lists the ticket types of the event stored in shared preferences and opens TicketDetailsActivity
 * for a type that still has tickets left. onCreateView calls init, which copies the event's ticket
 * types into ticketTypes, before populateListview hands that list to the adapter. Tapping an entry
 * checks availability, resolves a referrer and passes the ticket, event id, referrer and per-user
 * limit as intent extras.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.TicketDetailsActivity;
import com.garrilin.streannott.adapter.normal.TicketsAdapter;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.model.reseller.TicketType;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class EventTicketsFragment extends Fragment {
	
	private ListView event_tickets_listview;
	/**
	 * Cleared and refilled in init on every view creation, so a recreated view does not show
	 * duplicate entries.
	 */
	List<TicketType> ticketTypes = new ArrayList<>();
	private Event event;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_event_tickets,
				container, false);
		
		init(rootView);
		populateListview();
		
		return rootView;
	}

	private void init(ViewGroup rootView) {
		event_tickets_listview = rootView.findViewById(R.id.event_tickets_listview);
		// This event is the one init later reads ticket types from, and the click handler reads
		// its id and per-user limit.
		event = SharedPreferencesHelper.getActualEvent();
		ticketTypes.clear();
		// A missing event or ticket list leaves the list view empty. Because every row comes from
		// the event, any click implies event is non-null.
		if (event != null && event.getTicketTypes() != null) {
			for (TicketType type : event.getTicketTypes()) {
				ticketTypes.add(type);
			}
		}
	}

	private void populateListview() {
		TicketsAdapter ticketsAdapter = new TicketsAdapter(getActivity());
		ticketsAdapter.addAll(ticketTypes);
		event_tickets_listview.setAdapter(ticketsAdapter);
		event_tickets_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TicketType selectedTicket = (TicketType) parent.getItemAtPosition(position);
				// Availability requires strictly more total than reserved tickets. With 50 total
				// and 49 reserved the details open; with 50 and 50 the sold-out toast appears.
				if (selectedTicket.getTotalTickets() > selectedTicket.getReservedTickets()) {
					//is available
					Logger.log("Lets buy ticket event: " + event.getId());
					// A referrer stored for this event is preferred. A null or empty one falls
					// back to the global referrer.
					String referrer = SharedPreferencesHelper.getReferrerForEvent(event.getId());
					if (referrer == null || referrer.equals("")) {
						referrer = SharedPreferencesHelper.getReferrer();
					}
					
					Logger.log("Lets buy ticket Referrer: " + SharedPreferencesHelper.getReferrer());
					
					Intent ticketDetailsIntent = new Intent(getActivity(), TicketDetailsActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("clickedTicket", selectedTicket);
					ticketDetailsIntent.putExtras(extras);
					// The extra is added only when non-empty, so the receiver sees the key as
					// absent rather than as an empty string.
					if (referrer != null && !referrer.equals("")) {
						ticketDetailsIntent.putExtra("referrerId", referrer);
					}
					ticketDetailsIntent.putExtra("eventId",event.getId());
					ticketDetailsIntent.putExtra("maxTicketsPerUser",event.getMaxTicketsPerUser());
					startActivity(ticketDetailsIntent);
				} else {
					Toast.makeText(getActivity(), getString(R.string.ticket_sold_out), Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
	}


}
