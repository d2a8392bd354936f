/*
 * Holds helpers shared with MainActivityTest, plus a test that runs one flash from system
 * properties. Outcome stands in for the JS promise and keeps its last settlement as text.
 * presentFlashing calls the module found by name in the activity's React context. flash then runs
 * whatever activity was started for a result to its end and hands its result code back.
 */
package com.sydalor.greenmotionevcharger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarevel.blinkup.*;
import com.facebook.react.bridge.Promise;

import java.math.BigInteger;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static class Outcome implements Promise {
        String settled;

        @Override
        public void resolve(Object value) {
            // Each settlement overwrites the text, so a test must clear it to see whether a second
            // one arrives.
            System.out.println("Promise " + (settled = "resolved " + value));
        }

        @Override
        public void reject(String code, String message) {
            System.out.println("Promise " + (settled = "rejected " + code + " " + message));
        }
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.sydalor.greenmotionevcharger")).setup().get();
    }

    static Outcome presentFlashing(MainActivity activity, String ssid, String password, String planID, String enrollToken) {
        final Outcome outcome = new Outcome();
        ((BlinkUpManager) activity.getReactContext().getNativeModules().get("BlinkUpManager"))
                .presentFlashing(ssid, password, planID, enrollToken, outcome);
        return outcome;
    }

    static void flash(MainActivity activity) {
        final IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Nothing was started when the module rejected the input, and then there is nothing to
        // run.
        if (started != null) {
            final byte[] packet = started.intent.getByteArrayExtra(FlashingActivity.EXTRA_PACKET);
            // The positive BigInteger drops leading zero bytes, and zero padding to two digits per
            // byte restores them: {0, 2} prints as 0002.
            System.out.println("Packet: " + String.format("%0" + packet.length * 2 + "x", new BigInteger(1, packet)));
            final FlashingActivity flashing = Robolectric.buildActivity(FlashingActivity.class, started.intent).setup().get();
            // An hour of looper time outlasts the countdown and every frame, so the activity has
            // finished before its result code is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            shadowOf(activity).receiveResult(started.intent, shadowOf(flashing).getResultCode(), null);
        }
    }

    @Test
    public void start() {
        final MainActivity activity = launch();
        System.out.println("Modules: " + activity.getReactContext().getNativeModules().keySet());
        // Properties not set with -D come through as null.
        presentFlashing(activity, System.getProperty("ssid"), System.getProperty("password"),
                System.getProperty("planID"), System.getProperty("enrollToken"));
        flash(activity);
    }
}
