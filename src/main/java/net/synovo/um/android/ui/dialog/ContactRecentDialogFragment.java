/*
 * Shows a full-screen translucent dialog with two tabs for one contact: a CallRecentFragment that
 * gets a copy of this dialog's arguments, and a ContactActivityFragment that gets the resolved
 * contact id and normalized phone number. onCreate reads the identifiers and the display name from
 * the arguments. It removes the dialog when no identifier is present, and otherwise fills a
 * missing phone number from the logged-in user's ContactManager. onCreateView builds the tab host
 * and reselects the tab that onSaveInstanceState stored under "KeyIndex". onActivityCreated styles
 * the window, wires the close view and sets the title.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;

import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.fragment.CallRecentFragment;
import net.synovo.um.android.ui.fragment.ContactActivityFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ColorIds;

public final class ContactRecentDialogFragment extends BaseDialogFragment {

  public static final String TAG = "ContactRecentDialogFragment";

  /**
   * Raw values from the arguments bundle, null when absent; displayName is only used as the title
   * text.
   */
  private String contactId;
  private String phoneNumber;
  private String userId;
  private String displayName;

  /**
   * Working copies of the raw identifiers passed to the second tab; resolvedPhoneNumber may be
   * replaced by a contact's mobile number.
   */
  private String resolvedContactId;
  private String resolvedPhoneNumber;
  private String resolvedUserId;

  /**
   * Set only when a logged-in user exists; while it is null the contact lookup in onCreate is
   * skipped.
   */
  private ContactManager contactManager;

  private FragmentTabHost tabHost;
  private View closeView;
  private TextView titleView;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle arguments = this.getArguments();
    if (arguments != null) {
      this.contactId = arguments.getString("ContactId", null);
      this.phoneNumber = arguments.getString("PhoneNumber", null);
      this.userId = arguments.getString("userId", null);
      this.displayName = arguments.getString("DisplayName", null);
    }

    this.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

    // With no contact id, phone number or user id there is nothing to show, so the dialog removes
    // itself and the resolved fields stay null.
    if (TextUtils.isEmpty(this.contactId) && TextUtils.isEmpty(this.phoneNumber) && TextUtils.isEmpty(this.userId)) {
      remove();
    } else {
      this.resolvedContactId = this.contactId;
      this.resolvedPhoneNumber = this.phoneNumber;
      this.resolvedUserId = this.userId;

      final UserManager userManager = AppManager.getUserManager();
      if ((userManager != null) && (userManager.getUser() != null) && userManager.isLoggedIn()) {
        this.contactManager = AppManager.getContactManager();
      }

      // The lookup runs only when no phone number was passed; for example, arguments with a userId
      // and no PhoneNumber take the contact's mobileNumber, but only if the contact has one.
      if (TextUtils.isEmpty(this.resolvedPhoneNumber) && !TextUtils.isEmpty(this.resolvedUserId)) {
        Contact contact = null;
        if (this.contactManager != null) {
          contact = contactManager.getContact(this.resolvedUserId);
        }

        if ((contact != null) && contact.containsMobileNumber()) {
          this.resolvedPhoneNumber = contact.mobileNumber;
        }
      }

      a_2.c(TAG
              + " - onCreate"
              + " - contactId:" + this.resolvedContactId
              + " - phoneNumber:" + this.resolvedPhoneNumber
              + " - userId:" + this.resolvedUserId, Log.WARN);
    }
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = null;

    // Inflation failures are swallowed, leaving view null; then no child views are found, tabHost
    // stays null and no tabs are built.
    if (inflater != null) {
      try {
        view = inflater.inflate(bi.at, container, false);
      } catch (final Throwable throwable) {
        // NOP
      }
    }

    if (view != null) {
      this.closeView = view.findViewById(as.ov);
      this.titleView = (TextView) view.findViewById(as.oB);
      this.tabHost = (FragmentTabHost) view.findViewById(as.dH);
    }

    final Activity activity = getActivity();
    // Tabs are built only while the activity is alive and the dialog is not being removed, because
    // the child fragment manager must still be usable.
    if ((activity != null) && !activity.isFinishing() && !isRemoving() && (this.tabHost != null)) {
      final FragmentManager fragmentManager = this.getChildFragmentManager();
      if ((fragmentManager != null) && !fragmentManager.isDestroyed()) {
        this.tabHost.setup(activity, fragmentManager, as.fW);

        final TabHost.TabSpec tabSpec1 = this.tabHost.newTabSpec("tab1");
        final TabHost.TabSpec tabSpec2 = this.tabHost.newTabSpec("tab2");

        final String firstTabTitle = KeyboardHelper.getString(activity, a_2.fx);
        final String secondTabTitle = KeyboardHelper.getString(activity, a_2.fw);

        final ArrayList<View> tabs = createTabIndicators(activity, new String[]{
                firstTabTitle, secondTabTitle
        });

        // createTabIndicators can return null or fewer than two views, and then the specs keep no
        // custom indicator.
        if ((tabs != null) && (tabs.size() == 2)) {
          if (tabs.get(0) != null) {
            tabSpec1.setIndicator(tabs.get(0));
          }

          if (tabs.get(1) != null) {
            tabSpec2.setIndicator(tabs.get(1));
          }
        }

        // The first tab receives this dialog's original arguments, not the resolved values, so a
        // phone number found through userId does not reach it.
        final Bundle arguments1 = new Bundle(this.getArguments());
        this.tabHost.addTab(tabSpec1, CallRecentFragment.class, arguments1);

        final Bundle arguments2 = new Bundle();
        arguments2.putInt("contactActivityOperation", 5);

        // Keys are left out, rather than stored as null, when a value is empty.
        if (!TextUtils.isEmpty(this.resolvedContactId)) {
          arguments2.putString("ContactId", this.resolvedContactId);
        }

        // Only a non-empty number is normalized, and an empty normalized result is not stored
        // either.
        String phoneNumber = null;
        if (!TextUtils.isEmpty(this.resolvedPhoneNumber)) {
          phoneNumber = PhoneNumberHelper.normalize(this.resolvedPhoneNumber);
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
          arguments2.putString("PhoneNumberNormalized", phoneNumber);
        }

        arguments2.putBoolean("reachend", Boolean.TRUE);

        this.tabHost.addTab(tabSpec2, ContactActivityFragment.class, arguments2);

        // Reselects the tab saved before recreation and otherwise starts on the first tab; this
        // runs after both tabs have been added.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("KeyIndex")) {
          final int index = savedInstanceState.getInt("KeyIndex");
          activity.runOnUiThread(new SetTabRunnable(index));
        } else {
          activity.runOnUiThread(new SetTabRunnable(0));
        }
      }
    }
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    final Dialog dialog = this.getDialog();
    final Window dialogWindow = (dialog != null) ? dialog.getWindow() : null;
    WindowManager.LayoutParams layoutParams = null;
    if (dialogWindow != null) {
      layoutParams = dialogWindow.getAttributes();
      // setStatusBarColor exists only from API 21, and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag
      // is needed for the colour to be drawn.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.setStatusBarColor(ContextCompat.getColor(this.getActivity(), ColorIds.statusBarColor));
      }
    }

    if (layoutParams != null) {
      layoutParams.windowAnimations = a_2.fX;
    }

    this.showView(0);
    this.setToolbar(0, 0, null);

    if (this.closeView != null) {
      this.closeView.setOnClickListener(new SingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
          final Activity activity = getActivity();
          // The lifecycle is checked again when the click happens, because the activity may have
          // started finishing after the listener was set.
          if ((v != null) && (activity != null) && !activity.isFinishing() && !isRemoving()) {
            remove();
          }
        }
      });
    }

    if (this.titleView != null) {
      this.titleView.setText(this.displayName);
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    if ((outState != null) && (this.tabHost != null)) {
      // The current tab index is read back in onCreateView on recreation.
      outState.putInt("KeyIndex", this.tabHost.getCurrentTab());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.contactManager = null;
  }

  /**
   * Builds exactly two indicators, so strings must hold at least two entries, and it returns null
   * for a null context. The second indicator gets a different background from the first. A view
   * that fails to inflate is skipped, so the list may hold fewer than two views.
   */
  private static ArrayList<View> createTabIndicators(final Context context, final String[] strings) {
    ArrayList<View> arrayList = null;

    if (context == null) {
      arrayList = null;
    } else {
      arrayList = new ArrayList<>();

      final LayoutInflater inflater = LayoutInflater.from(context);
      for (int i = 0; i < 2; ++i) {
        final String string = strings[i];
        View view = null;

        if (inflater != null) {
          try {
            view = inflater.inflate(bi.cN, null);
          } catch (final Throwable throwable) {
            a_2.a(throwable);
          }
        }

        if (view != null) {
          final TextView textView = (TextView) view.findViewById(as.nZ);
          if (textView != null) {
            textView.setText(string);
          }

          try {
            if (i == 1) {
              view.setBackgroundResource(ao.g);
            } else {
              view.setBackgroundResource(ao.f);
            }
          } catch (final Throwable throwable) {
            // NOP
          }

          arrayList.add(view);
        }
      }
    }

    return arrayList;
  }

  /**
   * Selects a tab on the outer fragment and checks tabHost when it runs rather than when it is
   * created.
   */
  class SetTabRunnable implements Runnable {
    private ContactRecentDialogFragment fragment;
    private int tabIndex;

    SetTabRunnable(final int tabIndex) {
      this.fragment = ContactRecentDialogFragment.this;
      this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
      if (this.fragment.tabHost != null) {
        this.fragment.tabHost.setCurrentTab(this.tabIndex);
      }
    }
  }
}
