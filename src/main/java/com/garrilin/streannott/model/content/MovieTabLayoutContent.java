/*
 * Pairs a TabLayoutContent with a VideoOnDemand item, adding an access flag, a message and a
 * package-plan flag. It is a plain holder with getters and setters and no logic.
 */
package com.garrilin.streannott.model.content;

public class MovieTabLayoutContent {

    private TabLayoutContent vodInTabLayout;
    private VideoOnDemand vod;
    /**
     * Starts as true, so a new instance reports access until setHasAccess(false) is called.
     */
    private boolean hasAccess = true;
    private String message;
    private boolean availableAsPackagePlan;

    public TabLayoutContent getVodInTabLayout() {
        return vodInTabLayout;
    }

    public void setVodInTabLayout(TabLayoutContent vodInTabLayout) {
        this.vodInTabLayout = vodInTabLayout;
    }

    public VideoOnDemand getVod() {
        return vod;
    }

    public void setVod(VideoOnDemand vod) {
        this.vod = vod;
    }

    public boolean getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAvailableAsPackagePlan() {
        return availableAsPackagePlan;
    }

    public void setAvailableAsPackagePlan(boolean availableAsPackagePlan) {
        this.availableAsPackagePlan = availableAsPackagePlan;
    }
}
