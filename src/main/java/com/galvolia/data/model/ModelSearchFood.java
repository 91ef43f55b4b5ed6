/*
 * Describes a food item with its id, name, picture, price, quantity and a list of size and price
 * options; the outer class only namespaces Data.
 */
package com.galvolia.data.model;

import com.galvolia.data.model.subcatmodel.SubCategoryModel;

import java.util.ArrayList;

public class ModelSearchFood {

    public static class Data {
        private String item_id;
        private String item_name;
        private String item_pic;
        private String item_price;
        private String item_quantity;
        private ArrayList<ItemOptions> item_options;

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

        public ArrayList<ItemOptions> getItem_options() {
            return item_options;
        }

        /**
         * Reuses the size and price fields of SubCategoryModel's option class under this class's
         * own name, so both option lists share the same getters and Serializable support.
         */
        public static class ItemOptions extends SubCategoryModel.Data.ItemOptions {
        }
    }
}
