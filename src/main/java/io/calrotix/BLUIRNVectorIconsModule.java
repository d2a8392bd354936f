/*
 * Exposes a React Native native module that declares no methods for JavaScript; getName supplies
 * the fixed name it is registered under.
 */
package io.calrotix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BLUIRNVectorIconsModule extends ReactContextBaseJavaModule {

    public BLUIRNVectorIconsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BLUIRNVectorIconsModule";
    }
}
