// Stand-in for the app factory SDK's preferences: one SharedPreferences file of the running app.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final PreferenceUtils instance = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return instance;
    }

    SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("geetol_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }
}
