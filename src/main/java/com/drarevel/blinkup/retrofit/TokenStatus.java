/*
 * Carries the id, plan_id and type of a token read back with the GET call.
 */
package com.drarevel.blinkup.retrofit;

/**
 * A token as the server reports it.
 */
public class TokenStatus {
    public String id, plan_id, type;
}
