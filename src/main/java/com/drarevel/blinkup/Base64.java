/*
 * Encodes bytes to text through Android's encoder, passing the caller's flags unchanged.
 */
package com.drarevel.blinkup;

/** Hands on to android.util.Base64. */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
