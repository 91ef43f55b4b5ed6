/*
 * Holds a cart listing: a currency symbol beside a Data object whose list of Items_Array entries
 * each describe one cart line. Every value is a String, so prices and quantities must be parsed
 * before arithmetic; MyOrder multiplies item_price by item_quantity with Integer.parseInt.
 */
package com.galvolia.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart_Display_Model {
    private String portalcurreny_symbol;
    private Data data;

    public String getPortalcurreny_symbol() {
        return portalcurreny_symbol;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Items_Array> items;

        public ArrayList<Items_Array> getItems() {
            return items;
        }

        /**
         * Implements Serializable so the whole ArrayList can travel in an Intent extra from
         * MyOrder to SelectPaymentOption, which reads item_id, item_quantity and item_size from
         * each entry to build the booking request.
         */
        public static class Items_Array implements Serializable {
            private String item_id;
            private String item_name;
            private String item_pic;
            private String item_price;
            private String item_quantity;
            private String max_quantity;
            private String item_size;
            private String cart_id;

            /**
             * The class has no setters, so apart from reflective parsing this constructor is the
             * only way to fill the fields.
             */
            public Items_Array(String item_id, String item_name, String item_pic, String item_price,
                               String item_quantity, String max_quantity, String item_size, String cart_id) {
                this.item_id = item_id;
                this.item_name = item_name;
                this.item_pic = item_pic;
                this.item_price = item_price;
                this.item_quantity = item_quantity;
                this.max_quantity = max_quantity;
                this.item_size = item_size;
                this.cart_id = cart_id;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getItem_pic() {
                return item_pic;
            }

            public String getItem_price() {
                return item_price;
            }

            public String getItem_quantity() {
                return item_quantity;
            }

            public String getMax_quantity() {
                return max_quantity;
            }

            public String getItem_size() {
                return item_size;
            }
        }
    }
}
