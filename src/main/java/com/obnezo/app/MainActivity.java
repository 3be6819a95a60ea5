/*
 * Hosts the main screen: four bottom tab buttons, where three swap a fragment into one container
 * and the multichat tab opens ChatActivity instead. A QSWidget bound to the quick-switch list
 * holds one item per conversation; InitTask fills it off the UI thread on each resume, and the
 * AppListener callbacks then add, update or remove single items. The selected tab lives in the
 * index field, which only setButton writes and onSaveInstanceState stores, so a recreated activity
 * reopens the same page. The paused flag, set in onPause and cleared in onResume, stops late
 * InitTask results from reaching the widget.
 */
package com.obnezo.app;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.contacts.ContactsFragment;
import com.obnezo.app.conversations.ConversationsFragment;
import com.obnezo.app.permissions.PermissionsActivity;
import com.obnezo.app.quickswitch.QSEventListener;
import com.obnezo.app.quickswitch.QSItem;
import com.obnezo.app.quickswitch.QSWidget;
import com.obnezo.app.settings.MoreFragment;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.sdk.app.AppListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends PermissionsActivity implements QSEventListener, AppListener {

    private static final String TAG = "app_MainActivity";

    /**
     * Bundle key under which the selected tab index survives recreation.
     */
    private static final String EXTRA_INDEX = "index";

    /**
     * Fragment tags let each show method reuse a fragment the FragmentManager already holds, for
     * example after recreation, instead of adding a duplicate.
     */
    private static final String CONTACTS_FRAGMENT = "contactsfragment";
    private static final String CONVERSATIONS_FRAGMENT = "conversationsfragment";
    private static final String SETTINGS_FRAGMENT = "settingsfragment";

    /**
     * Tab indexes double as positions in the buttons array and as the cases of setActivePage.
     */
    private static final int INDEX_CONVERSATIONS = 0;
    private static final int INDEX_MULTICHAT = 1;
    private static final int INDEX_CONTACTS = 2;
    private static final int INDEX_SETTINGS = 3;

    /**
     * Current InitTask, or null; onResume cancels any previous one before starting a new one.
     */
    private InitTask initTask;
    private Toolbar toolbar;
    private QSWidget qsWidget;
    private TextView title;

    private ButtonViewHolder[] buttons;

    /**
     * Index of the highlighted tab. Only setButton writes it, and only with 0, 2 or 3, so it never
     * holds INDEX_MULTICHAT and a saved state never reopens multichat.
     */
    private int index;
    /**
     * True between onPause and the next full onResume; handleInitTaskResult drops results while it
     * is set.
     */
    private boolean paused;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // Must run before setActivePage, because setButton dereferences the buttons array.
        initButtons();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // The toolbar is registered with the widget, and the drag callbacks below compare their
        // target view with it.
        qsWidget = new QSWidget(this, (RecyclerView) findViewById(R.id.quick_switch_view),
                this, false);
        qsWidget.registerView(toolbar);
        title = (TextView) findViewById(R.id.title);

        checkGooglePlayServices();

        // This local shadows the field, which is still 0 here. Restoring 3 gives setButton(0, 3):
        // the conversations button turns inactive, the settings button active, and the field
        // becomes 3.
        int index = INDEX_CONVERSATIONS;
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_INDEX)) {
            index = savedInstanceState.getInt(EXTRA_INDEX, INDEX_CONVERSATIONS);
        }
        setActivePage(index);

        // Registered once per instance and removed in onDestroy, so conversation callbacks can
        // also arrive while the activity is paused.
        AppManager.getInstance().addListener(this);
    }

    @Override
    @NonNull
    protected String[] getNeededPermissions() {
        // Only READ_CONTACTS is requested through the PermissionsActivity base.
        return new String[] {
            Manifest.permission.READ_CONTACTS
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the field, not the local from onCreate, so the tab the user last switched to is
        // saved.
        outState.putInt(EXTRA_INDEX, index);
    }

    private void checkGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // defaults to ConnectionResult.INTERNAL_ERROR when the check fails
        int errorCode = 8;
        try {
            errorCode = apiAvailability.isGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            Log.e(TAG, "failed in checking google play services availablility, e="
                    + e.getMessage());
        }
        // If the availability check throws, the fallback code from above is used; the error dialog
        // appears only for codes the library reports as user-resolvable, with request code 1.
        if (apiAvailability.isUserResolvableError(errorCode)) {
            apiAvailability.showErrorDialogFragment(this, errorCode, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The foreground flag is dropped and a pending load cancelled, so no conversation list is
        // applied while paused.
        AppManager.getInstance().registerForeground(false);
        if (initTask != null) {
            initTask.cancel(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When App.exitOnLoggedOut() returns true, everything below is skipped: paused stays true,
        // the foreground flag is not set and no InitTask starts.
        if (App.exitOnLoggedOut()) {
            return;
        }

        paused = false;
        AppManager.getInstance().registerForeground(true);
        if (initTask != null) {
            initTask.cancel(true);
        }
        initTask = new InitTask();
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void initButtons() {
        // Four holders, one per INDEX constant; each constructor wires its own click listener to
        // setActivePage.
        buttons = new ButtonViewHolder[4];

        buttons[INDEX_CONVERSATIONS] = new ButtonViewHolder(
                INDEX_CONVERSATIONS,
                getString(R.string.app_tab_conversations),
                findViewById(R.id.conversations_button),
                (ImageView) findViewById(R.id.conversations_image),
                findViewById(R.id.conversations_dot),
                R.drawable.inbox_icon_active,
                R.drawable.inbox_icon_inactive);

        // Both states use the same drawable, so the multichat icon never changes when its state
        // does.
        buttons[INDEX_MULTICHAT] = new ButtonViewHolder(
                INDEX_MULTICHAT,
                getString(R.string.app_tab_multichat),
                findViewById(R.id.multichat_button),
                (ImageView) findViewById(R.id.multichat_image),
                findViewById(R.id.multichat_dot),
                R.drawable.multichat_icon_inactive,
                R.drawable.multichat_icon_inactive);

        buttons[INDEX_CONTACTS] = new ButtonViewHolder(
                INDEX_CONTACTS,
                getString(R.string.app_tab_contacts),
                findViewById(R.id.contacts_button),
                (ImageView) findViewById(R.id.contacts_image),
                findViewById(R.id.contacts_dot),
                R.drawable.contacts_icon_active,
                R.drawable.contacts_icon_inactive);

        buttons[INDEX_SETTINGS] = new ButtonViewHolder(
                INDEX_SETTINGS,
                getString(R.string.app_tab_account),
                findViewById(R.id.more_button),
                (ImageView) findViewById(R.id.more_image),
                findViewById(R.id.more_dot),
                R.drawable.settings_icon_active,
                R.drawable.settings_icon_inactive);
    }

    /**
     * An index outside 0 to 3 matches no case and leaves the screen unchanged.
     */
    final void setActivePage(int index) {
        switch (index) {
            case INDEX_CONVERSATIONS:
                showConversationsPage();
                break;
            case INDEX_MULTICHAT:
                showMultiChatPage();
                break;
            case INDEX_CONTACTS:
                showContactsPage();
                break;
            case INDEX_SETTINGS:
                showSettingsPage();
                break;
        }
    }

    /**
     * The old button is deactivated before the new one is activated, so when both indexes are
     * equal, as when the current tab is tapped again, the button ends up active.
     */
    private void setButton(int oldIndex, int newIndex) {
        buttons[oldIndex].setInactive();
        buttons[newIndex].setActive();
        index = newIndex;
    }


    /**
     * The conversations page shows the quick-switch bar and hides the title; the other fragment
     * pages do the reverse.
     */
    private void showConversationsPage() {
        qsWidget.setVisible(true);
        title.setVisibility(View.GONE);

        setButton(index, INDEX_CONVERSATIONS);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ConversationsFragment fragment = (ConversationsFragment)
                fm.findFragmentByTag(CONVERSATIONS_FRAGMENT);
        if (fragment == null) {
            fragment = ConversationsFragment.newInstance();
        }

        // replace removes whatever fragment is in the container and adds this one under its tag
        // for later lookup.
        ft.replace(R.id.fragment_container, fragment, CONVERSATIONS_FRAGMENT);
        ft.commit();

        TrackingHandler.log("Chat_List View");
    }

    /**
     * Opens ChatActivity with a null id and the flag true, without calling setButton, so the
     * highlighted tab, the index field and the visible fragment stay as they were.
     */
    private void showMultiChatPage() {
        //here we will show the create multichat screen:
        startActivity(ChatActivity.createChatActivityIntent(this, null, true));
        KeyboardHider.hideKeyboard(this);
        TrackingHandler.log("Multichat View");
    }

    private void showContactsPage() {
        qsWidget.setVisible(false);
        // The title text comes from the button holder, i.e. the string resource passed to
        // initButtons.
        title.setText(buttons[INDEX_CONTACTS].title);
        title.setVisibility(View.VISIBLE);
        setButton(index, INDEX_CONTACTS);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ContactsFragment fragment =
            (ContactsFragment) fm.findFragmentByTag(CONTACTS_FRAGMENT);
        if (fragment == null) {
            fragment = ContactsFragment.newInstance();
        }

        ft.replace(R.id.fragment_container, fragment, CONTACTS_FRAGMENT);
        ft.commit();

        KeyboardHider.hideKeyboard(this);
        TrackingHandler.log("Contact View");
    }

    void showSettingsPage() {
        qsWidget.setVisible(false);
        title.setText(buttons[INDEX_SETTINGS].title);
        title.setVisibility(View.VISIBLE);
        setButton(index, INDEX_SETTINGS);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MoreFragment fragment =
            (MoreFragment) fm.findFragmentByTag(SETTINGS_FRAGMENT);
        if (fragment == null) {
            fragment = MoreFragment.newInstance();
        }

        ft.replace(R.id.fragment_container, fragment, SETTINGS_FRAGMENT);
        ft.commit();

        KeyboardHider.hideKeyboard(this);
        TrackingHandler.log("Settings View");
    }


    @Override
    public void dragStarted(View previousDropTarget, QSItem qsItem) {

    }

    @Override
    public void dragEnded(View previousDropTarget, QSItem qsItem) {

    }

    /**
     * The toolbar turns the light primary color while a dragged quick-switch item is over it, and
     * dragExited restores the primary color.
     */
    @Override
    public void dragEntered(View dropTarget, QSItem qsItem) {
        if (dropTarget == toolbar) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.app_primary_light));
        }
    }

    @Override
    public void dragExited(View dropTarget, QSItem qsItem) {
        if (dropTarget == toolbar) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.app_primary));
        }
    }

    @Override
    public void dropped(View dropTarget, QSItem qsItem) {
    }

    /**
     * A click that is part of a drag is ignored; otherwise it opens the chat for the item's id.
     */
    @Override
    public void notifyQSItemClicked(QSItem qsItem, boolean dragging) {
        if (!dragging) {
            startActivity(ChatActivity.createChatActivityIntent(
                this,
                qsItem.id,
                false));
            TrackingHandler.log("Quickswitch Quickswitch_Chat Action",
                    "event_origin",
                    "conversation_list_clicked");
        }
    }

    /**
     * Skips results that arrive after onPause or are null. Element 0 is the conversation list
     * packed by InitTask.doInBackground; it is converted into quick-switch items that replace the
     * widget's whole item set.
     */
    private void handleInitTaskResult(List<Object> result) {
        if (paused) {
            return;
        }
        if (result == null) {
            return;
        }

        List<QSItem> qsItems = QSItem.fromConversations((List<Conversation>)result.get(0));

        qsWidget.setItems(qsItems);
    }


    @Override
    public void onConversationsInitialized() {

    }

    @Override
    public void onMessageDeliveriesInitialized() {

    }

    /**
     * Looks the item up by conversation id: a new conversation adds an item, while a known one is
     * pushed to the widget only when item.update reports a change.
     */
    public void onConversationStored(Conversation conversation) {
        QSItem item = qsWidget.getItem(conversation.id);
        if (item == null) {
            item = QSItem.fromConversation(conversation);
            qsWidget.addItem(item);
        } else {
            if (item.update(conversation)) {
                // only update if something had changed
                qsWidget.updateItem(item);
            }
        }
    }

    /**
     * Removes the quick-switch item with this id.
     */
    public void onConversationDeleted(String conversationId) {
        qsWidget.removeItem(conversationId);
    }

    /**
     * One tab button's views and its two drawables; the layout's click listener calls
     * setActivePage with this holder's id.
     */
    final class ButtonViewHolder {
        private int id;
        private String title;
        private View layout;
        private ImageView icon;
        private View dot;
        private int activeImageRes;
        private int inactiveImageRes;

        ButtonViewHolder(int id, String title, View layout, ImageView icon, View dot,
                int activeImageRes, int inactiveImageRes) {
            this.id = id;
            this.title = title;
            this.layout = layout;
            this.icon = icon;
            this.dot = dot;
            this.activeImageRes = activeImageRes;
            this.inactiveImageRes = inactiveImageRes;

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActivePage(id);
                }
            });
        }

        /**
         * The active state shows the active drawable and the dot; the inactive state shows the
         * other drawable and hides the dot as INVISIBLE, which keeps its space in the layout.
         */
        final void setActive() {
            icon.setImageResource(activeImageRes);
            dot.setVisibility(View.VISIBLE);
        }

        final void setInactive() {
            icon.setImageResource(inactiveImageRes);
            dot.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Loads the conversation list off the UI thread and hands it to handleInitTaskResult on the UI
     * thread.
     */
    class InitTask extends AsyncTask<Void, Void, List<Object>> {
        @Override
        protected void onCancelled() {
            // Cleared only if this is still the current task, because onResume may already have
            // stored a newer one in the field.
            if (initTask == this) {
                initTask = null;
            }
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            // The list is wrapped in a one-element list, which handleInitTaskResult reads back at
            // index 0.
            List<Conversation> list = AppManager.getConversationManager().getConversations(false);
            List<Object> result = new ArrayList<>();
            result.add(list);
            return result;
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            handleInitTaskResult(result);
            // The field is cleared after the result is applied, so the next onResume has no
            // finished task to cancel.
            initTask = null;
        }

    }
}
