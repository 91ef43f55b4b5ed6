/*
 * Holds a currency symbol and a list of items, each with descriptive String fields plus three
 * mutable fields for on-screen state. counter_minus, counter_plus and finalItemQuantity have
 * setters while the other fields do not, so through this class only those three can change after
 * the object is created.
 */
package com.galvolia.data.model.subcatmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryModel {
    private String symbol;
    private ArrayList<Data> data;

    public String getSymbol() {
        return symbol;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String item_id;
        private String item_name;
        private String item_pic;
        private String item_price;
        private String item_desc;
        private String item_quantity;
        private ArrayList<ItemOptions> item_options;
        /**
         * Plain int fields default to 0 when nothing sets them, so a new item starts with both
         * counters at zero.
         */
        private int counter_minus;
        private int counter_plus;
        /**
         * Stays null until setFinalItemQuantity is called, unlike item_quantity, which has no
         * setter.
         */
        private String finalItemQuantity;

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

        public String getItem_desc() {
            return item_desc;
        }

        public String getItem_quantity() {
            return item_quantity;
        }

        public ArrayList<ItemOptions> getItem_options() {
            return item_options;
        }

        public int getCounter_minus() {
            return counter_minus;
        }

        public void setCounter_minus(int counter_minus) {
            this.counter_minus = counter_minus;
        }

        public int getCounter_plus() {
            return counter_plus;
        }

        public void setCounter_plus(int counter_plus) {
            this.counter_plus = counter_plus;
        }

        public String getFinalItemQuantity() {
            return finalItemQuantity;
        }

        public void setFinalItemQuantity(String finalItemQuantity) {
            this.finalItemQuantity = finalItemQuantity;
        }

        /**
         * Serializable so option lists can be passed in Intent extras;
         * ModelSearchFood.Data.ItemOptions extends this class and inherits both fields.
         */
        public static class ItemOptions implements Serializable {
            private String item_size;
            private String item_price;

            public String getItem_size() {
                return item_size;
            }

            public String getItem_price() {
                return item_price;
            }
        }
    }
}
