/*
 * Gives React Native the app's packages, vector icons and BlinkUp. The React activity builds their
 * native modules when it starts.
 */
package com.sydalor.greenmotionevcharger

import android.app.Application

import com.drarevel.blinkup.BlinkUpPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import io.calrotix.BLUIRNVectorIconsPackage

class MainApplication : Application(), ReactApplication {
  private val reactNativeHost = object : ReactNativeHost() {
    override fun getPackages(): List<ReactPackage> = listOf(BLUIRNVectorIconsPackage(), BlinkUpPackage())
  }

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
