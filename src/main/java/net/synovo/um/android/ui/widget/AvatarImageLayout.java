/*
 * Lays out an avatar picture with an optional initials label and a corner badge that shows either
 * a mode icon or a capped counter. Construction inflates a child layout and reads the border,
 * oval, badge size, margin, source and scale attributes into fields. onFinishInflate then looks up
 * the child views and applies those values to the avatar. Each measure or size change goes through
 * updateLayout, which sizes the badge as a square fraction of the width and calls fitText to
 * shrink or grow the counter text toward the recorded counter width. setMode and setCounter both
 * end in refreshBadge, which picks the badge drawables and visibilities and then refits the text.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.app.DrawableIds;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Locale;

import net.synovo.um.android.CheckViewAttrs;
import bo.app.AppLogger;

import prirovan.ColorIds;

/**
 * AvatarImageLayout extends a {@link android.widget.RelativeLayout RelativeLayout} holding two
 * {@link RoundedImageView RoundedImageView} elements: the avatar image and a badge
 * shown over it. It also holds a label for the initials and a counter shown on the badge.
 */
public final class AvatarImageLayout extends RelativeLayout {

    /**
     * Badge mode values accepted by setMode; any other value is stored as modeNone.
     */
    public final static int modeNone = 0;

    public final static int modeBR = 1;

    public final static int modeP2P =2;

    public final static int modeEdit =3;

    // private fields

    private RoundedImageView avatarImage;

    private RoundedImageView badgeImage;

    private TextView initialsView;

    private TextView counterView;

    /**
     * Measured width of the counter label from the last updateLayout pass; fitText does nothing
     * while it is below 1.
     */
    private float counterWidth = -1f;

    private View badgeBackground;

    private View badgeLayout;

    /**
     * The badge mode
     */
    private int mode = 0;

    /**
     * The ratio of the badge in nbr times of the host avatar width.
     */
    private float iconRatio = 0.35f;

    /**
     * The right margin of the badge.
     */
    private float iconMarginRight = 0;

    /**
     * The bottom margin of the badge.
     */
    private float iconMarginBottom = 0;

    /**
     * The value used as the badge border color; 0 uses the default color.
     */
    private int iconBackgroundResId = 0;

    /**
     * Last size handled by updateLayout, so repeated measure passes at the same size skip the
     * badge resize.
     */
    private float lastWidth = -1f;

    private float lastHeight = -1f;

    /**
     * Avatar image resize dimension Id
     */
    private int resizeDimensionId = 0;

    /**
     * Border width in pixels from riv_border_width; -1 marks it unset, and only positive values
     * reach the avatar.
     */
    private float borderWidth = -1f;

    private ColorStateList borderColor = null;

    private boolean oval = true;

    /**
     * Index into scaleTypes from android:scaleType; -1 or any value outside 0..7 leaves the
     * avatar's own scale type.
     */
    private int scaleTypeIndex = -1;

    private int srcResId;

    /**
     * Candidate counter text sizes, read by findTextSizeIndex as ascending neighbours. The list is
     * cleared on detach, and fitText fills it again with every whole pixel size up to the base size.
     */
    private ArrayList<Integer> textSizes = new ArrayList<>();

    /**
     * Counter text size in pixels, captured once from the inflated label; it is the largest entry
     * of textSizes and the size restored for empty text.
     */
    private int initialTextSize = -1;

    private boolean enableInitials = true;

    /** Scale types in the order of the android:scaleType attribute values. */
    private final ScaleType[] scaleTypes =
            {
                    ScaleType.MATRIX,
                    ScaleType.FIT_XY,
                    ScaleType.FIT_START,
                    ScaleType.FIT_CENTER,
                    ScaleType.FIT_END,
                    ScaleType.CENTER,
                    ScaleType.CENTER_CROP,
                    ScaleType.CENTER_INSIDE
            };

    /**
     * Count shown on the badge; any value above 0 replaces the mode icon.
     */
    private int counter = 0;
    // constructors

    public AvatarImageLayout(Context context) {
        // Built in code there is no XML inflation pass, so this constructor calls onFinishInflate
        // itself after the child layout is inflated.
        super(context);
        applyAttributes(null);
        onFinishInflate();
    }

    public AvatarImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated from XML, the inflater calls onFinishInflate after this, once the children
        // are added.
        applyAttributes(attrs);
    }

    public AvatarImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    // privates methods

    /**
     * @param attrs
     */
    private void applyAttributes (AttributeSet attrs) {
        if (getContext() != null) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            if (mInflater != null) {
                try {
                    // Any inflation failure is swallowed; the child view fields then stay null and
                    // the null checks elsewhere skip their work.
                    mInflater.inflate(LayoutIds.avatarImageLayout, this, true);
                } catch (Throwable e) {
                }
            }
        }
        // Without attributes every field keeps its declared default.
        if(attrs == null || getContext() == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                CheckViewAttrs.RoundedImageView);

        if (a != null) {
            borderWidth = a
                    .getDimensionPixelSize(
                            CheckViewAttrs.RoundedImageView_riv_border_width,
                            -1);
            borderColor = a
                    .getColorStateList(CheckViewAttrs.RoundedImageView_riv_border_color);
            oval = a.getBoolean(CheckViewAttrs.RoundedImageView_riv_oval,
                    true);

            a.recycle();
        }

        a = getContext().obtainStyledAttributes(attrs,
                CheckViewAttrs.AvatarImageLayout);
        if (a != null) {
            iconRatio = a.getFloat(CheckViewAttrs.AvatarImageLayout_iconRatio,
                    0.35f);

            iconMarginRight = a.getDimensionPixelSize(
                    CheckViewAttrs.AvatarImageLayout_iconMarginRight, 0);

            iconMarginBottom = a.getDimensionPixelSize(
                    CheckViewAttrs.AvatarImageLayout_iconMarginBottom, 0);

            iconBackgroundResId = a.getResourceId(
                    CheckViewAttrs.AvatarImageLayout_iconBackground, 0);


            srcResId = a.getResourceId(CheckViewAttrs.AvatarImageLayout_android_src, 0);

            scaleTypeIndex = a.getInt (CheckViewAttrs.AvatarImageLayout_android_scaleType, -1);

            resizeDimensionId = a.getResourceId(CheckViewAttrs.AvatarImageLayout_resizeDimensionId, 0);

            enableInitials = a.getBoolean (CheckViewAttrs.AvatarImageLayout_enableInitials, true);

            a.recycle();
        }
    }

    /**
     * Initialize all graphics elements before the view show up.
     *
     * @see ViewGroup#onFinishInflate()
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the children are not looked up, so the view fields stay
        // null there.
        if (isInEditMode() == false) {

            avatarImage = (RoundedImageView) this
                    .findViewById(ViewIds.avatarImage);

            badgeImage = (RoundedImageView) this
                    .findViewById(ViewIds.badgeImage);

            initialsView = (TextView)this.findViewById(ViewIds.initialsText);

            counterView = (TextView)findViewById(ViewIds.counterText);

            badgeBackground = this.findViewById(ViewIds.counterBackground);

            badgeLayout = this.findViewById(ViewIds.badgeLayout);

            // The -1 guard captures the size only once, before fitText has changed it.
            if (counterView != null && initialTextSize == -1) {
                initialTextSize = (int)counterView.getTextSize();
            }
            if (avatarImage != null) {
                if (borderWidth > 0)
                    avatarImage.setBorderWidth(borderWidth);
                if (borderColor != null)
                    avatarImage.setBorderColor(borderColor);
                avatarImage.setOval(oval);

                avatarImage.invalidate();
                avatarImage.setImageResource(srcResId);
                ScaleType scaleType = null;

                // 8 is the length of scaleTypes; for example index 6 gives CENTER_CROP.
                if (scaleTypeIndex >= 0 && scaleTypeIndex < 8) {
                    scaleType = scaleTypes[scaleTypeIndex];
                }
                if (scaleType != null) {
                    avatarImage.setScaleType(scaleType);
                }
            }
        }
    }

    /**
     * @param w
     * @param h
     * @param oldw the last width
     * @param oldh the last height
     *
     * @see View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // updateLayout also compares against the last handled size, so this call and the one in
        // onMeasure do not resize twice.
        if (w!=oldw || h!=oldh){
            updateLayout(w, h);
        }
    }

    /**
     * @param heightMeasureSpec
     * @param widthMeasureSpec
     *
     * @see View#onMeasure(int, int)
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure pass; updateLayout returns early unless the measured size differs
        // from the last one handled.
        updateLayout(getMeasuredWidth(), getMeasuredHeight());

        if (initialsView != null) {
            // Makes the initials label at least square on its larger side; a 40 by 24 label gets a
            // minimum of 40 by 40.
            int maxDimension = Math.max (initialsView.getMeasuredHeight(), initialsView.getMeasuredWidth());
            if (maxDimension > 0) {
                initialsView.setMinHeight(maxDimension);
                initialsView.setMinWidth(maxDimension);
            }
        }
    }

    /**
     * @see View#onDetachedFromWindow()
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Emptying the list makes the next fitText rebuild it from initialTextSize.
        if (textSizes != null) textSizes.clear();
    }

    /**
     * Simply update the badge's layout.
     *
     * @param w the width of AvatarImageLayout
     * @param h the height of AvatarImageLayout
     */
    private synchronized void updateLayout(int w, int h) {
        // A zero or negative size is ignored and is not recorded as the last size.
        if (w > 0 && h > 0){

            boolean needsUpdate=false;

            if (lastWidth != w || lastHeight != h) {
                needsUpdate=true;
                lastWidth = w;
                lastHeight = h;
            }

            if(needsUpdate==true) {

                try {
                    // lastWidth was just set to a positive w, so this test passes whenever the
                    // view is not in edit mode; badgeLayout is checked again below.
                    if ((badgeLayout != null || lastWidth > 0f) && !isInEditMode()) {
                        RelativeLayout.LayoutParams layoutParams = null;

                        ViewGroup.LayoutParams lp = null;

                        if (badgeLayout != null) {
                            lp = badgeLayout.getLayoutParams();
                        }

                        if (lp != null) {
                            if ( lp instanceof RelativeLayout.LayoutParams ) {
                                layoutParams = (RelativeLayout.LayoutParams) lp;
                            }
                        }

                        if(layoutParams!=null){

                            // The badge side depends on the width only; a width of 200 with ratio
                            // 0.35 gives a 70 by 70 badge.
                            layoutParams.width = (int)(lastWidth * iconRatio);
                            layoutParams.height = (int)(lastWidth * iconRatio);

                            // Left and top margins are kept; right and bottom come from the
                            // attributes.
                            layoutParams.setMargins(layoutParams.leftMargin,
                                    layoutParams.topMargin,
                                    (int)(iconMarginRight),
                                    (int)(iconMarginBottom)
                            );

                            badgeLayout.setLayoutParams(layoutParams);

                            if (counterView != null) {
                                CharSequence text = counterView.getText();
                                String string = text == null? null: text.toString();
                                // Refits the current counter text to the new badge size.
                                fitText(string);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Failures are logged so they do not escape the layout pass.
                    AppLogger.logException(e);
                }

                if (counterView != null) {
                    // Records the counter label's measured width for the next fitText; on the
                    // first pass the fitText call above still saw -1 and did nothing.
                    int currentWidth = counterView.getMeasuredWidth();
                    if (counterWidth != currentWidth) {
                        counterWidth = currentWidth;
                    }
                }
            }
        }
    }

    /**
     * Return the avatar {@link RoundedImageView} embed by AvatarImageLayout
     *
     * @return {@link RoundedImageView}
     */
    public final RoundedImageView getAvatarImageView() {
        return avatarImage;
    }

	/**
	 * Set the {@link Bitmap}
	 * @param bitmap
	 */
    public final void setAvatarImage( Bitmap bitmap) {
        if(avatarImage != null){
            try {
                avatarImage.setImageBitmap(bitmap);
            } catch (Throwable e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     *
     * @param resourcesId
     */
    public final void setAvatarImage( int resourcesId) {
        if(avatarImage != null){
            try {
                avatarImage.setImageResource(resourcesId);
            } catch (Throwable e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * @param text the initials but may be "".
     */
    public final void setInitials(String text) {
        if(initialsView != null && enableInitials == true){

            // The configuration locale is used for upper-casing the initials.
            Locale locale = null;
            if (getContext() != null && getContext().getResources() != null && getContext().getResources().getConfiguration() != null) {
                locale = getContext().getResources().getConfiguration().locale;
            }
            if (!TextUtils.isEmpty(text)) {
                text = text.toUpperCase(locale);
            }
            initialsView.setText(text);

            // Non-empty initials replace the picture; INVISIBLE keeps the hidden view's space, so
            // the layout does not shift.
            if(!TextUtils.isEmpty(text)) {
                initialsView.setVisibility(View.VISIBLE);
                if(avatarImage!=null){
                    avatarImage.setVisibility(View.INVISIBLE);
                }
            }
            else {
                initialsView.setVisibility(View.INVISIBLE);
                if(avatarImage!=null){
                    avatarImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/**
	 * Choose which "Badge" to show
	 * @param mode The current mode
	 */
	public final void setMode(int mode){
		
		if(mode == modeP2P || mode == modeBR || mode == modeNone || mode == modeEdit){
			this.mode = mode;
		}
		else {
			this.mode = modeNone;
		}
		
		// The badge is refreshed even when the mode is unchanged.
		refreshBadge();
	}
	
	/**
	 * Display a count of something.
	 * @param count something
	 *
	 */
	
	public final void setCounter(int count) {

		// Only a changed count refreshes the badge, so setting the same value twice redraws
		// nothing.
		if(this.counter != count){
			this.counter = count;

			refreshBadge();
		}
	}
	
	/**
	 * Refresh layout and values of the badge
	 */
	private synchronized void refreshBadge(){

		// All three views must have been found; before onFinishInflate or in edit mode the mode
		// and counter are only stored and are not applied until a later refresh.
		if(badgeImage != null && counterView != null && badgeBackground != null){

            int borderColor = getResources() != null ? getResources().getColor(ColorIds.badgeBorder) : 0;

			if(mode == modeNone){
				badgeImage.setImageDrawable(null);
				badgeImage.setBackgroundResource(0);
			}
			else if ( mode == modeP2P ) {
                badgeImage.setImageResource( DrawableIds.p2pBadge );
                badgeImage.setBackgroundResource( DrawableIds.badgeBackground );
            }
			else if(mode == modeBR){
                badgeImage.setImageResource( DrawableIds.brBadge );
                badgeImage.setBackgroundResource( DrawableIds.brBadgeBackground );
            }
			else if(mode == modeEdit){
                badgeImage.setImageResource( DrawableIds.editBadge );
                badgeImage.setBackgroundResource( DrawableIds.badgeBackground );
            }

            // A nonzero iconBackground resource overrides the default badge border color.
            if (iconBackgroundResId == 0) {
                badgeImage.setBorderColor(borderColor);
            } else {
                badgeImage.setBorderColor(getResources().getColor(iconBackgroundResId));
            }

			String text = null;
			int badgeImageVisibility = View.GONE;
			int counterBgVisibility = View.GONE; 
			
			// A positive counter hides the mode icon and shows the counter background whatever the
			// mode; 7 shows "7" and 150 shows "99+".
			if(counter > 0){
				
				badgeImageVisibility = View.GONE;
				counterBgVisibility = View.VISIBLE;

				if(counter <= 99){
					text = Integer.toString(counter);
				}
				else {
					text = "99+"; // 99+
				}
			}
			else {
				// With no positive count, every mode except modeNone shows its icon.
				if(mode == modeNone){
					
					badgeImageVisibility = View.GONE;
					counterBgVisibility = View.GONE;
					
				}
				else if(mode == modeP2P){
					
					badgeImageVisibility = View.VISIBLE;
					counterBgVisibility = View.GONE;
					
				}
				else if(mode == modeBR){
					
					badgeImageVisibility = View.VISIBLE;
					counterBgVisibility = View.GONE;
					
				}
				else if(mode == modeEdit){
					
					badgeImageVisibility = View.VISIBLE;
					counterBgVisibility = View.GONE;
					
				}
			}
			
			// then set visibility
			
			badgeImage.setVisibility(badgeImageVisibility);
			badgeBackground.setVisibility(counterBgVisibility);
			
			// Text stays null when counter is 0 or below, which fitText treats as empty and resets
			// to the base size.
			counterView.setText(text);
			fitText(text);
		}

	}
	
	/**
	 * Divides a pixel size by the scaled density for setTextSize(float), which takes scaled
	 * pixels. For example, 42 px at scaled density 3.0 gives 14. Returns -1 when display metrics
	 * are unavailable.
	 */
	private float toDp (float sp){

        float result = -1;
		try {
			if (getResources() != null && getResources().getDisplayMetrics() != null) {
                float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
                return sp / scaledDensity;
            }
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Returns the index of an exact match in textSizes, or the index below it when textSize falls
	 * strictly between two entries; for i of 0 and 1 the lower bound is taken as -1. With sizes
	 * 1..30, 30.0 gives index 29, and 12.5 matches at i of 12 (between 12 and 13) and gives 11. It
	 * returns -1 for an empty list, a size below 1, or a size above the largest entry.
	 */
	private int findTextSizeIndex( float textSize){
		int result = -1;
		if (textSizes == null || (textSizes !=null && textSizes.isEmpty() == true) ||textSize < 1 ) {
			return result;
		}

		for (int i=0; i < textSizes.size(); i++ ) {
			Integer min = i > 1 ? textSizes.get(i-1): -1;
			Integer max = textSizes.get(i);

			if (textSize == max) {
				result = i;
				break;
			} else if (textSize > min && textSize < max){
				result = i-1;
				break;
			}
		}
		return result;
	}

	/**
	 * Steps the counter text size through textSizes one whole pixel at a time, starting from the
	 * entry at or below the current size, until the measured text width crosses counterWidth, then
	 * applies the reached size to the label.
	 */
	private synchronized void fitText(String text) {

		if (counterView == null)
			return;
		// A copy of the label's paint, so trial sizes do not change the label until the end.
		TextPaint textPaint = new TextPaint(counterView.getPaint());


		// No fitting until a counter width has been recorded and a base size captured.
		if (counterWidth < 1 || initialTextSize <= 0){
			return;
		}
		if (textSizes.isEmpty()) {
			// A base size of 30 px gives the list 1..30; it is built lazily and again after
			// detach.
			for (int size = 1; size <= initialTextSize; size++) textSizes.add(size);
		}

		float currentTextSize = counterView.getTextSize();

		// Empty or null text only restores the base size, and only when it differs.
		if (TextUtils.isEmpty(text)) {
			if (currentTextSize != initialTextSize) {
				counterView.setTextSize(toDp(initialTextSize));
			}
			return;
		}

		Float width = Float.valueOf(counterWidth);
		float textWidth = textPaint.measureText(text);

		// A current size above initialTextSize is not found, and the size is then left as it is.
		int insertIndex = findTextSizeIndex(currentTextSize);
		if (insertIndex < 0 || insertIndex >= textSizes.size()) {
			return;
		}

		Integer startIndex = Integer.valueOf(insertIndex);

		// le texte est plus petit
		if (textWidth < width) {
			// The first measure used the label's current size; each step tries the next larger
			// entry and stops at the first size whose width reaches counterWidth, or at the
			// largest entry.
			while (textWidth < width) {
				if (++startIndex >= textSizes.size()) {
					break;
				}
				textPaint = new TextPaint(counterView.getPaint());
				currentTextSize = textSizes.get(startIndex);
				textPaint.setTextSize(currentTextSize);
				textWidth = textPaint.measureText(text);
			}
		} else if (textWidth > width) {
			// Tries smaller entries until the text width is at most counterWidth or index 0, size
			// 1, has been tried.
			while (textWidth > width && --startIndex >= 0) {

				textPaint = new TextPaint(counterView.getPaint());
				currentTextSize = textSizes.get(startIndex);
				textPaint.setTextSize(currentTextSize);
				textWidth = textPaint.measureText(text);
			}
		}

		// Applied even when no step ran, which sets the size the label already has.
		counterView.setTextSize(toDp(currentTextSize));
	}

	// getter and setter
	
	public final void setOval(boolean oval) {
		// Only a change reaches the avatar and triggers a redraw; before onFinishInflate the value
		// is stored and applied there.
		boolean needsInvalidate = this.oval != oval;

		this.oval = oval;

		if(avatarImage != null && needsInvalidate){
			avatarImage.setOval(this.oval);
			avatarImage.invalidate();
		}
	}

	public final int getResizeDimensionId() {
		return resizeDimensionId;
	}

	public final void setResizeDimensionId(int resizeDimension) {
		this.resizeDimensionId = resizeDimension;
	}

	public final boolean isEnableInitials() {
		return enableInitials;
	}

	/**
	 * Affects only later setInitials calls; initials already shown stay as they are.
	 */
	public final void setEnableInitials(boolean enableInitials) {
		this.enableInitials = enableInitials;
	}
}
