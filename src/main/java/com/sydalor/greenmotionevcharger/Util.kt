/*
 * Provides two feedback helpers: a 200 ms vibration at the default strength, and one play of the
 * default notification sound.
 */
package com.sydalor.greenmotionevcharger

import android.content.Context
import android.media.RingtoneManager
import android.os.VibrationEffect
import android.os.Vibrator

object Util {
  fun vibrate(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
  }

  fun playNotificationSound(context: Context) {
    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // getRingtone can give null when no ringtone can be made, and then nothing plays.
    RingtoneManager.getRingtone(context, uri)?.play()
  }
}
