// Stand-in for the app factory SDK's reply bean with a list as data.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ListResultBean<T> extends ResultBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
