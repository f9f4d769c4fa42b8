// Stand-in for the app factory SDK's preference helper, under the names the app calls; it keeps
// its values in PreferenceUtils' file.
package com.gtdev5.geetolsdk.mylibrary.util;

public class Oooo000_2 {
    private static final Oooo000_2 instance = new Oooo000_2();

    public static Oooo000_2 OooO0OO() {
        return instance;
    }

    public void OooO0oO(String key, boolean value) {
        PreferenceUtils.getInstance().preferences().edit().putBoolean(key, value).apply();
    }

    public void OooO0oo(String key, String value) {
        PreferenceUtils.getInstance().preferences().edit().putString(key, value).apply();
    }
}
