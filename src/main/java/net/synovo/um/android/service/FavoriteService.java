package net.synovo.um.android.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;

/**
 * operates on background thread
 */
public final class FavoriteService extends IntentService
{
    /**
     * enclose identifier of this class log process
     */
    private static final String TAG = FavoriteService.class.getSimpleName();


    /**
     * NOTE: IntentService class instantiate a Worker Thread for this services.
     * Worker Thread class service responsible for task execution in background
     * thread.
     */
    public FavoriteService()
    {
        super(TAG);
    }


    @Override
    public final void onCreate()
    {
        super.onCreate();
    }


    @Override
    protected final void onHandleIntent(Intent intent)
    {
        // make debug messages
        StringBuilder sbMsg = new StringBuilder();

        // declarations
        sbMsg.append("FavoriteService - onHandleIntent");

        // coordinate recognized environmental component instances
        final Context context = this.getApplicationContext();

        // A null intent or context is only logged, and no query is made.
        if (intent != null && context != null)
        {
            // retrieve action
            String action = intent.getAction();

            // verify action
            if (TextUtils.isEmpty(action))
            {
                sbMsg.append(" - action is empty");
                bo.app.a_2.c(sbMsg.toString(), 5);
            }
            // case - synchronize favorites
            else if (action.equals("ASFH"))
            {
                // For each header row (IsHeader=1), IsFavorite is set to 0 when
                // hasFavoriteCandidate finds a matching contact and to 1 when it does not.
                sbMsg.append(" - sync favorite header");
                StringBuilder sbSelection = new StringBuilder();
                Cursor cursor = null;

                // select the header rows
                sbSelection.append("IsHeader=").append("1");

                // Requires the application context to be an IdtApplication.
                String clientId = ((IdtApplication) context).getContentAuthority();

                // get content provider (resolver) Interface
                ContentResolver resolver = this.getContentResolver();
                Uri uri = null;

                // dynamically retrieve Content Uri depending on the active user
                if (!TextUtils.isEmpty(clientId))
                {
                    uri = ContactUris.getContentUri(clientId);
                }

                // verify resolver - if it's equal to NULL then not a single content
                // retrieval mechanism
                // could be operated
                if (resolver == null || uri == null)
                {
                    sbMsg.append(" - resolver/uri is null");
                    bo.app.a_2.c(sbMsg.toString(), 5);
                } else
                {
                    // The outer try covers the query and the loop. The inner try lets one failing
                    // row be logged while the remaining headers are still updated.
                    try
                    {
                        // retrieve the header rows
                        cursor = resolver.query(uri, null, sbSelection.toString(), null, null);

                        // initialize host object for name candidate evaluations
                        ContentValues values = new ContentValues();

                        /*
                         * iterate through list of headers in order to check their eligibilities relative
                         * to retrieved evaluation of their name candidates
                         */
                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext())
                        {
                            try
                            {
                                // retrieve data from the contact (header) table
                                int colNameIndex = cursor.getColumnIndex("DisplayName");
                                // A missing DisplayName column gives a null name, which
                                // hasFavoriteCandidate answers with false, so that header is set
                                // to 1.
                                String cursorName = colNameIndex != -1 ? cursor.getString(colNameIndex)
                                        : null;

                                // a header with favorite candidates is flagged 0, otherwise 1
                                if (hasFavoriteCandidate(cursorName))
                                {
                                    // values is reused for every row, and put replaces the
                                    // previous IsFavorite, so nothing carries over from the last
                                    // header. The update matches by name and IsHeader, so every
                                    // header sharing that name gets the same flag.
                                    values.put("IsFavorite", 0);
                                } else
                                {
                                    values.put("IsFavorite", 1);
                                }

                                // update header table with the appropriate indicator
                                resolver.update(uri, values, "DisplayName= ? AND IsHeader = ?", new String[]
                                { cursorName, Integer.toString(1) });
                            } catch (Exception e)
                            {
                                // log error exception
                                bo.app.a_2.c(sbMsg.toString(), 5);

                                // use logger to track down error
                                bo.app.a_2.a(e);
                            }
                        }
                    } catch (Throwable t)
                    {
                        // log error exception
                        bo.app.a_2.c(sbMsg.toString(), 5);

                        // use logging method to store exception
                        bo.app.a_2.a(t);
                    } finally
                    {
                        // close cursor to free memory resources
                        if (cursor != null && !cursor.isClosed())
                        {
                            // Closed in finally so the cursor is released whether the loop ends
                            // normally or through a Throwable.
                            cursor.close();
                        }
                    }
                }
            }
        } else
        {
            sbMsg.append(" - invalid params");
            bo.app.a_2.c(sbMsg.toString(), 5);
        }
    }


    /**
     * evaluate whether contact has candidates for favorites
     *
     * @param displayName header display name
     * @return true if at least one matching contact exists
     */
    private boolean hasFavoriteCandidate(String displayName)
    {
        // determinant
        boolean hasCandidates = false;

        /** VERIFY display name **/
        if (!TextUtils.isEmpty(displayName))
        {
            // get context
            Context context = getApplicationContext();

            // Reached only for a non-empty name; otherwise the method answers false without
            // querying. The name is written into the SQL rather than bound, so its single quotes
            // are doubled to keep an apostrophe from ending the literal early. For "O'Neil" the
            // selection reads UPPER(DisplayName) LIKE ('O''Neil%') AND IsHeader=0 AND IsPhone=1
            // AND MeetTnRules=1 AND IsFavorite=0.
            if (context != null)
            {
                // get client id
                String clientId = ((IdtApplication) context).getContentAuthority();

                // build query string
                StringBuilder sbSelection = new StringBuilder();

                // names starting with the given display name (quotes escaped for SQL)
                sbSelection.append("UPPER(").append("DisplayName").append(") LIKE ('")
                        .append(displayName.replace("'", "''")).append("%') AND");

                // not a header
                sbSelection.append(" ").append("IsHeader").append("=")
                        .append(0);

                // append phone type criteria
                sbSelection.append(" AND ").append("IsPhone").append("=")
                        .append(1);

                // append Tn Rules criteria
                sbSelection.append(" AND ").append("MeetTnRules").append("=")
                        .append(1);

                // append IsFavorite criteria
                sbSelection.append(" AND ").append("IsFavorite").append("=")
                        .append(0);

                // get content provider (resolver) interface
                ContentResolver resolver = this.getContentResolver();
                Uri uri = null;

                // dynamically retrieve Content Uri depending on the active user
                if (!TextUtils.isEmpty(clientId))
                {
                    // Without a client id, uri stays null and the method answers false.
                    uri = ContactUris.getContentUri(clientId);
                }

                // verify resolver - if it's equal to NULL then not a single retrieval
                // mechanism could be operated
                if (resolver == null || uri == null)
                {
                    // nothing can be queried
                } else
                {
                    // define return object mechanism
                    Cursor cursor = null;

                    // LIMIT 1 is carried in the sort-order argument, since one row is enough to
                    // answer the question.
                    try
                    {
                        // launch query
                        cursor = resolver.query(uri, null, sbSelection.toString(), null,
                                "DisplayName ASC  LIMIT 1");

                        // any row found means there is a candidate
                        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0)
                        {
                            hasCandidates = true;
                        }

                    } catch (Throwable t)
                    {
                        // Any failure in the query leaves the answer false, so the header is then
                        // set to 1.
                        bo.app.a_2.a(t);
                    } finally
                    {
                        // close cursor instance
                        if (cursor != null && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                    }
                }
            }
        }

        return hasCandidates;
    }
}
