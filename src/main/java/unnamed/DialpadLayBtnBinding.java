package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of one dialpad key (dialpad_lay_btn), included twelve times by the dialpads: its title
 * (the digit), sub-label (letters), and the click, long-click and touch (DTMF tone) listeners.
 */
public abstract class DialpadLayBtnBinding extends ViewDataBinding {
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mSubLabel;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected View.OnLongClickListener mLongClickListener;
    @Bindable
    protected View.OnTouchListener mTouchListener;

    protected DialpadLayBtnBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubLabel(@Nullable String subLabel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setLongClickListener(@Nullable View.OnLongClickListener longClickListener);

    public abstract void setTouchListener(@Nullable View.OnTouchListener touchListener);
}
