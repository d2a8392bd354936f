/*
 * Registers a single native module with the React Native bridge and supplies no view managers.
 * Each call to createNativeModules builds a new module bound to the given context.
 */
package io.calrotix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BLUIRNVectorIconsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      return Arrays.<NativeModule>asList(
          new BLUIRNVectorIconsModule(reactContext)
      );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package supplies no native UI components, only the module.
        return Collections.emptyList();
    }
}
