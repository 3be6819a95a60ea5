/*
 * Holds one weather location as public string fields. They are filled either with empty strings or
 * from a JSON object through the MobileData base class's getString lookups, and toString renders
 * them back as an indented text block.
 */
package net.synovo.um.android.api.com.data.weatherData;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class WeatherLocation extends MobileData {

    public String fullLocation;
    public String city;
    public String zipCode;
    public String country;
    public String state;
    public String stateName;
    public String countryIso;
    public String wmo;
    public String latitude;
    public String longitude;
    public String elevation;
    
    /**
     * Every field starts as an empty string, so a location built without JSON prints empty values
     * instead of null.
     */
    public WeatherLocation(){
    	fullLocation = "";
    	city = "";
    	zipCode = "";
    	country = "";
    	state = "";
    	stateName = "";
    	countryIso = "";
    	wmo = "";
    	latitude = "";
    	longitude = "";
    	elevation = "";
    }

    /**
     * Each field reads its own JSON key, for example zipCode from "zip" and countryIso from
     * "country_iso3166". The same second argument, true, is passed for every key.
     */
    public WeatherLocation(JSONObject _rawObject) {
        super(_rawObject);
        fullLocation = getString("full", true);
        city = getString("city", true);
        zipCode = getString("zip", true);
        country = getString("country", true);
        state = getString("state", true);
        stateName = getString("state_name", true);
        countryIso = getString("country_iso3166", true);
        wmo = getString("wmo", true);
        latitude = getString("latitude", true);
        longitude = getString("longitude", true);
        elevation = getString("elevation", true);
    }

    /**
     * Labels use the JSON keys rather than the field names, and the order differs from the fields:
     * state and state_name come before country, and zip comes after country_iso3166.
     */
    public String toString(){
        String data = "      WeatherLocation:\n";
        data += "         full:" + fullLocation + "\n";
        data += "         city:" + city + "\n";
        data += "         state:" + state + "\n";
        data += "         state_name:" + stateName + "\n";
        data += "         country:" + country + "\n";
        data += "         country_iso3166:" + countryIso + "\n";
        data += "         zip:" + zipCode + "\n";
        data += "         wmo:" + wmo + "\n";
        data += "         latitude:" + latitude + "\n";
        data += "         longitude:" + longitude + "\n";
        data += "         elevation:" + elevation + "\n";
        return data;
    }
}
