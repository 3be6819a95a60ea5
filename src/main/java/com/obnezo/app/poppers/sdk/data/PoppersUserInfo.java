/*
 * User profile data with snake_case or lowercase Gson field names, plus a list of app identifiers
 * that grows through addAvailableApp.
 */
package com.obnezo.app.poppers.sdk.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores information related to the user.
 */
public class PoppersUserInfo {

    public String id;
    @SerializedName("available_apps")
    public List<String> availableApps = new ArrayList<>();
    @SerializedName("firstname")
    public String firstName;
    @SerializedName("lastname")
    public String lastName;
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String country;
    public String language;

    public PoppersUserInfo(String id, String firstName, String lastName, String avatarUrl, String country, String language) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;

        this.country = country;
        this.language = language;
    }

    /**
     * Duplicates aren't filtered, so adding the same app twice stores it twice.
     */
    public void addAvailableApp(@NonNull String app) {
        availableApps.add(app);
    }
}
