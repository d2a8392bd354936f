/*
 * Hosts the React Native root component and receives activity results. Every result is forwarded
 * to the BlinkUp controller and then used to resolve or reject the promise that
 * BlinkUpManager.presentFlashing stored. After that the promise field is cleared so a new session
 * can start.
 */
package com.sydalor.greenmotionevcharger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.drarevel.blinkup.BlinkUpManager
import com.drarevel.blinkup.BlinkupController
import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {
  annotation class Errors {
    companion object {
      var BLINKUP_ERROR = "BLINKUP_ERROR"
    }
  }
  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  override fun getMainComponentName(): String = "evdriver"

  protected override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null instead of savedInstanceState means no saved state is handed to the superclass.
    super.onCreate(null)
  }

  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    Log.d("MainActivity", "BlinkUp requestCode: $requestCode")
    Log.d("MainActivity", "resultCode: $resultCode")
    Log.d("MainActivity", "intent data: $data")

    // Forward to BlinkUp library
    BlinkupController.getInstance().handleActivityResult(this, requestCode, resultCode, data)

    // Update UI
    Util.vibrate(this)
    Util.playNotificationSound(this)
    // The promise is settled for any result without checking requestCode. Every code other than
    // RESULT_OK, including a cancel, becomes a rejection.
    if (resultCode == Activity.RESULT_OK) {
      BlinkUpManager.presentFlashingPromise?.resolve(null)
    } else {
      BlinkUpManager.presentFlashingPromise?.reject(Errors.BLINKUP_ERROR, "There was an error performing BlinkUp with resultCode " + resultCode + ".")
    }
    // Clearing the field lets the next presentFlashing call pass its in-progress check. The safe
    // calls above do nothing when no promise is pending.
    BlinkUpManager.presentFlashingPromise = null
  }
}
