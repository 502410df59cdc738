/*
 * Shadows the platform parser for numeric addresses under Robolectric so that only IP-like strings
 * resolve, with null returned otherwise.
 */
package com.minobex.organ.commonlib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;

/**
 * Robolectric takes every name it can resolve for a numeric address, Android only IP literals;
 * the OSS SDK tells an IP endpoint from a host name by it (registered in robolectric.properties).
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class NumericAddresses {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[\\d.]+") || address.contains(":") ? InetAddress.getByName(address) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
