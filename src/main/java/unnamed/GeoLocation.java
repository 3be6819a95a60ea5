/*
 * Plain mutable holder for a latitude/longitude pair and the parts of its postal address.
 */
package unnamed;

public class GeoLocation {

    public double latitude;
    public double longitude;

    public String address;
    public String city;
    public String state;
    public String postalCode;
    public String country;
}
