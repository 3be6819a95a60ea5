// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQResource (the SDK is not served): the knowledge base's items as its screens show them (article, category, list header), under the SDK's renamed nested names.
package com.zoho.livechat.android.modules.knowledgebase.domain.entities;

import java.util.Objects;

/** One item of the knowledge-base lists (Java: the header keeps a field and an enum both named a and b, as the SDK's). */
public abstract class SalesIQResource {
    private SalesIQResource() {
    }

    /** An article. Times are epoch milliseconds; [stats] and [modifier] may be null. */
    public static final class Data extends SalesIQResource {
        public final String id;
        public final String title;
        public final String categoryId;
        public final String categoryName;
        public final String departmentId;
        public final String content;
        public final Stats stats;
        public final String ratedType;
        public final long createdTime;
        public final long modifiedTime;
        public final Modifier modifier;
        /** The resource kind the list that shows it gave it (0 when none). */
        public final int type;
        /** The language the article is written in; null when the stored article names none. */
        public Language language;

        public Data(String id, String title, String categoryId, String categoryName, String departmentId, String content,
                    Stats stats, String ratedType, long createdTime, long modifiedTime, Modifier modifier, int type) {
            this.id = id;
            this.title = title;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.departmentId = departmentId;
            this.content = content;
            this.stats = stats;
            this.ratedType = ratedType;
            this.createdTime = createdTime;
            this.modifiedTime = modifiedTime;
            this.modifier = modifier;
            this.type = type;
        }

        /** The same article as an item of kind [type]. */
        public Data withType(int type) {
            Data data = new Data(id, title, categoryId, categoryName, departmentId, content, stats, ratedType, createdTime,
                    modifiedTime, modifier, type);
            data.language = language;
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Data)) {
                return false;
            }
            Data d = (Data) o;
            return Objects.equals(id, d.id) && Objects.equals(title, d.title) && Objects.equals(content, d.content)
                    && Objects.equals(stats, d.stats) && Objects.equals(ratedType, d.ratedType)
                    && modifiedTime == d.modifiedTime && type == d.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, title, modifiedTime, type);
        }

        /** The article's reaction counts. */
        public static final class Stats {
            public final int viewed;
            public final int liked;
            public final int disliked;

            public Stats(int viewed, int liked, int disliked) {
                this.viewed = viewed;
                this.liked = liked;
                this.disliked = disliked;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof Stats && ((Stats) o).viewed == viewed && ((Stats) o).liked == liked
                        && ((Stats) o).disliked == disliked;
            }

            @Override
            public int hashCode() {
                return Objects.hash(viewed, liked, disliked);
            }
        }

        /** An article's language, by its code (e.g. "en"). */
        public static final class Language {
            public final String code;

            public Language(String code) {
                this.code = code;
            }
        }

        /** Who last changed the article. */
        public static final class Modifier {
            public final String id;
            public final String displayName;
            public final String imageUrl;

            public Modifier(String id, String displayName, String imageUrl) {
                this.id = id;
                this.displayName = displayName;
                this.imageUrl = imageUrl;
            }
        }
    }

    /** A category. */
    public static final class a extends SalesIQResource {
        public final String id;
        public final int articlesCount;
        public final int childrenCount;
        public final String departmentId;
        public final boolean enabled;
        public final int order;
        public final String parentCategoryId;
        public final String name;

        public a(String id, int articlesCount, int childrenCount, String departmentId, boolean enabled, int order,
                 String parentCategoryId, String name) {
            this.id = id;
            this.articlesCount = articlesCount;
            this.childrenCount = childrenCount;
            this.departmentId = departmentId;
            this.enabled = enabled;
            this.order = order;
            this.parentCategoryId = parentCategoryId;
            this.name = name;
        }
    }

    /** A list header: what kind of resource (a) and which section (b) it heads; c = it can be tapped to expand. */
    public static final class c extends SalesIQResource {
        public final a a;
        public final b b;
        public final boolean c;

        public c(a a, b b, boolean c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        public enum a { Article }

        public enum b { Resource, Category, Department, Related, RecentlyViewed, RecentlyViewedFromSearch }
    }
}
