package com.garrilin.streannott.interfaces;

/**
 * The shop list's actions, handled by its screen.
 */
public interface ShopAdapterInteracted {

    /** The user wants to buy the item (a package plan). */
    void buy(Object itemObject);
}
