/*
 * Finds the network interface named "wlan0" and formats its hardware address as upper-case hex
 * pairs joined by colons. Any exception, or a missing interface or address, gives null.
 */
package request;

import java.net.NetworkInterface;
import java.util.Collections;

import app.callbacks.TextSupplier;

/**
 * Reads the device's Wi-Fi MAC address. Gives null when the device has no "wlan0" interface or
 * hides its address.
 */
public final class MacAddressProvider implements TextSupplier {
    @Override
    public String getText() {
        return getMacAddress();
    }

    public String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name is matched case-insensitively; every other interface is skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] address = networkInterface.getHardwareAddress();
                // Gives null at once, without looking at any further interfaces.
                if (address == null) return null;
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) mac.append(':');
                    // "%02X" formats a negative byte as its unsigned value. For example, the bytes
                    // 0x02 and (byte) 0xAB give "02:AB".
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or reading an address gives null, the same
            // result as no address.
            return null;
        }
        return null;
    }
}
