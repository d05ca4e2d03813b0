package com.garrilin.streannott.model.reseller;

import java.io.Serializable;
import java.util.List;

/**
 * An event that sells tickets; a user may buy up to maxTicketsPerUser of them.
 */
public class Event implements Serializable {

    private String id;
    private String name;
    private int maxTicketsPerUser;
    private List<TicketType> ticketTypes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMaxTicketsPerUser() {
        return maxTicketsPerUser;
    }

    public List<TicketType> getTicketTypes() {
        return ticketTypes;
    }
}
