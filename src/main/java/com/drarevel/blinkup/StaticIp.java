/*
 * Holds static IPv4 settings as strings, saves them to and restores them from a Bundle, and checks
 * them. getErrors validates each address only when useStaticIp is set, and reports failures as an
 * EnumSet of Error values.
 */
package com.drarevel.blinkup;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.EnumSet;

public class StaticIp {

    public String ipAddress, netmask, gateway, dns1, dns2;
    public boolean useStaticIp = true;

    private static final String FIELD_USE_STATIC_IP = "useStaticIp";

    //
    // Errors
    //

    public enum Error {
        INVALID_IP_ADDRESS, INVALID_NETMASK, INVALID_GATEWAY, INVALID_DNS1, INVALID_DNS2
    }

    //
    // Instance save/restore
    //

    public Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();
        state.putBoolean(FIELD_USE_STATIC_IP, this.useStaticIp);
        state.putString("ipAddress", this.ipAddress);
        state.putString("netmask", this.netmask);
        state.putString("geteway", this.gateway);
        state.putString("dns1", this.dns1);
        state.putString("dns2", this.dns2);
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle stateBundle = (Bundle) state;
            // A restored Bundle without this key yields false, unlike the field's initial value of
            // true.
            this.useStaticIp = stateBundle.getBoolean(FIELD_USE_STATIC_IP, false);
            this.ipAddress = stateBundle.getString("ipAddress");
            this.netmask = stateBundle.getString("netmask");
            this.gateway = stateBundle.getString("geteway");
            this.dns1 = stateBundle.getString("dns1");
            this.dns2 = stateBundle.getString("dns2");
        }
    }

    //
    // Validation
    //

    public EnumSet<Error> getErrors() {
        final EnumSet<Error> errors = EnumSet.noneOf(Error.class);
        // With static IP turned off, the result is an empty set whatever the address fields hold.
        if (!useStaticIp) {
            return errors;
        }
        if (!isValidAddress(ipAddress)) {
            errors.add(Error.INVALID_IP_ADDRESS);
        }
        if (!isValidAddress(netmask)) {
            errors.add(Error.INVALID_NETMASK);
        }
        if (!isValidAddress(gateway)) {
            errors.add(Error.INVALID_GATEWAY);
        }
        if (!isValidAddress(dns1)) {
            errors.add(Error.INVALID_DNS1);
        }
        // The second DNS server is optional: null or empty passes, and only a non-empty value is
        // checked.
        if (dns2 != null && dns2.length() != 0 && !isValidAddress(dns2)) {
            errors.add(Error.INVALID_DNS2);
        }
        return errors;
    }

    private static boolean isValidAddress(String string) {
        if (string == null) {
            return false;
        }
        // The limit of -1 keeps trailing empty parts, so "1.2.3." splits into four parts, and the
        // empty last part then fails to parse.
        final String numbers[] = string.split("\\.", -1);
        if (numbers.length != 4) {
            return false;
        }
        for (int i = 0; i < numbers.length; i++) {
            try {
                final int value = Integer.parseInt(numbers[i]);
                if (value < 0 || value > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

}
