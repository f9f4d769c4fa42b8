/*
 * Sends the support-ticket and logout calls to the backend. Each public method takes its endpoint
 * name, turns it into a full URL with buildUrl, gets its body map from ServiceRequestParams, and
 * posts both through the shared HttpUtils instance. The result arrives only through the caller's
 * RequestCallback, typed per endpoint, and none of these methods return a value. The base URL
 * comes from preferences on every call, so changing the stored value redirects later calls without
 * a restart.
 */
package com.fensazo.dubtts.utils;

import callback.RequestCallback;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PreferenceUtils;

import java.util.Map;

/**
 * 在线帮助API
 */
public class ServiceApi {

    private static String addServiceEndpoint = "sup.add_service_oss";

    public static void addService(String token, String content, String openid, String memo, RequestCallback<ResultBean> callback) {
        String url = buildUrl(addServiceEndpoint);
        // Token, content, openid and memo go into the body map unchanged, and the result arrives
        // as a ResultBean.
        Map<String, Object> params = ServiceRequestParams.addServiceParams(token, content, openid, memo);
        HttpUtils.getInstance().post(url, params, callback);
    }

    private static String addReplyEndpoint = "sup.add_reply_oss";

    public static void addReply(int sid, String content, String token, RequestCallback<ResultBean> callback) {
        String url = buildUrl(addReplyEndpoint);
        Map<String, Object> params = ServiceRequestParams.addReplyParams(sid, content, token);
        HttpUtils.getInstance().post(url, params, callback);
    }


    private static String getServiceDetailsEndpoint = "sup.get_service_details_oss";

    /**
     * Sends only the ticket id sid, and the result arrives as a DataResultBean holding a
     * ServiceDetailBean.
     */
    public static void getServiceDetails(int sid, RequestCallback<DataResultBean<ServiceDetailBean>> callback) {
        String url = buildUrl(getServiceDetailsEndpoint);
        Map<String, Object> params = ServiceRequestParams.getServiceDetailsParams(sid);
        HttpUtils.getInstance().post(url, params, callback);
    }

    private static String getServiceEndpoint = "sup.get_service";

    /**
     * 获取服务列表
     */
    public static void getServiceList(int page,int pageSize, RequestCallback<ListResultBean<ServiceItemBean>> callback) {
        String url = buildUrl(getServiceEndpoint);
        Map<String, Object> params = ServiceRequestParams.getServiceParams(page,pageSize);
        HttpUtils.getInstance().post(url, params, callback);
    }

    private static String userLogoutEndpoint = "sms.userlogout";

    /**
     * Belongs to the sms endpoint group, not sup, but takes its base URL from the same stored
     * value.
     */
    public static void userLogout(String token, String content, String openid, RequestCallback<ResultBean> callback) {
        String url = buildUrl(userLogoutEndpoint);
        Map<String, Object> params = ServiceRequestParams.userLogoutParams(token, content, openid);
        HttpUtils.getInstance().post(url, params, callback);
    }


    /**
     * The base URL is read from the "common_url" preference, with a built-in fallback when that
     * key is unset.
     */
    public static String buildUrl(String endpoint) {
        String baseUrl = PreferenceUtils.getInstance().getString(
                "common_url",
                "http://api.example/app/"
        );
        // Plain concatenation, so the base must end with a slash: a base ending in "/app/" joined
        // with "sup.get_service" gives ".../app/sup.get_service".
        return baseUrl + endpoint;
    }

}
