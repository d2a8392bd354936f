/*
 * Builds the byte packet that the flashing activity sends, then starts that activity for a result.
 * One shared instance holds the countdown length, and each start reads its current value.
 * handleActivityResult only logs results that carry REQUEST_CODE.
 */
package com.drarevel.blinkup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class BlinkupController {

    public static final int REQUEST_CODE = 0xB1;

    private static final BlinkupController INSTANCE = new BlinkupController();

    /**
     * Zero or less skips the countdown, because the flashing activity then goes straight to the
     * bits.
     */
    public int countdownSeconds;

    public static BlinkupController getInstance() {
        return INSTANCE;
    }

    /** The last three arguments are not used. */
    public void setupDeviceSsidWithSetupToken(Activity activity, String setupToken, String planId,
            String ssid, String password, StaticIp staticIp, ServerErrorHandler errorHandler,
            boolean flag) {
        final ByteArrayOutputStream packet = new ByteArrayOutputStream();
        // Fields go in this order, each as a one-byte length followed by UTF-8 bytes. A null
        // password is sent as an empty field, while the other three must be non-null or getBytes
        // throws. For example, SSID "Wi", no password, plan "ab" and token "7" give 2 W i 0 2 a b
        // 1 7.
        for (String field : new String[] {ssid, password == null ? "" : password, planId, setupToken}) {
            final byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            // write(int) keeps only the low eight bits, so the prefix can hold lengths 0 to 255.
            packet.write(bytes.length);
            packet.write(bytes, 0, bytes.length);
        }
        activity.startActivityForResult(new Intent(activity, FlashingActivity.class)
                .putExtra(FlashingActivity.EXTRA_COUNTDOWN_SECONDS, countdownSeconds)
                .putExtra(FlashingActivity.EXTRA_PACKET, packet.toByteArray()), REQUEST_CODE);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            Log.d("BlinkupController", "BlinkUp " + (resultCode == Activity.RESULT_OK ? "OK" : "failed")
                    + ", resultCode " + resultCode);
        }
    }
}
