package dortanex.tech.dsp.domain.usecases;

import app.callbacks.TextSupplier;
import request.MacAddressProvider;

public final class MacAddressUseCase {

    public final static String defaultMacAddress = "02:00:00:00:00:00";

    // Falls back to the default address when the provider returns null or empty
    public String resolveMacAddress(TextSupplier macAddressProvider) {
        // macAddressProvider must be a MacAddressProvider, or the cast throws ClassCastException.
        MacAddressProvider provider = (MacAddressProvider) macAddressProvider;
        String mac  = provider.getMacAddress();
        if(mac == null || mac.isEmpty()) {
            mac = defaultMacAddress;
        }
        return mac;
    }
}
