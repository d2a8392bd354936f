/*
 * Supplies React Native with a BlinkUpManager bound to the given React context, and no view
 * managers.
 */
package com.drarevel.blinkup

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers BlinkUpManager with React Native. */
class BlinkUpPackage : ReactPackage {
    /**
     * Builds a new manager on every call, so each React context gets its own instance.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(BlinkUpManager(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager> = emptyList()
}
