/*
 * Drives the BlinkUp module through a launched MainActivity, building the flashing activity by
 * hand from the intent that was started for a result. Each test method gets its own activity. The
 * tests check module registration, the exact packet and each frame's color, the settled promise
 * with its vibration and sound, a back press rejecting only once, and bad input being rejected at
 * once.
 */
package com.sydalor.greenmotionevcharger;

import static com.sydalor.greenmotionevcharger.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.*;
import android.os.*;
import android.provider.Settings;
import android.view.ViewGroup;

import com.drarevel.blinkup.*;
import com.facebook.react.bridge.ReactApplicationContext;

import io.calrotix.*;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * SSID "Wi", a null password sent as length 0, plan "ab" and token "7", each after a one-byte
     * length.
     */
    private static final byte[] PACKET = {2, 'W', 'i', 0, 2, 'a', 'b', 1, '7'};
    private final MainActivity activity = launch();

    @Test
    public void startCreatesTheModulesUnderTheHost() {
        final ReactApplicationContext context = activity.getReactContext();
        assertTrue(context.getNativeModules().get("BlinkUpManager") instanceof BlinkUpManager);
        assertTrue(context.getNativeModules().get("BLUIRNVectorIconsModule") instanceof BLUIRNVectorIconsModule);
        assertSame(activity, context.getCurrentActivity());
        assertTrue(new BLUIRNVectorIconsPackage().createViewManagers(context).isEmpty());
    }

    @Test
    public void goodInputFlashesThePacketBitsAndResolves() {
        // Gives the shadow player media info for the default notification sound so that it can be
        // prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A ring volume above zero keeps the notification sound from being skipped as silent.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        final Outcome outcome = presentFlashing(activity, "Wi", null, "ab", "7");
        final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(PACKET, started.intent.getByteArrayExtra(FlashingActivity.EXTRA_PACKET));
        // Robolectric only records the started intent, so the activity is built from it here.
        final FlashingActivity flashing = Robolectric.buildActivity(FlashingActivity.class, started.intent).setup().get();
        final ViewGroup content = flashing.findViewById(android.R.id.content);
        for (int bit = 0; bit < PACKET.length * 8; bit++) {
            // The first wait of 3000 ms covers a three-second countdown and shows bit 0 at its
            // end. Each later wait advances one frame, so any other countdown fails the first
            // color check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(bit == 0 ? 3000 : FlashingActivity.FRAME_MILLIS));
            // Uses the same bit order as FlashingActivity; the two values are opaque white and
            // opaque black.
            final int color = (PACKET[bit / 8] >> (7 - bit % 8) & 1) == 1 ? 0xFFFFFFFF : 0xFF000000;
            assertEquals(color, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        }
        // One more frame lets the step see all 72 bits done and finish with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FlashingActivity.FRAME_MILLIS));
        assertEquals(Activity.RESULT_OK, shadowOf(flashing).getResultCode());
        assertTrue(flashing.isFinishing());
        // Handing the result to the launching activity is what settles the promise.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("resolved null", outcome.settled);
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void cancelledFlashingRejectsOnce() {
        final Outcome outcome = presentFlashing(activity, "Wi", "ab", "ab", "7");
        final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        final FlashingActivity flashing = Robolectric.buildActivity(FlashingActivity.class, started.intent).setup().get();
        // Back finishes without a result, so the code read next is RESULT_CANCELED.
        flashing.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(flashing).getResultCode(), null);
        assertTrue(outcome.settled.startsWith("rejected BLINKUP_ERROR"));
        outcome.settled = null;
        // A second result for the same request must not settle the promise again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNull(outcome.settled);
    }

    @Test
    public void badInputRejectsAndLeavesThePendingCall() {
        final Outcome pending = presentFlashing(activity, "Wi", "ab", "ab", "7");
        // Each bad call is rejected immediately, and no activity is started for it.
        assertEquals("rejected BLINKUP_BAD_INPUT Invalid planID.", presentFlashing(activity, "Wi", "ab", "xyz", "7").settled);
        assertEquals("rejected BLINKUP_BAD_INPUT Invalid enrollToken.", presentFlashing(activity, "Wi", "ab", "ab", "").settled);
        assertNull(pending.settled);
        flash(activity);
        // Only the first call's start was queued, and flash() has already used it.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("resolved null", pending.settled);
    }
}
