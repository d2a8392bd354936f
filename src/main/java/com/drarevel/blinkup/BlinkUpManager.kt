/*
 * Exposes a React Native method that starts BlinkUp setup on the BlinkUp controller. It rejects a
 * plan ID or enroll token that is not purely hexadecimal, and it rejects the call if an earlier
 * session is still pending. Otherwise it stores the caller's promise in a shared companion field
 * and starts setup with the current activity. MainActivity.onActivityResult later settles and
 * clears that promise.
 */
package com.drarevel.blinkup

import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.util.regex.Pattern

class BlinkUpManager(context: ReactApplicationContext?) : ReactContextBaseJavaModule(context) {
    companion object {
        /**
         * Holds the single pending promise. A non-null value means a session is in progress and
         * blocks new calls until MainActivity sets it back to null.
         */
        var presentFlashingPromise: Promise? = null
    }

    annotation class Errors {
        companion object {
            var BLINKUP_BAD_INPUT = "BLINKUP_BAD_INPUT"
        }
    }

    private val errorHandler = ServerErrorHandler { errorMsg -> Log.d("RNModule", "Error errorMsg: $errorMsg") }

    private val HEXADECIMAL_PATTERN = Pattern.compile("\\p{XDigit}+")

    @ReactMethod
    fun presentFlashing(
        ssid: String,
        password: String?,
        planID: String,
        enrollToken: String,
        promise: Promise
    ) {
        Log.d(
            "BlinkUpManager",
            "Showing BlinkUp with ssid $ssid, planID: $planID"
        )
        val blinkUp = BlinkupController.getInstance()
        // This is set before any validation, so it is applied even when the call is then rejected.
        blinkUp.countdownSeconds = 3
        if (!isHexadecimal(planID)) {
            promise.reject(Errors.BLINKUP_BAD_INPUT, "Invalid planID.")
            return
        }
        if (!isHexadecimal(enrollToken)) {
            promise.reject(Errors.BLINKUP_BAD_INPUT, "Invalid enrollToken.")
            return
        }
        // This check comes after input validation, so bad input is rejected without looking at or
        // changing the pending promise.
        if (presentFlashingPromise != null) {
            promise.reject(Errors.BLINKUP_BAD_INPUT, "BlinkUp already in progress.")
            return
        }
        // Stored before setup starts because the outcome arrives later through onActivityResult,
        // not from this call.
        presentFlashingPromise = promise
        blinkUp.setupDeviceSsidWithSetupToken(
            currentActivity, enrollToken, planID, ssid, password, null, null, false
        )
    }

    /**
     * Validates data string. The string can only contain hexadecimal digits.
     *
     * @param data String with data to check
     * @return True if input is non-empty and contains hexadecimal digits only, false otherwise
     */
    private fun isHexadecimal(data: String): Boolean {
        // matches() must cover the whole string, and "+" needs at least one digit, so "3fA" passes
        // while "" and "0x1" fail.
        return HEXADECIMAL_PATTERN.matcher(data).matches()
    }

    override fun getName(): String {
        return "BlinkUpManager"
    }
}
