package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of layout_ar_content_bullet, one bullet line of the auto-recharge benefits block
 * on the top-up success screen (ArBenefitsBinding adds one per promo bullet).
 */
public abstract class ArContentBulletBinding extends ViewDataBinding {
    @NonNull
    public final TextView bulletText;

    @Bindable
    public String mBullet;

    protected ArContentBulletBinding(Object bindingComponent, View root, int localFieldCount, TextView bulletText) {
        super(bindingComponent, root, localFieldCount);
        this.bulletText = bulletText;
    }

    public abstract void setBullet(@Nullable String bullet);
}
