// Stand-in for React Native's ReactNativeHost.
package com.facebook.react;

import java.util.List;

/**
 * Takes no Application and declares no getUseDeveloperSupport here, whereas React Native's
 * ReactNativeHost requires both.
 */
public abstract class ReactNativeHost {
    protected abstract List<ReactPackage> getPackages();
}
