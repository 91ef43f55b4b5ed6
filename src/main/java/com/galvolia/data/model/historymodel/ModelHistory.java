/*
 * Holds a status, a message and a list of orders, each Data entry giving an order's id, status and
 * paid amount as Strings. Delivery_Adaptor shows one row per entry.
 */
package com.galvolia.data.model.historymodel;

import java.util.ArrayList;

public class ModelHistory {
    private String status;
    private String message;
    private ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String order_id;
        private String order_status;
        private String payment_amount;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getPayment_amount() {
            return payment_amount;
        }
    }
}
