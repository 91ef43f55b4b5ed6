/*
 * Declares the callback that hands a chosen item's details to SubCat.
 */
package com.galvolia.ui.subcat;

public class SubcatPre {

    public interface InterfaceSubcat {
        void bottomSheetData(String itemId, String itemQuantity, String itemSize, String itemPrice);
    }
}
