/*
 * A FrameLayout that inflates the layout named by its inflatedLayout attribute into itself. It
 * keeps the image, count and text children it finds by id. setChecked and setCount forward to
 * those children and skip any that were not found. setEnabled passes the state down through every
 * descendant. Without attributes, or with no layout resource, nothing is inflated and the setters
 * do nothing.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bo.app.as;

import net.synovo.um.android.CheckViewAttrs;

/**
 * A panel button with a count, text and image icon.
 */
public final class PanelButton extends FrameLayout {
    public PanelButton(Context context)
    {
        super(context);
        inflateLayout(null);
    }

    public PanelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout(attrs);
    }

    public PanelButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflateLayout(attrs);
    }

    private void inflateLayout(AttributeSet attrs)
    {
        final Context context = getContext();
        View inflatedLayout = null;
        int layoutResId = 0;
        if(context != null)
        {
            if(attrs != null)
            {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
                if(typedArray != null)
                {
                    // 0 means no layout was given, and inflation is then skipped.
                    layoutResId = typedArray.getResourceId(CheckViewAttrs.BaseView_inflatedLayout,0);
                    typedArray.recycle();
                }
            }
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            if(layoutInflater != null && layoutResId != 0)
            {
                try
                {
                    // With attachToRoot true, the returned view is this frame, so the lookups
                    // below search the inflated children inside it.
                    inflatedLayout = layoutInflater.inflate(layoutResId, this, true);
                }
                catch (Throwable e)
                {

                }
            }
            if(inflatedLayout != null)
            {
                this.checkImageView = (CheckImageView)inflatedLayout.findViewById(as.mK);
                this.countButtonLayout  = (CountButtonLayout) inflatedLayout.findViewById(as.mL);
                View textView = inflatedLayout.findViewById(as.mM);
                // The text view is kept only when it is a CheckTextView; otherwise setChecked
                // updates only the image.
                if(textView != null && textView instanceof CheckTextView)
                {
                    this.checkTextView  = (CheckTextView)textView;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode())
        {
        }
    }

    /**
     * Sets the checked state.
     * @param checked 'true' is checked, otherwise 'false'.
     */
    public synchronized void setChecked(boolean checked)
    {
        if(this.checkImageView != null)
        {
            this.checkImageView.setChecked(checked);
        }
        if(this.checkTextView != null)
        {
            this.checkTextView.setChecked(checked);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // super only changes this frame, so the recursion is needed to reach nested children.
        setChildrenEnabled(this, enabled);
    }

    /**
     * Sets the count label for the panel button.
     * @param count The count to set.
     */
    public synchronized void setCount(int count)
    {
        if(this.countButtonLayout != null)
        {
            this.countButtonLayout.setCount(count);
        }
    }

    /**
     * Sets the enabled state of this view and all children views.
     * @param group The parent view group.
     * @param enabled 'true' is enabled, otherwise 'false'.
     */
    private synchronized void setChildrenEnabled(ViewGroup group, boolean enabled)
    {
        if(group != null)
        {
            if(group != null && group.getChildCount() < 0)
            {

            }
            else
            {
                int i = 0;
                while(i < group.getChildCount())
                {
                    //Should be safe to assume it's a view.(ViewGroup impl).
                    View child = group.getChildAt(i);
                    if(child != null)
                    {
                        if(child instanceof ViewGroup)
                        {
                            // Recurses into a nested group before setting that group itself, so
                            // the deepest views change first.
                            setChildrenEnabled((ViewGroup)child, enabled);
                        }
                        //Propagate:
                        child.setEnabled(enabled);
                    }
                    ++i;
                }
            }
        }
    }

    /**
     * The count label view.
     */
    private CountButtonLayout countButtonLayout;
    /**
     * The image specific view.
     */
    private CheckImageView checkImageView;
    /**
     * The text label view.
     */
    private CheckTextView checkTextView;
}
