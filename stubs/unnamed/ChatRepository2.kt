// Stand-in for a DAO class that Room generates for the Zoho SalesIQ Mobilisten SDK (neither the SDK nor its generated
// code is served; the tree names it ChatRepository2): the two parts its transaction callables use, the database its
// statements run on and the adapter that writes its message rows.
package unnamed

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase

open class ChatRepository2(
    /** The database the DAO's statements and transactions run on. */
    @JvmField val __db: RoomDatabase,
    /** Writes message rows into [__db]. */
    @JvmField val __insertionAdapterOfMessage: EntityInsertionAdapter<Any>,
)
