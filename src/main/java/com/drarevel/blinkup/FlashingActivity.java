/*
 * Shows a full-screen view that counts down in whole seconds, then turns white or black for each
 * packet bit, then finishes with RESULT_OK. Every step runs on the main looper and posts the next
 * one, so countdown and bit are only touched from that thread. A back press finishes without
 * setting a result, so the caller gets Activity.RESULT_CANCELED.
 */
package com.drarevel.blinkup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Counts down, then flashes the packet one bit a frame, most significant first: white for 1.
 */
public class FlashingActivity extends Activity {

    public static final String EXTRA_COUNTDOWN_SECONDS = "countdownSeconds";
    public static final String EXTRA_PACKET = "packet";
    public static final long FRAME_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView view;
    private byte[] packet;
    private int countdown, bit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(96);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        // A missing countdown extra gives 0, so the first step already shows a bit.
        countdown = getIntent().getIntExtra(EXTRA_COUNTDOWN_SECONDS, 0);
        packet = getIntent().getByteArrayExtra(EXTRA_PACKET);
        handler.post(this::step);
    }

    private void step() {
        if (countdown > 0) {
            // With 3, the view shows 3, 2 and 1 a second apart, and bit 0 appears three seconds
            // after the first step.
            view.setText(String.valueOf(countdown--));
            handler.postDelayed(this::step, 1000);
        } else if (bit < packet.length * 8) {
            view.setText("");
            // bit / 8 picks the byte and 7 - bit % 8 picks the bit inside it. For byte 2
            // (00000010), only bit 6 of that byte is white.
            view.setBackgroundColor((packet[bit / 8] >> (7 - bit % 8) & 1) == 1 ? Color.WHITE : Color.BLACK);
            bit++;
            handler.postDelayed(this::step, FRAME_MILLIS);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending steps so that none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
