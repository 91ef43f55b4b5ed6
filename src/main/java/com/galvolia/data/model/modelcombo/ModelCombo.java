/*
 * Holds a list of combos, each with a title, a total amount, an image and the items it bundles.
 * Each Item repeats the id, name, picture, price and quantity fields of the cart and search
 * models, all as Strings.
 */
package com.galvolia.data.model.modelcombo;

import java.util.ArrayList;

public class ModelCombo {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        /**
         * Stored apart from the items' prices; nothing here computes it or checks it against their
         * sum.
         */
        private String total_amount;
        private String image;
        private ArrayList<Item> items;

        public String getTitle() {
            return title;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getImage() {
            return image;
        }

        public ArrayList<Item> getItems() {
            return items;
        }

        /**
         * Item is not Serializable, so a combo's item list cannot be sent as a Serializable Intent
         * extra the way MyOrder sends cart entries.
         */
        public static class Item {
            private String item_id;
            private String item_name;
            private String item_pic;
            private String item_price;
            private String item_quantity;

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
        }
    }
}
