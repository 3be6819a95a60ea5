package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import me.grantland.widget.AutofitTextView;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * <p/>
 * An {@link android.widget.TextView} that can be checked/unchecked.
 */
public final class CheckTextView extends AutofitTextView {

  /**
   * A callback to receive notifications when {@link net.synovo.um.android.ui.widget.CheckTextView}
   * checked status changes.
   */
  public interface OnCheckedChangeListener {
    /**
     * Fired only when checked actually changes, after the field is updated and before the drawable
     * is refreshed.
     */
    void onCheckedChanged(CheckTextView buttonView, boolean isChecked);
  }

  /**
   * internal state, default to <code>false</code>
   *
   * @see net.synovo.um.android.ui.widget.CheckTextView#isChecked()
   */
  boolean checked = false;

  /**
   * flag used to indicate this {@link net.synovo.um.android.ui.widget.CheckTextView} should manage
   * it's {@link #checked} state internally, default to <code>true</code>.
   */
  boolean notifyOnChange = true;

  /**
   * Click listener passed to calls to
   * {@link #setOnClickListener(android.view.View.OnClickListener)}
   * on this object.
   */
  View.OnClickListener clickListener;

  OnCheckedChangeListener checkedChangeListener;

  /**
   * states of our drawable for checked state
   */
  private final static int[] checkedStateSet = {android.R.attr.state_checked};

  /**
   * Set on detach and cleared on attach; while set, clicks are ignored and setChecked
   * requests are dropped, not queued.
   */
  boolean detached = false;

  /**
   * Only when this is true is the internal click listener installed, so a view built in code
   * without attrs never toggles on click.
   */
  private boolean clickable = false;

  /**
   * Default implementation of a single click listener that toggles the checked state
   * and forwards the click.
   */
  private SingleClickListener singleClickListener = new SingleClickListener() {
    // The toggle happens before the click is forwarded, so clickListener already sees the new
    // isChecked() value.
    @Override public void onSingleClick(View view) {

      //dont handle it if there is no view or we have detached from it
      if (view == null || detached) {
        return;
      }

      /**
       * if we are managing the state, change it before we notify
       * this manages state so we check it's current state
       * invert it and set it so the change state escalates to the
       * subclasses and any views using this one.
       */
      if (notifyOnChange) {
        //reverse the current checked state
        boolean savedChecked = !checked;

        //if our checked state is already the same we will be moving to, dont do anything
        if (checked != savedChecked) {
          //change state..
          checked = savedChecked;

          //if we can notify, we have a listener and notifying..notify
          if (notifyOnChange && checkedChangeListener != null && true) {
            checkedChangeListener.onCheckedChanged(CheckTextView.this, savedChecked);
          }
          //grab our current state, and refresh/redraw our drawable resource
          refreshDrawableState();
        }
      }
      //check for a click listener, if there is one, pass the result through
      if (clickListener != null) {
        clickListener.onClick(view);
      }
    }
  };

  public CheckTextView(Context context) {
    super(context);

    //default initializer
    initFromAttributes(null);
  }

  public CheckTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    //initializer with attrs
    initFromAttributes(attrs);
  }

  public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    //initializer with attrs and style
    initFromAttributes(attrs);
  }

  /**
   * Initialize the layout from the values obtained from the
   * {@link android.util.AttributeSet}
   *
   * @attr ref R.styleable.BaseCheckView_buttonChecked
   * @attr ref R.styleable.BaseCheckView_enableButtonChecked
   * @attr ref R.styleable.BaseCheckView_android_clickable
   */
  private void initFromAttributes(AttributeSet attrs) {
    // With no attrs the defaults stay: unchecked, notifyOnChange true and clickable false, so no
    // click handling is installed.
    if (attrs != null && getContext() != null) {
      final TypedArray a =
          getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseCheckView);
      if (a != null) {

        //check the current checked state in the xml
        checked = a.getBoolean(CheckViewAttrs.BaseCheckView_buttonChecked, false);

        //should we notify check changes, if so, switch states for us
        notifyOnChange =
            a.getBoolean(CheckViewAttrs.BaseCheckView_enableButtonChecked, true);

        // Falls back to false when android:clickable is absent from the XML.
        clickable = a.getBoolean(CheckViewAttrs.BaseCheckView_android_clickable, false);

        //done with our custom arrays, recycle
        a.recycle();
      }
    }

    //handle our single click in this class
    if (clickable)
      super.setOnClickListener(singleClickListener);
  }

  /**
   * One extra slot is reserved so mergeDrawableStates has room for state_checked.
   */
  @Override public final int[] onCreateDrawableState(int extraSpace) {
    //get the current drawable state
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    //if we are checked, change our image
    if (checked) {
      //merge in the checked state
      mergeDrawableStates(drawableState, checkedStateSet);
    }
    return drawableState;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
  }

  @Override protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
    // The forwarded click listener is dropped on detach and has to be set again.
    clickListener = null;
  }

  /**
   * Indicates the current checked state of this component.
   *
   * @return The checked state .
   */
  public final boolean isChecked() {
    return checked;
  }

  /**
   * Sets the checked state for this view.
   *
   * @param value The checked state.
   */
  public final void setChecked(boolean value) {
    // Applied asynchronously, so isChecked() still returns the old value right after this call.
    postSetChecked(value, true);
  }

  /**
   * Sets the checked state for this view without notifying registered listeners.
   *
   * @param value The checked state.
   */
  public final void setCheckWithoutNotify(boolean value) {
    postSetChecked(value, false);
  }

  /**
   * Register an {@link OnCheckedChangeListener} that will be invoked
   * when the checked state of this {@link net.synovo.um.android.ui.widget.CheckTextView} changes.
   *
   * @param listener the listener to set
   */
  public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.checkedChangeListener = listener;
  }

  /**
   * Set {@link android.view.View.OnClickListener} to this {@link
   * net.synovo.um.android.ui.widget.CheckTextView}.
   *
   * @param listener the listener to set
   */
  @Override public final void setOnClickListener(View.OnClickListener listener) {
    // Only stores the listener; unless android:clickable was true in XML, nothing dispatches
    // clicks to it.
    clickListener = listener;
  }

  /**
   * Posts a new check status to be applied on the handler's thread.
   *
   * @param value New checked status used to update
   *              {@link #checked} status internally
   * @param notifyListener any change notifications will be notified to objects that are listening
   *                       if a value of 'true' passed in
   */
  synchronized private void postSetChecked(final boolean value, final boolean notifyListener) {

    if (!detached) {
      // The Handler binds to the calling thread's Looper, so this must be called on a thread that
      // has one. synchronized covers only the posting, not the run.
      new Handler().post(new Runnable() {
        @Override public void run() {
          // Compared when the runnable runs: setChecked(true) then setChecked(false) posted on an
          // unchecked view ends unchecked, with two notifications.
          if (checked != value) {
            checked = value;
            // notifyOnChange gates programmatic notifications as well as click toggling.
            if (notifyOnChange && checkedChangeListener != null && notifyListener) {
              checkedChangeListener.onCheckedChanged(CheckTextView.this, value);
            }
            //grab our current state, and refresh/redraw our drawable resource
            refreshDrawableState();
          }
        }
      });
    }
  }
}
