// Stand-in for the app factory SDK's toast helper: shows a short toast from any thread.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(String msg) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}
