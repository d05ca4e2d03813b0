package com.garrilin.streannott.campaign.inside_ad.model;

import java.io.Serializable;

/**
 * An ad of a campaign. type is "vast", "local_video", "local_image", "selfie_ad" or
 * "affiliate_banners"; it starts startAfterSeconds into the content.
 */
public class InsideAd implements Serializable {

    private String id;
    private String type;
    private String url;
    private String clientIp;
    private int startAfterSeconds;
    private boolean showInsideAdsInFullScreen;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getStartAfterSeconds() {
        return startAfterSeconds;
    }

    public boolean getShowInsideAdsInFullScreen() {
        return showInsideAdsInFullScreen;
    }
}
