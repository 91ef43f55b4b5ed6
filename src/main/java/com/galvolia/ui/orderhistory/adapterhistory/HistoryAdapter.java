/*
 * Declares an empty class with no fields or methods.
 */
package com.galvolia.ui.orderhistory.adapterhistory;

public class HistoryAdapter {
}
