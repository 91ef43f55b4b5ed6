/*
 * Holds an order's details: a currency symbol, and under data the amount paid and the list of
 * ordered lines. Each Item_Array gives one line's id, name, picture, amount and quantity, all as
 * Strings that must be parsed before any arithmetic.
 */
package com.galvolia.data.model;

import java.util.ArrayList;

public class Order_detail_Model {
    private String portalcurreny_symbol;
    private Data data;

    public String getPortalcurreny_symbol() {
        return portalcurreny_symbol;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String payment_amount;
        private ArrayList<Item_Array> item_arrays;

        public String getPayment_amount() {
            return payment_amount;
        }

        public ArrayList<Item_Array> getItem_arrays() {
            return item_arrays;
        }

        /**
         * Unlike the cart's Items_Array, this line type is not Serializable, so a list of it
         * cannot be put in an Intent as a Serializable extra.
         */
        public static class Item_Array {
            private String item_id;
            private String item_name;
            private String item_pic;
            private String amount;
            private String quantity;

            public String getItem_id() {
                return item_id;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getItem_pic() {
                return item_pic;
            }

            public String getAmount() {
                return amount;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
