/*
 * Deletes stored contact and call-attempt data on the IntentService worker thread, choosing the
 * work by the intent's action string. Every content-provider action resolves its Uri from the
 * content authority that IdtApplication supplies; when that authority is missing or empty, no
 * action runs. "ARTC" removes temporary contacts, "ARAC" removes all contacts and empties three
 * preference files, "ARAR" removes all call attempts, and "ARR" removes one by id. "ARSC" hands
 * off to CallHelper.cleanUp, and "ARRS" gathers several deletes into one applyBatch call.
 * Exceptions are caught so that one bad intent does not stop the queue.
 */
package net.synovo.um.android.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.util.PrefsUtils;

/**
 * operates on background thread to delete contacts
 */
public final class DeleteContactService extends IntentService
{
    /**
     * log identifier
     */
    private final static String TAG = DeleteContactService.class.getSimpleName();


    /**
     * NOTE: IntentService class calls worker thread.
     */
    public DeleteContactService()
    {
        // IntentService uses this name for its worker thread, which handles queued intents one at
        // a time, so deletes never overlap.
        super(TAG);
    }


    /**
     * IntentService.onCreate starts the worker thread, so any override must keep the super call.
     */
    @Override
    public final void onCreate()
    {
        super.onCreate();
    }

    /**
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final void onHandleIntent(Intent intent)
    {
        // The outer Throwable catch below also covers ClassCastException from the extras casts in
        // "ARRS".
        try
        {
            // get Context Object
            Context context = this.getApplicationContext();

            // go ahead with method business
            if (intent != null && context != null)
            {
                // Extras are read once here, but "ARR" reads them again from the intent.
                String action = intent.getAction();
                Bundle extras = intent.getExtras();

                // get client id (content provider authority)
                String clientId = null;

                // clientId stays null unless the application context is an IdtApplication, and the
                // emptiness check then skips every action.
                if (context instanceof IdtApplication)
                {
                    // This is the same object as context, checked just above.
                    IdtApplication idtApplication = (IdtApplication) this
                            .getApplicationContext();
                    clientId = idtApplication.getContentAuthority();
                }

                // check parameters to proceed and get content provider sources
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(clientId))
                {
                    // action is known to be non-empty here, so calling equals on it cannot throw a
                    // NullPointerException.
                    if (action.equals("ARTC"))
                    {
                        // The "?" is bound to "1", so only rows whose IsTemporary column equals 1
                        // are removed.
                        final String selection = "IsTemporary= ?";
                        final String[] selectionArgs =  new String[]
                                { "1" };

                        // The returned row count is ignored, so callers get no signal of how many
                        // contacts were removed.
                        try
                        {
                            this.getContentResolver().delete(ContactUris.getContentUri(clientId),
                                    selection, selectionArgs);
                        } catch (IllegalArgumentException e)
                        {
                            // a null uri indicates no table to access for this contact
                        } catch (AbstractMethodError e)
                        {
                            bo.app.a_2.a(e);
                        }
                    } else if (action.equals("ARSC"))
                    {
                        // This branch needs no extras and does not use clientId, though it still
                        // runs only when clientId is non-empty.
                        CallHelper.cleanUp(getApplicationContext());
                    } else if (action.equals("ARAC"))
                    {
                        /** clear contact database **/
                        try
                        {
                            // A null selection and null args match every row in the contact table
                            // for this authority.
                            this.getContentResolver().delete(ContactUris.getContentUri(clientId),
                                    null, null);
                        } catch (IllegalArgumentException e)
                        {
                            // The catch lets control fall through, so the preference files below
                            // are cleared even when the table delete fails.
                            bo.app.a_2.a(e);
                        }

                        /*
                         * clear highest counts to avoid alert counts for primary/secondary selection in
                         * favorites
                         */
                        PrefsUtils.commit(this.getSharedPreferences("IDT_CONTACT_COUNTS_PHONE", Context.MODE_PRIVATE)
                                .edit().clear());
                        // clear() empties each file's contents rather than removing the file, and
                        // each of the three editors is committed separately.
                        PrefsUtils.commit(this.getSharedPreferences("IDT_CONTACT_COUNTS_EMAIL", Context.MODE_PRIVATE)
                                .edit().clear());

                        /* clean-up the object wherein keeps refer a friend rules */
                        PrefsUtils.commit(this.getSharedPreferences("IDT_CONTACT_RAF_RULES", Context.MODE_PRIVATE).edit()
                                .clear());
                    } else if (action.equals("ARAR"))
                    {
                        try
                        {
                            // With no selection, every call-attempt row is deleted.
                            this.getContentResolver().delete(CallAttemptUri.getContentUri(clientId), null,
                                    null);
                        } catch (IllegalArgumentException e)
                        {
                            bo.app.a_2.a(e);
                        }
                    } else if (action.equals("ARR"))
                    {
                        // A null or empty extras bundle makes this action do nothing.
                        if (extras == null || extras.isEmpty())
                        {
                            // no extras nothing can be done
                        } else
                        {
                            // retrieve delete parameters
                            final String callAttemptIdParam = intent.getExtras().getString(
                                    "ExtraCallId");

                            // The id from "ExtraCallId" is the only argument, so at most the rows
                            // with that CallAttemptId are removed.
                            final String selection = "CallAttemptId= ?";
                            final String[] selectionArgs =  new String[]
                                    { callAttemptIdParam };

                            try
                            {
                                this.getContentResolver().delete(CallAttemptUri.getContentUri(clientId),
                                        selection, selectionArgs);
                            } catch (IllegalArgumentException e)
                            {
                                bo.app.a_2.a(e);
                            }
                        }
                    } else if (action.equals("ARRS"))
                    {
                        // verify we have received extras
                        if (extras == null || extras.isEmpty())
                        {
                            // no extras nothing can be done
                        } else
                        {
                            // Content Resource resolving and preparations
                            Uri uri = CallAttemptUri.getContentUri(clientId);
                            // The resolver is fetched once and used both to build and to apply the
                            // batch.
                            ContentResolver resolver = this.getContentResolver();

                            // Unlike the other branches, this one checks the Uri for null before
                            // building anything.
                            if (uri == null || resolver == null)
                            {
                                // nothing can be deleted without uri/resolver
                            } else
                            {
                                // retrieve delete parameters
                                ArrayList<Object> criterias = (ArrayList<Object>) extras
                                        .getSerializable("CallAttemptId");
                                // "builderSelect" and "builderArgs" describe one extra delete that
                                // is added after the per-id deletes.
                                String selection = extras.getString(
                                        "builderSelect");
                                // A value that is not a String[] throws ClassCastException, which
                                // the outermost catch handles.
                                String[] selectionArgs = (String[]) extras.getSerializable(
                                        "builderArgs");

                                // prepare entities for Content Batch operation
                                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

                                // integrate entities
                                if (criterias != null)
                                {
                                    // Example: criteria ["a", null, 5, "b"] with builderSelect "X=
                                    // ?" and builderArgs ["c"] give three operations in this
                                    // order: delete id "a", delete id "b", then delete where X is
                                    // "c". The null and the 5 are skipped.
                                    for (Object criteria : criterias)
                                    {
                                        // validate
                                        if (criteria == null)
                                        {
                                            // Null entries are skipped before the type check.
                                            continue;
                                        }

                                        // host operation item for operations contentwise
                                        ContentProviderOperation.Builder builder = null;
                                        String singleSelection = null;

                                        // Only String entries count as ids, and any other type
                                        // leaves singleSelection null.
                                        if (criteria instanceof String)
                                        {
                                            singleSelection = (String) criteria;
                                        }

                                        // Empty strings are skipped as well as nulls.
                                        if (!TextUtils.isEmpty(singleSelection))
                                        {
                                            // populate delete operations
                                            builder = ContentProviderOperation.newDelete(uri);

                                            // Each id gets its own delete operation instead of
                                            // being joined into an IN clause.
                                            final String calllogSelection = "CallAttemptId = ?";

                                            // retrieve selection / selection args
                                            String[] calllogSelectionArgs =  new String[]
                                                    { singleSelection };

                                            // apply input arguments
                                            builder.withSelection(calllogSelection, calllogSelectionArgs);
                                        }

                                        // builder is non-null only when a non-empty String id was
                                        // found.
                                        if (builder != null)
                                        {
                                            operations.add(builder.build());
                                        }
                                    }
                                }

                                // delete with the given select and selectArgs parameters
                                if (!TextUtils.isEmpty(selection) && selectionArgs != null
                                        && selectionArgs.length > 0)
                                {
                                    // This delete is added only when the selection is non-empty
                                    // and has at least one argument, so a selection without args
                                    // is dropped.
                                    ContentProviderOperation.Builder builder = ContentProviderOperation
                                            .newDelete(uri);

                                    // apply input arguments
                                    builder.withSelection(selection, selectionArgs);

                                    // Because it is appended last, this delete runs after all the
                                    // per-id deletes.
                                    operations.add(builder.build());
                                }

                                // An empty list skips applyBatch entirely.
                                if (operations.size() > 0)
                                {
                                    try
                                    {
                                        // applyBatch is addressed by authority, so clientId must
                                        // be the authority behind uri. Operations run in list
                                        // order, and a RemoteException or
                                        // OperationApplicationException is logged without
                                        // telling the caller.
                                        resolver.applyBatch(clientId, operations);
                                    } catch (RemoteException | OperationApplicationException e)
                                    {
                                        bo.app.a_2.a(e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t)
        {
            // Any Throwable that escapes the branches ends handling of this intent without
            // propagating, so the worker moves on to the next queued intent.
            bo.app.a_2.a(t);
        }
    }
}
