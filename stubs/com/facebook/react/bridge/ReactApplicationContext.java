// Stand-in for React Native's ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class is no Android Context here, whereas React Native's wraps a Context and needs one to
 * be built.
 */
public class ReactApplicationContext {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private Activity currentActivity;

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
