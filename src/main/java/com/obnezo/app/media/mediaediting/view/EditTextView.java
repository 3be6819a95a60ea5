/*
 * A text-overlay editor that can be dragged vertically and that publishes its state on the default
 * EventBus. Each real text change, and each drag that ends, posts an EditTextState twice: once as
 * a normal event and once as a sticky event, so later subscribers can read the latest state. The
 * vertical position is kept in two forms: positionY in unscaled pixels and percentY as a percent
 * of the bounds height. The on-screen Y is always the unscaled value multiplied by scale. setState
 * restores a stored state with the text watcher detached, so that restoring does not post events
 * of its own.
 */
package com.obnezo.app.media.mediaediting.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnezo.app.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.ColorPickerFragment;
import unnamed.EditTextState;
import unnamed.TextBackgroundOpacityFragment;
import unnamed.TextSizeOptions;

public class EditTextView extends EditText {

    /**
     * Used as the flags argument to hideSoftInputFromWindow, which means no extra flags.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Background opacity percent; the visible colour is always derived from it with
     * ImageUtils.percentToColor.
     */
    public int backgroundPercent;
    public int defaultBackgroundPercent;
    public int defaultTextColor;
    public int defaultTextSize;
    /**
     * Vertical position as a percent of bounds.height(); setPercentY and setPositionY keep it in
     * sync with positionY.
     */
    public float percentY;
    /**
     * Must hold a non-empty area before the position setters run: setPositionY divides by its
     * height, and dragging is limited by its bottom.
     */
    public Rect bounds;
    /**
     * Unscaled Y; the view is placed at positionY * scale.
     */
    public float positionY;
    /**
     * Text size in sp before scale is applied.
     */
    public float textSizePt;
    public float scale;
    /**
     * View Y minus the raw finger Y at ACTION_DOWN, truncated to int, so the view follows the
     * finger without jumping.
     */
    public float touchOffsetY;
    public boolean dragging;
    /**
     * Set by setState so that the next position setter applies its value even if it is unchanged;
     * the setter that uses the flag clears it.
     */
    public boolean restoringState;
    public TextWatcher textWatcher;
    /**
     * Text last published; it stops duplicate events when the content did not really change.
     */
    public String previousText;
    public OnKeyListener keyListener;
    public OnTouchListener touchListener;
    public OnFocusChangeListener focusListener;

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Each default takes the middle entry of its preset array; for example, a length of 7
        // gives index 3.
        defaultTextColor = ColorPickerFragment.PRESET_COLORS[ColorPickerFragment.PRESET_COLORS.length / 2];
        defaultTextSize = TextSizeOptions.TEXT_SIZES[TextSizeOptions.TEXT_SIZES.length / 2];
        defaultBackgroundPercent = TextBackgroundOpacityFragment.backgroundPercents[TextBackgroundOpacityFragment.backgroundPercents.length / 2];
        previousText = new String();
        percentY = 50;
        bounds = new Rect();
        textSizePt = defaultTextSize;
        scale = 1;

        textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String currentText = getText().toString();
                // afterTextChanged can fire without a net change to the content; comparing with
                // previousText keeps those calls from posting.
                if (!previousText.equals(currentText)) {
                    previousText = new String(currentText);
                    //Send event
                    EventBus.getDefault().post(new EditTextState(EditTextView.this));
                    //Store event
                    EventBus.getDefault().postSticky(new EditTextState(EditTextView.this));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        };

        keyListener = new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the Enter key-down is consumed, and it closes the keyboard; every other key
                // goes on to the normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard(EditTextView.this);
                    return true;
                } else {
                    return false;
                }

            }
        };

        touchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every handled action returns false, so the EditText still gets the touch for
                // focus and cursor placement. A MOVE marks a drag; UP then either commits the new
                // position or, for a plain tap, toggles the keyboard.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        dragging = false;
                        // Example: view Y is 300 and raw Y is 420, so the offset is -120; a move
                        // to raw Y 500 then gives newY 380.
                        touchOffsetY = (int) (v.getY() - event.getRawY());
                        break;

                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            // getY() is the scaled screen position, so dividing by scale stores
                            // the unscaled value; Y 380 at scale 2 stores 190.
                            setPositionY(getY() / scale);
                            //Send event
                            EventBus.getDefault().post(new EditTextState(EditTextView.this));
                            //Store event
                            EventBus.getDefault().postSticky(new EditTextState(EditTextView.this));
                        } else {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                        dragging = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float newY = event.getRawY() + touchOffsetY;
                        dragging = true;
                        // Moves are accepted only while the top stays within [0,
                        // bounds.bottom*scale - height); moves out of range are ignored, not
                        // clamped.
                        if (0 <= newY && newY < (bounds.bottom * scale) - getHeight()) {
                            v.animate().y(newY).setDuration(0).start();
                        }
                        break;

                    default:
                        return false;
                }
                return false;

            }
        };

        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus toggles the soft keyboard on; losing focus hides it.
                if (v.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    hideKeyboard(EditTextView.this);
                }
            }
        };

        setFocusable(true);
        setFocusableInTouchMode(true);

        addTextChangedListener(textWatcher);

        setOnTouchListener(touchListener);

        setOnKeyListener(keyListener);

        setOnFocusChangeListener(focusListener);
    }


    public static void hideKeyboard(EditTextView view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), DEFAULT_VALUE);
    }

    public final void applyTextSize() {
        // Example: textSizePt 20 at scale 1.5 gives 30sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizePt * scale);
    }

    public int getBackgroundPercent() {
        return backgroundPercent;
    }

    public float getPercentY() {
        return percentY;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getScale() {
        return scale;
    }

    public float getTextSizePt() {
        return textSizePt;
    }

    public void setBackgroundPercent(int backgroundPercent) {
        this.backgroundPercent = backgroundPercent;
        setBackgroundColor(ImageUtils.percentToColor(backgroundPercent));
    }

    public void setPercentY(float percentY) {
        // An unchanged value is ignored unless a restore is pending.
        if (percentY != this.percentY || restoringState) {
            restoringState = false;
            this.percentY = percentY;
            // Example: bounds height 800 at 50% gives positionY 400; at scale 0.5 the view is set
            // to Y 200.
            setY((positionY = bounds.height() / 100f * this.percentY) * scale);
        }
    }

    public void setPositionY(float positionY) {
        if (positionY != this.positionY || restoringState) {
            restoringState = false;
            this.positionY = positionY;
            // This is the inverse of setPercentY: 400 of 800 gives 50.
            percentY = 100f / bounds.height() * this.positionY;
            setY(this.positionY * scale);
        }
    }

    public void setScale(float scale) {
        // This setter does not read restoringState, so a restore flag set before it stays pending
        // for the position setter.
        if (scale != this.scale) {
            this.scale = scale;
            applyTextSize();
            setY(positionY * scale);
        }
    }

    /**
     * The watcher is removed first so that setText here does not publish an event; it is added
     * back at the end. With null, the text, size, background and colour go back to their defaults,
     * while position and scale stay as they are.
     */
    public void setState(EditTextState stickyState) {
        removeTextChangedListener(textWatcher);
        if (stickyState != null) {
            // setText runs only when the text differs, so an equal text keeps its current content
            // and selection.
            if (!getText().toString().equals(stickyState.text)) {
                setText(stickyState.text);
            }
            // This forces the following setPercentY to reposition even if the stored percent
            // matches. The state's positionY field is passed to setPercentY and is therefore read
            // as a percent.
            restoringState = true;
            setScale(stickyState.scale);
            setPercentY(stickyState.positionY);

        } else {
            setText("");
            textSizePt = defaultTextSize;
            applyTextSize();
        }
        backgroundPercent = (stickyState == null) ? defaultBackgroundPercent : stickyState.backgroundPercent;
        setBackgroundColor(ImageUtils.percentToColor(backgroundPercent));
        setTextColor((stickyState == null) ? defaultTextColor : stickyState.textColor);
        addTextChangedListener(textWatcher);
    }

    public void setTextSizePt(float textSizePt) {
        this.textSizePt = textSizePt;
        applyTextSize();
    }
}
