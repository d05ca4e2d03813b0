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

    public int getTotalTickets() {
        return totalTickets;
    }

    public int getReservedTickets() {
        return reservedTickets;
    }
}
