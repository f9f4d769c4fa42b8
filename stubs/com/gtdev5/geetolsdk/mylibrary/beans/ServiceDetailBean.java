// Stand-in for the app factory SDK's help request with its replies.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ServiceDetailBean {
    public int id;
    public String content;
    public String memo;
    public String addtime;
    public List<Reply> replys;

    public static class Reply {
        public String content;
        public String addtime;
    }
}
