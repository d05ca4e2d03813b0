package com.garrilin.streannott.campaign.model;

import com.garrilin.streannott.campaign.inside_ad.model.InsideAd;
import com.garrilin.streannott.campaign.inside_poll.model.Poll;

import java.io.Serializable;
import java.util.List;

/**
 * The ads and polls of a campaign.
 */
public class Campaign implements Serializable {

    private String id;
    private List<InsideAd> insideAds;
    private List<Poll> polls;

    public String getId() {
        return id;
    }

    public List<InsideAd> getInsideAds() {
        return insideAds;
    }

    public List<Poll> getPolls() {
        return polls;
    }
}
