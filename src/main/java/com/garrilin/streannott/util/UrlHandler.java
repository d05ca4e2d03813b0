package com.garrilin.streannott.util;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;

/**
 * Server addresses: the ones AppController holds once set (the loadbalancer names the API
 * server), else the loadbalancer setting, which the stand-in server answers for both.
 */
public class UrlHandler {

    public static String getBaseUrl() {
        String url = AppController.getServerBaseUrl();
        return url != null ? url : getLoadbalancerUrl();
    }

    public static String getLoadbalancerUrl() {
        String url = AppController.getLoadbalancerUrl();
        return url != null ? url : AppController.getInstance().getString(R.string.loadbalancer_url);
    }
}
