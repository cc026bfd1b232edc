package dortanex.tech.unfiled;

/**
 * What an adapter reports about a served ad: its price and currency, the network's placement id
 * and the network's name.
 */
public final class MediationInfo {
    private final String adUnitID;
    private final Double price;
    private final String currency;
    private final String placementID;
    private final String networkName;

    /**
     * Nothing is checked; any of the five may be null. price is a boxed Double, so unboxing a null
     * price throws.
     */
    public MediationInfo(String adUnitID, Double price, String currency, String placementID, String networkName) {
        this.adUnitID = adUnitID;
        this.price = price;
        this.currency = currency;
        this.placementID = placementID;
        this.networkName = networkName;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPlacementID() {
        return placementID;
    }

    public String getNetworkName() {
        return networkName;
    }
}
