// Stand-in for the Zoho SalesIQ Mobilisten SDK's public article model SalesIQArticle (the SDK is not served): one
// knowledge-base article as the SDK hands it to the app.
package com.zoho.livechat.android.models;

public class SalesIQArticle {
    private final String id;
    private final String title;
    private final String categoryId;
    private final String categoryName;
    private final int viewCount;
    private final int likeCount;
    private final int dislikeCount;
    private final String departmentId;
    private final long createdTime;
    private final long modifiedTime;
    private final String content;
    private final int ratedType;
    private final String modifier;

    /** ratedType: the visitor's rating of the article, -1 when not rated. */
    public SalesIQArticle(String id, String title, String categoryId, String categoryName, int viewCount, int likeCount,
                          int dislikeCount, String departmentId, long createdTime, long modifiedTime, String content,
                          int ratedType, String modifier) {
        this.id = id;
        this.title = title;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.departmentId = departmentId;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.content = content;
        this.ratedType = ratedType;
        this.modifier = modifier;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getViewCount() { return viewCount; }
    public int getLikeCount() { return likeCount; }
    public int getDislikeCount() { return dislikeCount; }
    public String getDepartmentId() { return departmentId; }
    public long getCreatedTime() { return createdTime; }
    public long getModifiedTime() { return modifiedTime; }
    public String getContent() { return content; }
    public int getRatedType() { return ratedType; }
    public String getModifier() { return modifier; }
}
