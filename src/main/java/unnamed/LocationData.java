package unnamed;

/**
 * One place suggested by the live chat's location picker (LocationSuggestionAdapter): the titles
 * it can be shown under, best first, its address, and its position, kept as the text the places
 * search answered with.
 */
public class LocationData {
    public String name;
    public String title;
    public String secondaryTitle;
    public String tertiaryTitle;
    public String fallbackTitle;
    public String address;
    public String latitude;
    public String longitude;
}
