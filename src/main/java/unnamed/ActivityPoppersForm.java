/*
 * Data-binding holder for a layout with a card view, a frame container and a PoppersView; the
 * constructor passes the provider, root view and count on to ViewDataBinding and keeps three of
 * the views it receives as public fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

public abstract class ActivityPoppersForm extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final PoppersView poppers;

    /**
     * The LinearLayout argument is not kept in any field.
     */
    public ActivityPoppersForm(Object provider, View view, int length, CardView cardView, LinearLayout linearLayout, PoppersView poppersView, FrameLayout frameLayout) {
        super(provider, view, length);
        this.card = cardView;
        this.poppers = poppersView;
        this.container = frameLayout;
    }
}
