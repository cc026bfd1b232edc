/*
 * Holds a location fix, with setLocation supplying a fallback accuracy when none is given.
 */
package app.ads;

final public class Coordinates {
    private double latitude;
    private double longitude;
    private float accuracy;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Takes longitude before latitude. An accuracy of exactly 0 is replaced by 500, so (lng, lat,
     * 0F) stores accuracy 500; setAccuracy does not apply this fallback.
     */
    public void setLocation(double lng, double lat, float accuracy) {
        this.longitude = lng;
        this.latitude = lat;
        if (accuracy == 0F) {
            this.accuracy = 500F;
        } else {
            this.accuracy = accuracy;
        }
    }
}
