package com.garrilin.streannott.application_layout;

/**
 * Implemented by the main screen: what an application layout fragment may change on it.
 */
public interface MainLayoutCallback {

    /** Shows (true) or hides the tabs, e.g. while a category is open. */
    void setToolbarOpen(boolean open);

    void setSwipeRefreshEnabled(boolean enabled);
}
