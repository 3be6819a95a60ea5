/*
 * Shows a translucent full-screen overlay that inflates a caller-supplied layout into its
 * container and positions two arrow views inside it from pixel values in the arguments.
 * readArguments sets the layout id, tag and close id only while they are unset, but overwrites the
 * arrow values on every call. onCreateView and onActivityCreated both call inflateContent, and the
 * inflatedView check limits it to a single inflation. A global-layout listener records the lower
 * arrow's measured width and calls dismissSafely again so the arrow can be centred. Taps on the
 * close view, or on the container when no close id is given, remove the dialog.
 */
package net.synovo.um.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.os.Build;
import android.widget.RelativeLayout;

import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

public final class CritterDialogFragment extends BaseDialogFragment {

  public static final String TAG = CritterDialogFragment.class.getSimpleName();
  /**
   * Argument keys for the arrow geometry in pixels and for the id of the close view.
   */
  public static final String arrowNavWidthKey = "arrowNavWidth";
  public static final String arrowNavStartXKey = "arrowNavStartX";
  public static final String arrowNavHeightKey = "arrowNavHeight";
  public static final String closeIdKey = "close";
  private String sharedTag;
  ViewGroup container;
  View inflatedView;
  View arrowTopView;
  View arrowNavView;
  View closeView;

  /**
   * -1 marks a value as unset; dismissSafely does nothing until at least one of these four holds
   * another value.
   */
  int arrowNavWidth = -1;
  int arrowNavStartX = -1;
  int arrowNavHeight = -1;
  int measuredWidth = -1;

  int layoutId = -1;
  int closeId = -1;

  /**
   * Returns null for a null context; the layout id travels in the arguments under "layout".
   */
  public static CritterDialogFragment newInstance(final Context context, final int layoutId) {
    CritterDialogFragment critterDialogFragment = null;

    if (context == null) {
      critterDialogFragment = null;
    } else {
      final Bundle args = new Bundle();
      args.putInt("layout", layoutId);
      critterDialogFragment = (CritterDialogFragment) instantiate(context, CritterDialogFragment.class.getName(), args);
    }
    return critterDialogFragment;
  }

  /**
   * When a bundle is passed, "layout" and "tag" are added to that same bundle instead of to a
   * copy.
   */
  public static CritterDialogFragment newInstance(final Context context, final int layoutId, final String tag, Bundle args) {
    CritterDialogFragment critterDialogFragment = null;

    if (context == null) {
      critterDialogFragment = null;
    } else {
      if (args == null) {
        args = new Bundle();
      }
      args.putInt("layout", layoutId);
      args.putString("tag", tag);
      critterDialogFragment = (CritterDialogFragment) instantiate(context, CritterDialogFragment.class.getName(), args);
    }
    return critterDialogFragment;
  }

  /**
   * The listener removes itself on its first callback, so it fires once per registration (the
   * removal method was renamed in API 16), then it stores the measured width and reapplies the
   * arrow positions.
   */
  ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      ViewTreeObserver viewTreeObserver = null;
      if (arrowNavView != null) {
        viewTreeObserver = arrowNavView.getViewTreeObserver();
      }
      if (viewTreeObserver != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          viewTreeObserver.removeOnGlobalLayoutListener(this);
        } else {
          viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
        if (arrowNavView != null) {
          measuredWidth = arrowNavView.getMeasuredWidth();
          dismissSafely();
        }
      }
    }
  };

  SingleClickListener closeClickListener = new SingleClickListener() {
    @Override
    public void onSingleClick(final View view) {
      if (view != null) {
        final int cancelClickView = view.getId();
        // Without a close id, only a tap on the container itself removes the dialog; with a close
        // id, only the matching close view does.
        if (closeId == -1) {
          if ((container != null) && (container.getId() == cancelClickView)) {
            remove();
          }
        } else {
          if (closeId == cancelClickView) {
            remove();
          }
        }
      }
    }
  };

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

    final Bundle arguments = this.getArguments();
    // Arguments are read before the saved state, so saved arrow values win, while the layout, tag
    // and close id taken from the arguments are kept.
    this.readArguments(arguments);
    this.readArguments(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    View view = null;
    if (inflater != null) {
      try {
        view = inflater.inflate(bi.cG, container, false);
      } catch (final Throwable throwable) {
        // NOP
      }
    }

    if (view != null) {
      // The root of the inflated view must be a ViewGroup, because the content layout is added to
      // it.
      this.container = (ViewGroup) view;
    }

    this.inflateContent(this.getContext());
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (this.container != null) {
      // Stretching the container to the screen height lets taps anywhere outside the content reach
      // its click listener.
      final int height = KeyboardHelper.getScreenHeight(getActivity());
      if (height > 0) {
        this.container.setMinimumHeight(height);
      }

      this.container.setOnClickListener(this.closeClickListener);
    }

    // A second attempt, for the case where the call in onCreateView found no layout id or context,
    // followed by arrow placement.
    this.inflateContent(this.getActivity());
    this.dismissSafely();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Lets a caller push new arrow geometry after the dialog is shown; a new layout, tag or close id
   * is ignored once one is set.
   */
  public void updateArgument(final Bundle arguments) {
    this.readArguments(arguments);
    this.inflateContent(this.getActivity());
    this.dismissSafely();
  }

  private void readArguments(final Bundle arguments) {
    if ((arguments != null) && ((arguments == null) || !arguments.isEmpty())) {
      if (arguments.containsKey("layout") && (this.layoutId == -1)) {
        this.layoutId = arguments.getInt("layout", -1);
      }

      if (arguments.containsKey(arrowNavWidthKey)) {
        this.arrowNavWidth = arguments.getInt(arrowNavWidthKey, -1);
      }

      if (arguments.containsKey(arrowNavStartXKey)) {
        this.arrowNavStartX = arguments.getInt(arrowNavStartXKey, -1);
      }

      if (arguments.containsKey(arrowNavHeightKey)) {
        this.arrowNavHeight = arguments.getInt(arrowNavHeightKey, -1);
      }

      if (arguments.containsKey("tag") && TextUtils.isEmpty(this.sharedTag)) {
        this.sharedTag = arguments.getString("tag", null);
      }

      if (arguments.containsKey(closeIdKey) && (this.closeId == -1)) {
        this.closeId = arguments.getInt(closeIdKey);
      }
    }
  }

  private synchronized void inflateContent(final Context context) {
    // The inflation runs on the UI thread of the activity, so getActivity must not be null here
    // even when the context came from getContext.
    if ((context != null) && (this.container != null) && (this.inflatedView == null) && (this.layoutId != -1)) {
      this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          LayoutInflater inflater = null;
          if (context != null) {
            inflater = LayoutInflater.from(context);
          }

          if (inflater != null) {
            try {
              inflatedView = inflater.inflate(layoutId, container, false);
            } catch (final Throwable throwable) {
              // NOP
            }
          }

          if (inflatedView != null) {
            container.addView(inflatedView);

            arrowTopView = inflatedView.findViewById(as.mm);
            arrowNavView = inflatedView.findViewById(as.mn);

            if (closeId != -1) {
              closeView = inflatedView.findViewById(closeId);
            }
          }

          if (arrowNavView != null) {
            ViewTreeObserver viewTreeObserver = arrowNavView.getViewTreeObserver();
            if (viewTreeObserver != null) {
              viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
          }

          // When a dedicated close view exists, the container stops handling taps, so only that
          // view closes the dialog.
          if (closeView != null) {
            closeView.setOnClickListener(closeClickListener);

            if (container != null) {
              container.setOnClickListener(null);
            }
          }
        }
      });
    }
  }

  final synchronized void dismissSafely() {
    // Positions arrows only while the activity is alive, the dialog is not being removed and at
    // least one geometry value is set.
    if ((this.getActivity() != null) && ((this.getActivity() == null) || !this.getActivity().isFinishing()) && !this.isRemoving() && ((arrowNavWidth != -1)
            || (arrowNavStartX != -1)
            || (arrowNavHeight != -1)
            || (measuredWidth != -1))) {
      this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if ((arrowTopView != null) && (arrowNavHeight >= 0)) {
            arrowTopView.setY(arrowNavHeight);
          }

          if ((arrowNavView != null) && (arrowNavStartX >= 0) && (arrowNavWidth >= 0)) {
            // Centres the arrow under the target and converts it to the content's coordinates; for
            // example start 100, width 40 and measured width 20 give 110, and a content screen x
            // of 30 gives 80. The subtraction is applied only when both values are positive.
            int startX = arrowNavStartX + (arrowNavWidth / 2);
            if (measuredWidth >= 0) {
              startX = startX - ((measuredWidth / 2));
            }

            int[] location = new int[2];
            if (inflatedView != null) {
              inflatedView.getLocationOnScreen(location);
            }

            int x = location[0];
            if (startX > 0 && x > 0) {
              startX = startX - x;
            }

            arrowNavView.getLeft();
            if (startX > -1) {
              // Replacing the layout params drops any positioning rules from the XML and keeps
              // only top alignment, so setX alone sets the horizontal place.
              RelativeLayout.LayoutParams
                      navArrowImageLayoutParams =
                      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
              navArrowImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
              arrowNavView.setLayoutParams(navArrowImageLayoutParams);
              arrowNavView.setLeft(0);
              arrowNavView.setX(startX);
            }
          }
        }
      });
    }
  }

  public final String getSharedTag() {
    // The tag is taken from the "tag" argument and is kept once it is non-empty.
    return this.sharedTag;
  }

  public interface CritterDialogInterface {

    void updateArguments(final String tag, final Bundle arguments);
  }
}
