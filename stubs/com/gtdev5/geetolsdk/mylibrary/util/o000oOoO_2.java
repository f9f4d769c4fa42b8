// Stand-in for the app factory SDK's toast helper under the name the app calls.
package com.gtdev5.geetolsdk.mylibrary.util;

public class o000oOoO_2 {
    public static void OooO0OO(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
