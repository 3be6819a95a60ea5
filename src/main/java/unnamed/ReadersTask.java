package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obnezo.app.mw.data.QueryResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets a message's magic-word matches from the server, unless it was matched before (then there is
 * nothing new: its stored matches were empty). The message's id and its matches are stored, so the
 * next look-up reads them locally (MessageMatchLoader).
 */
public class ReadersTask implements Function<Boolean, SingleSource<List<LabeledRange>>> {
    public final MessageDao dao;
    public final MessageItem message;

    public ReadersTask(MessageDao dao, MessageItem message) {
        this.dao = dao;
        this.message = message;
    }

    @Override
    public SingleSource<List<LabeledRange>> apply(Boolean matchedBefore) {
        if (matchedBefore) {
            return Single.just(Collections.<LabeledRange>emptyList());
        }
        Map<String, String> params = new HashMap<>();
        params.put("message_id", message.id);
        params.put("user_id", message.userId);
        params.put("conversation_id", message.conversationId);
        params.put("text", message.body);
        params.put("timestamp", String.valueOf(message.createdOn));
        if (message.location != null) {
            params.put("lat", String.valueOf(message.location.getLatitude()));
            params.put("lng", String.valueOf(message.location.getLongitude()));
        }
        return dao.api.query(params).map(new Function<QueryResponse, List<LabeledRange>>() {
            @Override
            public List<LabeledRange> apply(QueryResponse response) {
                List<LabeledRange> matches = response.toMagicWordsMatches();
                store(matches);
                return matches;
            }
        });
    }

    /** The message id and its matches go in together, or not at all. */
    void store(List<LabeledRange> matches) {
        SQLiteDatabase db = dao.store.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues id = new ContentValues();
            id.put("message_id", message.id);
            db.insertWithOnConflict("message_ids", null, id, SQLiteDatabase.CONFLICT_REPLACE);
            for (LabeledRange match : matches) {
                ContentValues row = new ContentValues();
                row.put("message_id", message.id);
                row.put("start", match.start);
                row.put("end", match.end);
                row.put("match_id", match.text);
                db.insert("mw_matches", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
