/*
 * Holds wallet transaction history: a status and a list of entries, each with a date, an amount
 * and a note kept as plain Strings.
 */
package com.galvolia.data.model.walletmodel;

import java.util.ArrayList;

public class ModelHistoryWallet {
    private String status;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String wc_date;
        private String wc_amount;
        private String wc_note;

        public String getWc_date() {
            return wc_date;
        }

        public String getWc_amount() {
            return wc_amount;
        }

        public String getWc_note() {
            return wc_note;
        }
    }
}
