// Stand-in for the app factory SDK's help request as the list of requests shows it.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ServiceItemBean {
    public int id;
    public String content;
    public String memo;
    public String addtime;
    public int reply_count;
}
