// Stand-in for flutter_local_notifications' com.dexterous.flutterlocalnotifications.models.NotificationDetails.
package com.dexterous.flutterlocalnotifications.models;

import java.io.Serializable;

/** What one notification shows. */
public class NotificationDetails implements Serializable {
    public Integer id;
    public String title;
    public String body;
    public String channelId;
    public String channelName;
    public String channelDescription;
    public Boolean ongoing;
}
