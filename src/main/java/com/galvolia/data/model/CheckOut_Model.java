/*
 * Carries the checkout reply that SelectPaymentOption reads: the user's wallet amount and currency
 * symbol, both Strings nested under data.
 */
package com.galvolia.data.model;

public class CheckOut_Model {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String wallet_amount;
        private String portalcurreny_symbol;

        public String getWallet_amount() {
            return wallet_amount;
        }

        public String getPortalcurreny_symbol() {
            return portalcurreny_symbol;
        }
    }
}
