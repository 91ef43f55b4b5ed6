// Stand-in for Fast Android Networking's AndroidNetworking entry point (only the calls this app makes).
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, false);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, true);
    }
}
