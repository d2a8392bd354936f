// Stand-in for React Native's ReactActivity: makes the native modules, runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    protected abstract String getMainComponentName();

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext();
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                // A second module under the same name replaces the first here, whereas React
                // Native throws unless the new module may override.
                reactContext.getNativeModules().put(module.getName(), module);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.setCurrentActivity(this);
    }
}
