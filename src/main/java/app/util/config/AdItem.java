/*
 * An immutable pair of a type string and an ad unit id. The ad managers match the type against the
 * TYPE_ constants, ignoring case.
 */
package app.util.config;

/**
 * One ad source of a slot's AdConfig: its kind (compared with equalsIgnoreCase against the TYPE_
 * constants) and the ad unit it loads.
 */
public class AdItem {
    /** Builds nothing. */
    public static final String TYPE_DISABLED = "disabled";
    /** The SDK ad of the manager's own format. */
    public static final String TYPE_PRIMARY = "primary";
    /** A native ad rendered into a container (NativeContainerAd). */
    public static final String TYPE_CONTAINER = "container";
    /** A kind the interstitial, rewarded and banner managers do not build. */
    public static final String TYPE_UNSUPPORTED = "unsupported";
    /** A kind the native managers do not build. */
    public static final String TYPE_UNSUPPORTED_NATIVE = "unsupported_native";

    private final String type;
    private final String adUnitId;

    public AdItem(String type, String adUnitId) {
        this.type = type;
        this.adUnitId = adUnitId;
    }

    public String getType() {
        return type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        // Prints as type:adUnitId, so a primary item for unit u reads primary:u. AdConfig.toString
        // builds its item list from this form.
        return type + ":" + adUnitId;
    }
}
