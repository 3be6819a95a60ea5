/*
 * Declares an analytics client with a builder that chains a tag, a user id and nested property
 * maps and ends with commit; track takes an identity.
 */
package unnamed;

import java.util.Map;

public interface AnalyticsClient {
    Builder createBuilder();
    void track(Identity identity);

    public interface Builder {
        Builder setTag(String tag);
        Builder setProperties(Map<String, ? extends Map<String, ? extends Object>> properties);

        void commit();

        Builder setUserId(String userId);
    }
}
