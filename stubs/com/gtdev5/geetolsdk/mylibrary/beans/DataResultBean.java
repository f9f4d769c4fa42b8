// Stand-in for the app factory SDK's reply bean with one object as data.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class DataResultBean<T> extends ResultBean {
    private T data;

    public T getData() {
        return data;
    }
}
