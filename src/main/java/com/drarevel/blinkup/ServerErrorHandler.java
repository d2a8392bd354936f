/*
 * Receives a server error as a message string through a single callback.
 */
package com.drarevel.blinkup;

public interface ServerErrorHandler {
    void onError(String errorMsg);
}
