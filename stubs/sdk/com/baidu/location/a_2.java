package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location: coordinates, the kind of fix (61 = GPS) and the
 * address (b: city b, district c, full address g).
 */
public final class a_2 {

    public static final class Address {
        public String b;
        public String c;
        public String g;
    }

    public final Address b = new Address();

    private final double latitude;

    private final double longitude;

    private final int type;

    a_2(double latitude, double longitude, int type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    public double a() {
        return latitude;
    }

    public double b() {
        return longitude;
    }

    public int d() {
        return type;
    }
}
