/*
 * Inserts a list of messages through the parent repository's insertion adapter inside one database
 * transaction, returning Unit to Kotlin callers.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public class TransactionalInsert implements Callable {

    public final ChatRepository2 _parent;
    public final List messages;

    public TransactionalInsert(ChatRepository2 _parent, List messages) {
        this._parent = _parent;
        this.messages = messages;
    }

    @Override
    public Object call() throws Exception {
        _parent.__db.beginTransaction();
        try {
            _parent.__insertionAdapterOfMessage.insert(messages);
            // Reached only if the insert does not throw. endTransaction then commits, or rolls
            // back when this line was skipped.
            _parent.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            _parent.__db.endTransaction();
        }
    }
}
