// Stand-in for the Zoho SalesIQ Mobilisten SDK's knowledge-base Resource (the SDK is not served).
package com.zoho.livechat.android.modules.knowledgebase.ui.entities;

import org.json.JSONObject;

/** One knowledge-base article: ids, title, content and when it was last changed. */
public class Resource {
    private final String id;
    private final String departmentId;
    private final String categoryId;
    private final String title;
    private final String content;
    private final long modifiedTime;

    public Resource(String id, String departmentId, String categoryId, String title, String content, long modifiedTime) {
        this.id = id;
        this.departmentId = departmentId;
        this.categoryId = categoryId;
        this.title = title;
        this.content = content;
        this.modifiedTime = modifiedTime;
    }

    /** From a stored record with the same keys as the getters ("id", "departmentId", ...). */
    public static Resource fromJson(JSONObject o) {
        return new Resource(o.optString("id", null), o.optString("departmentId", null), o.optString("categoryId", null),
                o.optString("title", null), o.optString("content", null), o.optLong("modifiedTime"));
    }

    public String getId() { return id; }
    public String getDepartmentId() { return departmentId; }
    public String getCategoryId() { return categoryId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public long getModifiedTime() { return modifiedTime; }
}
