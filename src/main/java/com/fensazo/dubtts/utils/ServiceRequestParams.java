package com.fensazo.dubtts.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of each ServiceApi call.
 */
public class ServiceRequestParams {

    public static Map<String, Object> addServiceParams(String token, String content, String openid, String memo) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("content", content);
        params.put("openid", openid);
        params.put("memo", memo);
        return params;
    }

    public static Map<String, Object> addReplyParams(int sid, String content, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("content", content);
        params.put("token", token);
        return params;
    }

    public static Map<String, Object> getServiceDetailsParams(int sid) {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        return params;
    }

    public static Map<String, Object> getServiceParams(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    public static Map<String, Object> userLogoutParams(String token, String content, String openid) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("content", content);
        params.put("openid", openid);
        return params;
    }
}
