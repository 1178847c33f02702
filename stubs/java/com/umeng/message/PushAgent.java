/*
 * Stand-in for the Umeng push SDK, a push service that can't be had here. It remembers the app's
 * push service class; a message reaches the app as the real service brings it: an Intent to that
 * service with the message JSON in the extra "body".
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private Class<?> serviceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Does nothing here; in the Umeng SDK, enable starts registering the device for push.
     */
    public void enable() {
    }

    public void setPushIntentServiceClass(Class<?> cls) {
        serviceClass = cls;
    }

    /** The class messages are delivered to. */
    public Class<?> getPushIntentServiceClass() {
        return serviceClass;
    }
}
