package dortanex.tech.dsp.domain.usecases;

import app.callbacks.TextSupplier;

public final class MacAddressUseCase {

    public final static String defaultMacAddress = "02:00:00:00:00:00";

    // Falls back to the default address when the provider returns null or empty
    public String resolveMacAddress(TextSupplier macAddressProvider) {
        String mac  = macAddressProvider.getText();
        if(mac == null || mac.isEmpty()) {
            mac = defaultMacAddress;
        }
        return mac;
    }
}
