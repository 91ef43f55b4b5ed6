/*
 * Holds the app's shared string constants in one interface: two server base addresses, relative
 * endpoint names, request and response field keys, and a few fixed values. Interface fields are
 * implicitly public, static and final, so any implementing class can use them unqualified.
 */
package com.galvolia.utils;

public interface AppConstants {

    /**
     * Differs from BASE_URL in scheme and lacks the trailing api segment, so image paths resolve
     * outside the API path.
     */
    String  IMAGE_BASE_URL ="http://backend.example/developer33/galvolia/";
    /**
     * Ends with a slash, so an endpoint name below such as LOGIN can be appended directly without
     * adding a separator.
     */
    String BASE_URL = "https://backend.example/developer33/galvolia/api/";

    /**
     * Relative endpoint names; each is a bare path segment with no leading slash, which suits
     * joining onto BASE_URL.
     */
    String SIGN_UP = "signup";
    String LOGIN = "login";
    String CATEGORY = "category";
    String FORGET_PASS = "forget_password";
    String UPDATE_PASSWORD = "update_password";
    String NOTIFICATION = "notification";
    String UPDATE_USER = "update_user";
    String DELETE_USER = "delete_user";
    String BOOKING = "booking";
    String UPDATE_ORDER = "update_order";
    String ADD_TO_CART = "add_to_cart";
    String MY_CART = "my_cart";
    String REMOVE_TO_CART = "remove_to_cart";
    String GET_ORDER_ID = "get_orderid";
    String FEEDBACK = "feedback";
    String ORDERS = "my_orders";
    String PRIVACY_POLICY = "policy";
     String ADD_REQUEST = "add_request";

    //parameter  name
    String USER_ADDRESS = "user_address";
    String USER_ID = "user_id";
    String USER_PASS = "user_pass";
    String USER_NAME = "user_name";
    String USER_MOBILE = "user_mobile";
    String USER_EMAIL = "user_email";
    String USER_PIC = "user_pic";
    String USER_ACCESSLEVEL = "user_accesslevel";
    /**
     * Holds a field value rather than a key name, unlike the constants around it.
     */
    String DELIVERY_ACCESSLEVEL = "2";
    String USER_TOKEN = "user_token";
    String PASSWORD = "user_pass";
    String EMAIL = "email";
    String ITEM_ARRAY = "items_array";
    String ORDER_ID = "order_id";
    String ITEM_LIST = "item_list";
    String MOBILE = "mobile";

    String LENGTH = "length";
    String IS_REGISTER = "is_register";
    String REGISTRATION_TOKEN = "MyRefreshedToken";
    String KEY = "user_response";
    String USER_OTP = "user_otp";
    String MESSAGE = "message";
    String SINGUP_NAME = "name";
    String SINGUP_PASS = "pass";
    String CAT_ID = "cat_id";
    String ITEM = "items";
    String GET_SEARCH_ITEMS = "get_search_items";
    String KEYWORD = "keyword";
    String ACK = "ack";

    String ORDER_STATUS = "order_status";
    String ITEM_ID = "item_id";
    String ITEM_QUANTITY = "item_quantity";
    String START =  "start";
    String ITEM_QUOTER = "item_quoter";
    String ORDER_DETAILS = "order_details";
    String DELIVERY_TYPE ="delivery_type";
    String ORDER_NOTE ="order_note";
    String PAYMENT_ADDRESS ="payment_address";
    String PAYMENT_AMOUNT ="payment_amount";
    String PAYMENT_MODE ="payment_mode";
    String PAYPAL_TRANS_ID ="payment_txnId";
    String SPECIAL_INSTRUCATIONS ="special_instructions";
    String ITEM_SIZE="item_size";
    String TIME = "time";
    String GET_OFFER="get_offer";
    String COUPON_CODE="coupon_code";
    String ITEM_PRIZE="item_prize";
    String AMOUNT ="amount";
    String DISCOUNT_AMOUNT="discount_amount";
    String VARIFY_COUPON="varify_coupon";
    String SIZE = "size";
    String GETTODAYOFFERS="gettodayoffers";
    String IS_PRE_ORDER = "ispreorder";
    String CHECKOUT = "check_out";
    String CANCELED_PAYMENT = "canceled_payment";
    String SUCCESS_PAYMENT = "success_payment";
    String PROCESSED_PAYMENT = "processed_order";
    /**
     * Same string as USER_EMAIL, so both constants name one request field.
     */
    String MAIL_OR_PHONE = "user_email";

    String CURRENCY_CONVERTER = "currencyConverter_new";
    String FROM_CURRENCY = "from_Currency";
    String TO_CURRENCY = "to_Currency";
    String DISCOUNTCOUPON="Discount_CouponList";
    String USERWALLET="UserWalletRecharge_Request";
    String FEEDBACK_TITLE ="title";
    String FEEDBACK_MESSAGE ="description";
}
