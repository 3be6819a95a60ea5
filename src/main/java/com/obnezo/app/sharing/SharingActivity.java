/*
 * Lets the user pick a conversation to receive files shared into the app through a send intent. On
 * each resume a background task loads and sorts the conversations, and the adapter filters them by
 * the search box text. Tapping a row stores that conversation's id and, if storage permission is
 * held, asks for confirmation. Confirming turns the intent's stream URIs into attachments, sends
 * them through the conversation manager and opens the chat. A private file, an unknown type or an
 * empty attachment list finishes the activity.
 */
package com.obnezo.app.sharing;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.conversations.ConversationsItem;
import com.obnezo.app.conversations.ConversationsItemComparator;
import com.obnezo.app.media.MediaHandler;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.permissions.PermissionsActivity;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.SearchBoxView;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SharingActivity extends PermissionsActivity
        implements View.OnClickListener, SearchBoxView.SearchBoxListener {

    /**
     * Prefix of the MIME type that marks an attachment as an image.
     */
    private static final String IMAGE_MIME_TYPE = "image";

    private SearchBoxView searchBox;
    /**
     * Full, unfiltered list. The adapter keeps its own copy, which is refreshed from this list
     * only through filter.
     */
    private List<ConversationsItem> conversations = new ArrayList<>();
    private SharingConversationAdapter sharingConversationAdapter;
    /**
     * Set when a row is tapped and read later by sendToSdk and openChatActivity. It is null until
     * the first tap.
     */
    private String conversationId;
    /**
     * Starts true, so a load result that arrives before the first onResume, or after onPause, is
     * dropped.
     */
    private boolean paused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharing_activity);
        setupToolbar();
        initSearchBox(savedInstanceState);
        setupConversationsList();
    }

    @Override
    @NonNull
    protected String[] getNeededPermissions() {
        // READ_EXTERNAL_STORAGE exists from API 16 on, so older versions request write access
        // instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that handleSharingIntent, which reads getIntent, sends the
        // latest shared content rather than the content that first launched the activity.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when App.exitOnLoggedOut returns false. paused is cleared first so that the
        // result is applied.
        if (!App.exitOnLoggedOut()) {
            paused = false;
            // Runs on the thread pool so the load does not queue behind other AsyncTasks on the
            // default serial executor.
            new LoadConversationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_button_share);
            toolbar.setNavigationIcon(R.drawable.actionbar_back);
            setSupportActionBar(toolbar);
        }
    }

    private void initSearchBox(Bundle savedInstanceState) {
        // Restores the query that onSaveInstanceState saved under the same key.
        String text = savedInstanceState != null ?
                savedInstanceState.getString("search_text") : null;
        searchBox = new SearchBoxView(findViewById(R.id.search_box_layout), this, text);
        searchBox.setHint(R.string.app_search_conversations_hint);
    }

    private void setupConversationsList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(android.R.id.list);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            sharingConversationAdapter = new SharingConversationAdapter(conversations);
            sharingConversationAdapter.setOnConversationClickListener(this);
            recyclerView.setAdapter(sharingConversationAdapter);
        }
    }

    final void handleSharingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        handleAttachment(intent, action);
    }

    private void handleAttachment(Intent intent, String action) {
        // Intents with any other action send nothing.
        if (Intent.ACTION_SEND.equals(action)) {
            handleSingleAttachment(intent);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            handleMultipleAttachments(intent);
        }
    }

    final void openChatActivity() {
        // Finishes, so going back from the chat does not return to this picker.
        startActivity(ChatActivity.createChatActivityIntent(this, conversationId, false));
        finish();
    }

    private void handleSingleAttachment(Intent intent) {
        ArrayList<MessageAttachment> attachments = new ArrayList<>();
        // A missing stream still reaches sendToSdk, with an empty list, which finishes the
        // activity.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            checkItemUri(attachments, imageUri);
        }
        sendToSdk(attachments);
    }

    private void handleMultipleAttachments(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        ArrayList<MessageAttachment> attachments = new ArrayList<>();
        if (imageUris != null) {
            for (Uri uri : imageUris) {
                checkItemUri(attachments, uri);
            }
        }

        sendToSdk(attachments);
    }

    private void checkItemUri(ArrayList<MessageAttachment> attachments, Uri imageUri) {
        // Adds one attachment per usable URI. A private file, or a URI whose MIME type cannot be
        // found, finishes the activity instead.
        if (isAppPrivateFile(imageUri)) {
            handleUnknownType();
            return;
        }
        grantUriPermission(getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String mimeType = MediaHandler.getMimeType(imageUri, this);
        if (mimeType == null) {
            handleUnknownType();
            return;
        }

        // Any type that starts with image, such as image/png, is flagged as an image.
        boolean isImage = mimeType.startsWith(IMAGE_MIME_TYPE);

        attachments.add(
                MessageAttachment.newDataAttachment(mimeType, imageUri, isImage)
        );
    }

    private boolean isAppPrivateFile(Uri uri) {
        // Only file URIs are checked. Canonical paths resolve links and dot segments, so
        // dataDir/../dataDir/x still counts as inside. The separator suffix stops a sibling folder
        // whose name merely starts with the data directory's name from matching.
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private and rejected.
            return true;
        }
    }

    private void sendToSdk(List<MessageAttachment> attachments) {
        // Sends all attachments in one call to the current conversationId. An empty list, or an
        // IllegalArgumentException from the manager, finishes the activity.
        if (!attachments.isEmpty()) {
            ConversationManager conversationManager = AppManager.getConversationManager();

            try {
                conversationManager.sendDataAttachments(conversationId,
                                                        attachments,
                                                        null);
            } catch (IllegalArgumentException e) {
                handleUnknownType();
            }
        } else {
            handleUnknownType();
        }
    }

    private void handleUnknownType() {
        finish();
    }

    @Override
    public void onClick(View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(android.R.id.list);

        if (recyclerView != null) {
            // Layout positions follow the adapter's filtered list, so the lookup uses getData
            // rather than the unfiltered conversations.
            int itemPosition = recyclerView.getChildLayoutPosition(view);
            Conversation conversation = sharingConversationAdapter.getData()
                    .get(itemPosition).conversation;

            conversationId = conversation.id;
            String title = conversation.getTitle();
            if (hasPermissions()) {
                showConfirmationDialog(title);
            } else {
                showPermissionMissingDialog();
            }
        } else {
            handleUnknownType();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that initSearchBox reads back.
        outState.putString("search_text", searchBox.getText());
    }

    @Override
    public void onTextChanged(CharSequence text) {
        // Refilters the full list on every change of text, and the adapter animates the
        // differences.
        sharingConversationAdapter.filter(text.toString(), conversations);
    }

    @Override
    public void onAction() {
        KeyboardHider.hideKeyboard(this);
    }

    @Override
    public void onClear() {
        KeyboardHider.hideKeyboard(this);
    }

    /**
     * Loads the conversations off the main thread and delivers them on the main thread through
     * onPostExecute. The activity may be paused by then, which is checked before the result is
     * applied.
     */
    class LoadConversationsTask extends AsyncTask<String, Void, List<ConversationsItem>> {

        @Override
        protected List<ConversationsItem> doInBackground(String... params) {
            List<Conversation> conversationList =
                    AppManager.getConversationManager().getConversations(true);
            List<ConversationsItem> conversationsItems = convertToConversationItems(conversationList);
            sortOnLastModified(conversationsItems);
            return conversationsItems;
        }

        @Override
        protected void onPostExecute(List<ConversationsItem> result) {
            handleLoadConversationsTaskResult(result);
        }
    }

    @NonNull
    private List<ConversationsItem> convertToConversationItems(List<Conversation> conversationList) {
        List<ConversationsItem> conversationsItems = new ArrayList<>();
        for (Conversation conversation : conversationList) {
            // Each conversation is wrapped with the NOT_FILTERED category, two null fields and its
            // modified time.
            conversationsItems.add(new ConversationsItem(ConversationsItem.CATEGORY.NOT_FILTERED,
                                                         conversation,
                                                         null,
                                                         null,
                                                         conversation.getModifiedOn()));
        }
        return conversationsItems;
    }

    private void sortOnLastModified(List<ConversationsItem> conversationsItems) {
        Collections.sort(conversationsItems, new ConversationsItemComparator());
    }

    private void handleLoadConversationsTaskResult(List<ConversationsItem> result) {
        // A result that arrives while paused is dropped, and the next onResume loads again.
        if (!paused && result != null) {
            if (!this.conversations.isEmpty()) {
                this.conversations.clear();
            }
            // Fills the same list object in place, so every later filter call sees the new
            // conversations.
            this.conversations.addAll(result);

            sharingConversationAdapter.notifyDataSetChanged();
            // Reapplies the current query so that the adapter's copy picks up the new
            // conversations.
            sharingConversationAdapter.filter(searchBox.getText(), conversations);
        }
    }

    private boolean hasPermissions() {
        // Either read or write access is enough, matching the two permissions getNeededPermissions
        // may request.
        return PermissionManager.check(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                PermissionManager.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showPermissionMissingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.app_read_permission_missing_dialog);
        builder.setPositiveButton(R.string.app_go_to_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppDetailsView(SharingActivity.this);
            }
        });
        builder.setNegativeButton(R.string.app_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.show();
    }

    private void showConfirmationDialog(@NonNull String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The conversation title is put into the localized format string using the device locale.
        builder.setMessage(
                String.format(Locale.getDefault(), getString(R.string.app_send_to_fmt), title));
        builder.setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends first, then opens the chat, which also finishes this activity.
                handleSharingIntent();
                openChatActivity();
            }
        });
        builder.setNegativeButton(R.string.app_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.show();
    }
}
