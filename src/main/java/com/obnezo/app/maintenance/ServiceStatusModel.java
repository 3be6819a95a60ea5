/*
 * Moshi model of the service status response: the Android version limits plus a list of
 * maintenance notices. Fields without a Json annotation map to a JSON key equal to the field name
 * (android, min, suggested, body, icon, title, type). Keep keeps the classes and members from
 * being stripped or renamed by shrinking, which would break name-based mapping. Values absent from
 * the JSON stay null, so callers must null-check every getter, including the boxed Integers.
 */
package com.obnezo.app.maintenance;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

@Keep
public class ServiceStatusModel {

    /**
     * Read from the "android" key.
     */
    private VersionsAndroid android;

    @Json(name = "maintenance_status")
    private List<MaintenanceStatus> maintenanceStatus;

    public VersionsAndroid getAndroid() {
        return android;
    }

    public List<MaintenanceStatus> getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public void setAndroid(VersionsAndroid android) {
        this.android = android;
    }

    public void setMaintenanceStatus(List<MaintenanceStatus> maintenanceStatus) {
        this.maintenanceStatus = maintenanceStatus;
    }

    @Keep
    public static class VersionsAndroid {
        private Integer min;
        @Json(name = "play_store_package_name")
        private String playStorePackageName;
        private Integer suggested;
        @Json(name = "suggested_days_interval")
        private Integer suggestedDaysInterval;


        public Integer getMin() {
            return min;
        }

        public String getPlayStorePackageName() {
            return playStorePackageName;
        }

        public Integer getSuggested() {
            return suggested;
        }

        public Integer getSuggestedDaysInterval() {
            return suggestedDaysInterval;
        }

        public void setMin(Integer min) {
            this.min = min;
        }

        public void setPlayStorePackageName(String playStorePackageName) {
            this.playStorePackageName = playStorePackageName;
        }

        public void setSuggested(Integer suggested) {
            this.suggested = suggested;
        }

        public void setSuggestedDaysInterval(Integer suggestedDays) {
            this.suggestedDaysInterval = suggestedDays;
        }
    }

    @Keep
    public static class MaintenanceStatus {

        private Map<String, String> body;

        private String icon;

        private Map<String, String> title;

        private String type;

        public Map<String, String> getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public Map<String, String> getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setBody(Map<String, String> body) {
            this.body = body;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(Map<String, String> title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
