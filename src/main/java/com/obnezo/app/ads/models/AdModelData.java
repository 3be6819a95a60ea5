/*
 * Holds an ad's title and buttons, supplies a non-null button list, and compares two instances
 * field by field.
 */
package com.obnezo.app.ads.models;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdModelData {

    @Json(name = "title")
    public String title;

    @Json(name = "buttons")
    private List<AdModelButton> buttons;

    /**
     * Creates and stores an empty list on first access if none was set or parsed. Callers
     * therefore never get null, and the list they get is the stored one.
     */
    @NonNull
    public List<AdModelButton> getButtons() {
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        return buttons;
    }

    public void setButtons(List<AdModelButton> buttons) {
        this.buttons = buttons;
    }

    /**
     * Buttons are compared pairwise in order, and a null entry matches only a null entry. Because
     * getButtons() is used, a missing list equals an empty one, and comparing fills in a null list
     * on both objects.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AdModelData)) {
            return false;
        }
        AdModelData other = (AdModelData) obj;
        if (!TextUtils.equals(title, other.title)) {
            return false;
        }

        if (getButtons().size() != other.getButtons().size()) {
            return false;
        }

        for (int i = 0; i < getButtons().size(); i++) {
            AdModelButton myButton = getButtons().get(i);
            AdModelButton otherButton = other.getButtons().get(i);

            if (myButton != null) {
                if (!myButton.equals(otherButton)) {
                    return false;
                }
                continue;
            }
            if (otherButton != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + getButtons().size();
        return result;
    }
}
