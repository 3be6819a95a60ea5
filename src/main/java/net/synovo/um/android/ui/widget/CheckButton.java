package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * <p/>
 * An {@link Button} that can be checked/unchecked.
 */
public class CheckButton extends Button {

  /**
   * A callback to receive notifications when {@link CheckButton}
   * checked status changes.
   */
  public interface OnCheckedChangeListener {
    /**
     * Fired only when checked actually changes, after the field is updated and before the drawable
     * is refreshed.
     */
    void onCheckedChanged(CheckButton buttonView, boolean isChecked);
  }

  /**
   * internal state, default to <code>false</code>
   *
   * @see CheckButton#isChecked()
   */
  boolean checked = false;

  /**
   * flag used to indicate this {@link CheckButton} should manage
   * it's {@link #checked} state internally, default to <code>true</code>.
   */
  boolean notifyOnChange = true;

  /**
   * Click listener passed to calls to {@link #setOnClickListener(android.view.View.OnClickListener)}
   * on this object.
   */
  View.OnClickListener clickListener;

  OnCheckedChangeListener checkedChangeListener;

  /**
   * states of our drawable for checked state
   */
  private final static int[] checkedStateSet = {android.R.attr.state_checked};

  /**
   * True between onDetachedFromWindow and the next onAttachedToWindow; while set, clicks are
   * ignored and setChecked requests are dropped, not queued.
   */
  boolean detached = false;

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
            checkedChangeListener.onCheckedChanged(CheckButton.this, savedChecked);
          }
          //grab our current state, and refresh/redraw our drawable resource
          refreshDrawableState();
        }
      }
      //check for a click listener, if there is one, pass the result through
      if (clickListener != null) {
        // Forwarded even when notifyOnChange is false, in which case the checked state is left
        // unchanged.
        clickListener.onClick(view);
      }
    }
  };

  public CheckButton(Context context) {
    super(context);

    //default initializer
    initFromAttributes(null);
  }

  public CheckButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    //initializer with attrs
    initFromAttributes(attrs);
  }

  public CheckButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    //initializer with attrs and style
    initFromAttributes(attrs);
  }

  /**
   * Initialize the layout from the values obtained from the
   * {@link AttributeSet}
   *
   * @attr ref R.styleable.BaseCheckView_buttonChecked
   * @attr ref R.styleable.BaseCheckView_enableButtonChecked
   */
  private void initFromAttributes(AttributeSet attrs) {
    // With no attrs the defaults stay: unchecked and notifyOnChange true. The internal listener is
    // installed either way, through super so the override below does not just store it.
    if (attrs != null && getContext() != null) {
      final TypedArray a =
          getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseCheckView);
      if (a != null) {

        //check the current checked state in the xml
        checked = a.getBoolean(CheckViewAttrs.BaseCheckView_buttonChecked, false);

        //should we notify check changes, if so, switch states for us
        notifyOnChange =
            a.getBoolean(CheckViewAttrs.BaseCheckView_enableButtonChecked, true);

        //done with our custom arrays, recycle
        a.recycle();
      }
    }

    //handle our single click in this class
    super.setOnClickListener(singleClickListener);
  }

  /**
   * One extra slot is reserved so mergeDrawableStates has room for state_checked.
   */
  @Override public int[] onCreateDrawableState(int extraSpace) {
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

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }

  /**
   * Indicates the current checked state of this component.
   *
   * @return The checked state .
   */
  public boolean isChecked() {
    return checked;
  }

  /**
   * Sets the checked state for this view.
   *
   * @param value The checked state.
   */
  public void setChecked(boolean value) {
    // Applied asynchronously, so isChecked() still returns the old value right after this call.
    postSetChecked(value, true);
  }

  /**
   * Sets the checked state for this view without notifying registered listeners.
   *
   * @param value The checked state.
   */
  public void setCheckWithoutNotify(boolean value) {
    postSetChecked(value, false);
  }

  /**
   * Register an {@link OnCheckedChangeListener} that will be invoked
   * when the checked state of this {@link CheckButton} changes.
   *
   * @param listener the listener to set
   */
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.checkedChangeListener = listener;
  }

  /**
   * Set {@link android.view.View.OnClickListener} to this {@link CheckButton}.
   *
   * @param listener the listener to set
   */
  @Override public void setOnClickListener(View.OnClickListener listener) {
    // Only stores the listener; the View keeps dispatching to singleClickListener, which forwards
    // here. Passing null stops forwarding but not toggling.
    clickListener = listener;
  }

  /**
   * Posts a new check status to be applied on the handler's thread.
   *
   * @param value New checked status used to update
   *              {@link #checked} status internally
   * @param notifyListener whether the checked change listener should be notified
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
              checkedChangeListener.onCheckedChanged(CheckButton.this, value);
            }
            //grab our current state, and refresh/redraw our drawable resource
            refreshDrawableState();
          }
        }
      });
    }
  }
}
