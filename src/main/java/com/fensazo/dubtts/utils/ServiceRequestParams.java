/*
 * Each builder passes alternating names and values to params, which returns a new HashMap; int
 * arguments are stored boxed as Integer.
 */
package com.fensazo.dubtts.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of each ServiceApi call.
 */
public class ServiceRequestParams {

    public static Map<String, Object> addServiceParams(String token, String content, String openid, String memo) {
        return params("token", token, "content", content, "openid", openid, "memo", memo);
    }

    public static Map<String, Object> addReplyParams(int sid, String content, String token) {
        return params("sid", sid, "content", content, "token", token);
    }

    public static Map<String, Object> getServiceDetailsParams(int sid) {
        return params("sid", sid);
    }

    public static Map<String, Object> getServiceParams(int page, int pageSize) {
        return params("page", page, "pageSize", pageSize);
    }

    public static Map<String, Object> userLogoutParams(String token, String content, String openid) {
        return params("token", token, "content", content, "openid", openid);
    }

    /** Names and values in turn. */
    private static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new HashMap<>();
        // The count must be even: an odd one throws ArrayIndexOutOfBoundsException at the last
        // name. For example, params("sid", 5) gives {sid=5}.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // A name that isn't a String throws ClassCastException, and a repeated name keeps its
            // last value.
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
