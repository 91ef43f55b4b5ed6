/*
 * Holds a base URL, a cart count kept as a String rather than a number, and a list of categories
 * with id, name and image.
 */
package com.galvolia.data.model.homemodel;

import java.util.ArrayList;

public class HomeModel {
    private String base_url;
    private String cart_count;
    private ArrayList<Data> data;

    public String getBase_url() {
        return base_url;
    }

    public String getCart_count() {
        return cart_count;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String cat_id;
        private String cat_name;
        private String cat_image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_image() {
            return cat_image;
        }
    }
}
