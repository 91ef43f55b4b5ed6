/*
 * Stores a Context and an InterfaceHome callback; the interface delivers an item's id, quantity,
 * size and price, all as strings.
 */
package com.galvolia.ui.home;

import android.content.Context;

public class HomePresenter {
    Context mContext;

    InterfaceHome interfaceHome;

    public HomePresenter(InterfaceHome interfaceHome, Context mContext) {
        this.interfaceHome = interfaceHome;
        this.mContext = mContext;

    }

    public interface InterfaceHome {
        void bottomSheetDataHome(String itemId, String itemQuantity, String itemSize, String itemPrice);
    }

}
