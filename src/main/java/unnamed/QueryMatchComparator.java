package unnamed;

import java.util.Comparator;

/**
 * Orders the rate matches of a dialled prefix: the rate whose dial code covers more of the prefix
 * comes first (for "4420", code 44 before code 4); equal lengths keep their order.
 */
public final class QueryMatchComparator implements Comparator<ChatItemsHolder.Match> {
    public final String query;

    public QueryMatchComparator(String query) {
        this.query = query;
    }

    @Override
    public int compare(ChatItemsHolder.Match first, ChatItemsHolder.Match second) {
        return Integer.compare(matchedLength(second), matchedLength(first));
    }

    /** How many leading digits of the query the match's dial code covers; 0 when it covers none. */
    private int matchedLength(ChatItemsHolder.Match match) {
        if (match.country == null) {
            return 0;
        }
        String code = String.valueOf(match.country.type);
        return query != null && query.startsWith(code) ? code.length() : 0;
    }
}
