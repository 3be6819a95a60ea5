/*
 * Holds user details for Gson serialization. @SerializedName maps the multi-word fields to
 * lowercase or snake_case JSON keys, and a list of available app ids is filled through
 * addAvailableApp.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the expected format for user information
 *
 */
public class PoppersUserInfo {

    public String id;
    @SerializedName("firstname")
    public String firstName;
    @SerializedName("lastname")
    public String lastName;
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String country;
    public String language;
    @SerializedName("available_apps")
    public List<String> availableApps;

    public PoppersUserInfo(String id, String firstName, String lastName, String avatarUrl, String country, String language) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.country = country;
        this.language = language;
        // The constructor always starts availableApps as an empty list, so addAvailableApp works
        // right after construction.
        this.availableApps = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates, so an id added twice appears twice.
     */
    public void addAvailableApp(String appId) {
        availableApps.add(appId);
    }
}
