/*
 * Describes a login result: status and message at the top level, and the user's profile under
 * data. LoginActivity treats a status of "true" as success and stores the whole object through
 * SharedPref. Later screens read data.user_id from the stored object, and user_accesslevel picks
 * the delivery or the home screen.
 */
package com.galvolia.data.model;

public class LoginModel {
    private String status;
    private String message;
    private String base_url;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_id;
        private String user_name;
        private String user_mobile;
        private String user_address;
        private String user_pic;
        private String user_accesslevel;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getUser_accesslevel() {
            return user_accesslevel;
        }
    }
}
