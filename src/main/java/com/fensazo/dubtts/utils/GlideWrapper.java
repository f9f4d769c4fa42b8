/*
 * Builds a new AppRequestManager on every call. It is tied to a Lifecycle that starts each
 * listener as soon as it is added and ignores removals.
 */
package com.fensazo.dubtts.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/**
 * Glide's entry point for the app's own request types.
 */
public final class GlideWrapper {

    /**
     * A request manager that lives as long as the application, as Glide's own for an application
     * context: it is started at once and never stopped.
     */
    public static AppRequestManager with(Context context) {
        Lifecycle applicationLifecycle = new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                listener.onStart();
            }

            @Override
            public void removeListener(LifecycleListener listener) {
            }
        };
        // Collections::emptySet serves as the RequestManagerTreeNode, so there are no descendant
        // request managers to pause or resume along with this one.
        return new AppRequestManager(Glide.get(context), applicationLifecycle, Collections::emptySet, context);
    }
}
