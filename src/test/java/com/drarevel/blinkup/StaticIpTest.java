package com.drarevel.blinkup;

import static org.junit.Assert.*;

import android.content.Intent;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticIpTest {

    private final StaticIp ip = new StaticIp();

    {
        ip.ipAddress = "192.168.1.10";
        ip.netmask = "255.255.255.0";
        ip.gateway = "192.168.1.1";
        ip.dns1 = "0.0.0.0";
        ip.dns2 = "8.8.4.4";
    }

    private static List<Object> fields(StaticIp ip) {
        return Arrays.asList(ip.useStaticIp, ip.ipAddress, ip.netmask, ip.gateway, ip.dns1, ip.dns2);
    }

    @Test
    public void getErrorsChecksEachField() {
        assertTrue(ip.getErrors().isEmpty());
        ip.dns2 = "";
        // An empty or null second DNS server counts as absent, not as an error.
        assertTrue(ip.getErrors().isEmpty());
        ip.dns2 = null;
        assertTrue(ip.getErrors().isEmpty());
        // Each field now breaks a different rule: a missing value, three octets, a trailing dot,
        // an octet over 255, and a letter.
        ip.ipAddress = null;
        ip.netmask = "255.255.255";
        ip.gateway = "1.2.3.4.";
        ip.dns1 = "1.2.3.256";
        ip.dns2 = "8.8.x.4";
        // Every Error constant must come from one of these five values.
        assertEquals(EnumSet.allOf(StaticIp.Error.class), ip.getErrors());
        ip.useStaticIp = false;
        assertTrue(ip.getErrors().isEmpty());
    }

    @Test
    public void saveAndRestoreRoundTrip() {
        ip.useStaticIp = false;
        final StaticIp restored = new StaticIp();
        restored.onRestoreInstanceState(ip.onSaveInstanceState());
        assertEquals(fields(ip), fields(restored));
        // An Intent with no extras must leave the restored fields unchanged.
        restored.onRestoreInstanceState(new Intent());
        assertEquals(fields(ip), fields(restored));
    }
}
