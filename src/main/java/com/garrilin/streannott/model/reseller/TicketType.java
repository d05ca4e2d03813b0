package com.garrilin.streannott.model.reseller;

import java.io.Serializable;

/**
 * A kind of ticket of an event; it is sold out when all totalTickets are reserved.
 */
public class TicketType implements Serializable {

    private String id;
    private String name;
    private long price;
    private int totalTickets;
    private int reservedTickets;
    private String googleInAppProductId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public String getGoogleInAppProductId() {
        return googleInAppProductId;
    }

    public int getTotalTickets() {
        return totalTickets;
    }

    public int getReservedTickets() {
        return reservedTickets;
    }
}
