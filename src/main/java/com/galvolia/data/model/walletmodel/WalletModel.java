/*
 * Declares an empty class whose nested Data class is also empty.
 */
package com.galvolia.data.model.walletmodel;

public class WalletModel {

    public static class Data {
    }
}
