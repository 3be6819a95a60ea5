/*
 * Shows a toolbar whose info button opens a CallTypeInfoDialog and whose settings button starts an
 * activity through the host BaseActivity. Requests to show, refresh or remove the dialog are
 * posted as messages to a FragmentHandler, so they run later on the handler's thread rather than
 * inside the click or listener call. The three exclusion flags are filled by checkExcludedData
 * once init has run, and are read again on each refresh message. The click handler reads these
 * flags to decide whether the dialog may open. The dialog is tracked in infoDialog, which its
 * detach listener clears, and it holds the setting-change listener only while the fragment is
 * resumed.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.lang.ref.WeakReference;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.SettingChangeListener;
import net.synovo.um.android.ui.activity.AddFundsActivity;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.TabConversationActivity;
import net.synovo.um.android.ui.activity.TabTimeLineActivity;
import net.synovo.um.android.ui.dialog.CallTypeInfoDialog;
import net.synovo.um.android.ui.listener.SingleClickListener;

public final class CallTypeToolbarFragment extends BaseFragment
{
  public static final String TAG = CallTypeToolbarFragment.class.getSimpleName();

  /**
   * Message codes; FragmentHandler.handleMessage maps each one to a fragment method.
   */
  private static final int SHOW_SETTING_MENU = 1;
  private static final int REFRESH_SETTING_MENU = 2;
  private static final int REMOVE_SETTING_MENU = 3;

  /*private display components*/
  private View infoButton;
  private View settingsButton;

  /**
   * Dialog currently shown, or null; it is set only after show succeeds and reset by the dialog's
   * detach listener.
   */
  CallTypeInfoDialog infoDialog;
  /**
   * Created with the fragment, so it is bound to the looper of the thread that constructs the
   * fragment.
   */
  FragmentHandler handler = new FragmentHandler(this);
  /**
   * Stays -1 unless onActivityCreated finds one of the two known host activities; it is passed to
   * startActivity from the settings click.
   */
  int sourceId = -1;

  /**
   * Set by init; checkExcludedData skips its work while this is false.
   */
  private boolean initialized = false;
  boolean isMinExcluded = false;
  boolean isDataExcluded = false;
  boolean isWiFiExcluded = false;

  /*listeners*/
  private SingleClickListener clickListener = new SingleClickListener()
  {
    @Override
    public void onSingleClick(View v)
    {
      a_2.c(TAG + " - onSingleClickListener", 5);

      // Ignores clicks that arrive while the host is finishing or this fragment is being removed.
      if (v == null || getActivity() == null ||
          getActivity().isFinishing() || isRemoving())
      { return; }

      final int viewId = v.getId();

      if (viewId == as.cw)
      {
        if (handler != null)
        {
          // Counts the excluded flags: the dialog opens only when none or one is set, so with min
          // and WiFi excluded the count is 2 and nothing happens.
          int methodNum = 0;
          if (isMinExcluded) { methodNum += 1; }
          if (isWiFiExcluded) { methodNum += 1; }
          if (isDataExcluded) { methodNum += 1; }

          if (methodNum < 2) { handler.sendEmptyMessage(SHOW_SETTING_MENU); }
        }
      }
      else if (viewId == as.C)
      {
        BaseActivity baseActivity = null;
        // The settings button acts only when the host is a BaseActivity that is not finishing and
        // is not an AddFundsActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity)
        { baseActivity = (BaseActivity)getActivity(); }
        if (baseActivity != null && !baseActivity.isFinishing() &&
            !(baseActivity instanceof AddFundsActivity))
        {
          baseActivity.startActivity(9, sourceId);
        }
      }
    }
  };

  /**
   * A setting change in the dialog leads to notifyNetworkChanges, which queues a refresh instead
   * of refreshing inline.
   */
  private SettingChangeListener settingChangeListener = new SettingChangeListener()
  {
    @Override
    public void notifySettingChange()
    { notifyNetworkChanges(); }
  };

  private DialogInterface.OnDismissListener dialogOnDismissListener =
    new DialogInterface.OnDismissListener()
  {
    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }
  };

  /**
   * New instance.
   *
   * @param context the context
   * @return the fragment
   */
  public static Fragment newInstance(Context context)
  {
    // Returns null for a null context, so callers must check the result.
    if (context == null) { return null; }
    return instantiate(context, CallTypeToolbarFragment.class.getName());
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    a_2.c(TAG + " - onCreate", 5);

    if (getContext() != null)
    {
      getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE); }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    a_2.c(TAG + " - onCreateView", 5);

    View detachableView = null;
    if (inflater != null)
    {
      try { detachableView = inflater.inflate(bi.aS, container, false); }
      catch (Throwable t) { a_2.a(t); }
    }

    if (detachableView != null)
    {
      infoButton = detachableView.findViewById(as.cw);
      settingsButton = detachableView.findViewById(as.C);
      detachableView.findViewById(as.cn);
    }

    return detachableView;
  }

  @Override
  protected final void init()
  {
    super.init();
    a_2.c(TAG + " - init", 5);
    // Must be set before checkExcludedData, otherwise that call logs and leaves the flags
    // unchanged.
    initialized = true;

    checkExcludedData();
  }

  @Override
  public final void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    a_2.c(TAG + " - onActivityCreated", 5);

    // Click listeners are attached here; the buttons are null if inflation failed in onCreateView.
    if (infoButton != null)
    { infoButton.setOnClickListener(clickListener); }
    if (settingsButton != null)
    { settingsButton.setOnClickListener(clickListener); }

    if (getActivity() != null && getActivity() instanceof TabTimeLineActivity)
    { sourceId = 1; }
    if (getActivity() != null && getActivity() instanceof TabConversationActivity)
    { sourceId = 53; }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    a_2.c(TAG + " - onResume", 5);

    /*always clear & register*/
    if (infoDialog != null)
    { infoDialog.setNotifySettingChangeListener(settingChangeListener); }
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    a_2.c(TAG + " - onPause", 5);

    /*always clear & register*/
    if (infoDialog != null)
    { infoDialog.setNotifySettingChangeListener(null); }

    /* only dismiss the dialog once activity is finishing*/
    Activity activity = getActivity();
    // The dialog is dismissed only when the activity is finishing. If dismiss throws
    // IllegalStateException after state save, it falls back to a state-loss dismiss, and any other
    // failure is ignored.
    if (activity != null && activity.isFinishing() && infoDialog != null)
    {
      try
      {
        try { infoDialog.dismiss(); }
        catch (IllegalStateException ie) { infoDialog.dismissAllowingStateLoss(); }
      }
      catch (Throwable t) { /*do nothing*/ }
    }
  }

  /*class methods*/
  public final synchronized void notifyNetworkChanges()
  {
    a_2.c(TAG + " - notifyNetworkChanges", 5);
    // Queues the refresh, so the display update and flag recomputation run later on the handler's
    // looper.
    if (handler != null)
    { handler.sendEmptyMessage(REFRESH_SETTING_MENU); }
  }

  private synchronized void setInfoDialogVisible(boolean visible)
  {
    if (visible)
    {
      // A show request is ignored while a dialog is tracked, so repeated clicks never stack
      // dialogs.
      if (infoDialog == null)
      {
        FragmentActivity fragmentActivity = getActivity();
        BaseActivity baseActivity = null;
        if (fragmentActivity != null && fragmentActivity instanceof BaseActivity)
        { baseActivity = (BaseActivity)fragmentActivity; }

        if (baseActivity != null && !baseActivity.isFinishing())
        {
          FragmentManager manager = baseActivity.getSupportFragmentManager();

          if (manager != null && !manager.isDestroyed())
          {
            CallTypeInfoDialog dialog = new CallTypeInfoDialog();
            dialog.setNotifySettingChangeListener(settingChangeListener);
            // Clearing infoDialog on detach lets the next show request build a new dialog.
            dialog.setOnDetachListener(new OnDetachListener()
            {
              public void onDetach(int requestCode, int resultCode, Bundle extras)
              { infoDialog = null; }
            });

            try
            {
              dialog.show(manager, "CallTypeInfoDialog");
              // Assigned only after show returns normally; if show throws, infoDialog stays null
              // and a later click tries again.
              infoDialog = dialog;
            }
            catch (Throwable t)
            { /*do nothing*/ }
          }
        }
      }

    }
    else if (infoDialog != null)
    {
      // Once state is saved, a normal dismiss would be refused, so the state-loss variant is used
      // directly.
      if (stateSaved) { infoDialog.dismissAllowingStateLoss(); }
      else
      {
        try { infoDialog.dismiss(); }
        catch (IllegalStateException ie)
        { infoDialog.dismissAllowingStateLoss(); }
      }
    }
  }

  public final void requestRemoveCallTypeSetting()
  {
    a_2.c(TAG + " - requestRemoveCallTypeSetting", 5);
    if (handler != null)
    { handler.sendEmptyMessage(REMOVE_SETTING_MENU); }
  }

  private synchronized void ensureHandler()
  {
    final String logName = TAG + " - refreshDisplay";
    StringBuilder sb = new StringBuilder().append(logName);

    Context appContext = getContext();
    // Falls back to the activity when getContext returns null; if both the context and infoButton
    // are missing, it only logs.
    if (appContext == null)
    { appContext = getActivity(); }

    if (appContext != null && infoButton != null)
    {
      DisplayHelper.updateDisplay(appContext, infoButton);//update display
    }
    else
    { a_2.c(sb.append(" - invalid arguments").toString(), 5); }
  }

  private synchronized void checkExcludedData()
  {
    final String logName = TAG + " - checkExludedData";
    StringBuilder sb = new StringBuilder().append(logName);

    Context appContext = null;
    if (getActivity() != null)
    { appContext = getActivity().getApplicationContext(); }
    sb.append(" - isInit:").append(initialized);

    if (appContext != null && initialized)
    {
      isMinExcluded = a_2.t(getActivity());
      isDataExcluded = a_2.v(getActivity());
      isWiFiExcluded = a_2.x(getActivity());

      boolean usingRegisteredSim = true;
      GlobalMobile globalMobile = GlobalMobile.getInstance(appContext);
      if (globalMobile != null)
      {
        usingRegisteredSim = globalMobile.usingRegisteredSim();
        sb.append(" - usingRegisteredSim:").append(usingRegisteredSim);
      }
      else { sb.append(" - default usingRegisteredSim"); }

      // An unregistered SIM forces isMinExcluded to true, whatever the stored value was. If
      // GlobalMobile is unavailable, the SIM counts as registered and the stored value is kept.
      if (!usingRegisteredSim)
      {
        isMinExcluded = true;
      }

      sb.append(" [isMinExcluded:").append(isMinExcluded)
        .append(", isDataExcluded:").append(isDataExcluded)
        .append(", isWiFiExcluded:").append(isWiFiExcluded).append("]");

      a_2.c(sb.toString(), 5);
    }
    else { a_2.c(sb.append(" - appContext is null or not yet init").toString(), 5); }
  }

  /**
   * Static, and holds the fragment through a WeakReference, so queued messages do not keep a
   * destroyed fragment reachable.
   */
  static class FragmentHandler extends Handler
  {
    private WeakReference<CallTypeToolbarFragment> fragmentRef;

    FragmentHandler(CallTypeToolbarFragment fragment)
    { fragmentRef = new WeakReference<>(fragment); }

    @Override
    public void handleMessage(Message msg)
    {
      a_2.c(TAG + " - FragmentHandler - handleMessage", 5);

      // Drops the message if the fragment has already been collected.
      if (fragmentRef == null || fragmentRef.get() == null) { return; }

      CallTypeToolbarFragment fragment = fragmentRef.get();

      a_2.c(TAG + " - onHandleFragMessage", 5);
      if (msg != null)
      {
        switch (msg.what)
        {
          case SHOW_SETTING_MENU:
            fragment.setInfoDialogVisible(true);
            break;
          case REFRESH_SETTING_MENU:
            // The display is updated first, then the exclusion flags are recomputed for the next
            // click.
            fragment.ensureHandler();
            fragment.checkExcludedData();
            break;
          case REMOVE_SETTING_MENU:
            fragment.setInfoDialogVisible(false);
            break;
          default:
            break;
        }
      }
    }
  }
}
