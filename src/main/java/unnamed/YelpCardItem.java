/*
 * Represents a hub card in a FlexibleAdapter list. Its PopperViewModel is built from the given
 * repository: it resumes when the card's view attaches and pauses when it detaches.
 * createViewHolder binds the card layout and hands the view holder the user, the permission
 * requester and that same repository. Items compare equal and hash by key, so equal items always
 * have equal hash codes.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class YelpCardItem extends UserItem {
    @NonNull
    public final PermissionRequester viewModel;
    @NonNull
    public final String key;
    @NonNull
    public PopperViewModel presenter;

    public YelpCardItem(@Nullable ChatCardContext context, @NonNull User user, @NonNull BaseActivity activity, @NonNull PermissionRequester viewModel, @NonNull String key, @NonNull MessagePlaceholderHandler repository) {
        super(activity, context, user);
        this.viewModel = viewModel;
        this.key = key;
        // One presenter per item; the view holder below receives its repository, so both use the
        // same instance.
        this.presenter = new PopperViewModel(repository);
    }

    @Override
    public void onViewAttached(FlexibleAdapter adapter, HubSwipeViewHolder holder, int position) {
        this.presenter.onResume();
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, HubSwipeViewHolder holder, int position) {
        this.presenter.onPause(false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        PoppersBinding5 binding = (PoppersBinding5) DataBindingUtil.bind(view);
        // model is the user held by the superclass; bind returns the binding already attached to
        // the view, or creates one.
        return new MagicWordsViewHolder(binding, this.model, this.viewModel, this.presenter.repository, adapter);
    }

    /**
     * False for other types and when either key is null, so a null key never matches, not even
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YelpCardItem)) {
            return false;
        }
        String objKey = ((YelpCardItem) o).key;
        if (objKey == null || this.key == null) {
            return false;
        }
        return objKey.equals(this.key);
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals.
        return this.key.hashCode();
    }

    @Override // eu.davidea.flexibleadapter.items.IFlexible
    public int getType() {
        return 18;
    }

    @Override // eu.davidea.flexibleadapter.items.IFlexible
    public int getLayoutRes() {
        return R.layout.card_hub_yelp;
    }

    /**
     * Same resume and pause as the HubSwipeViewHolder overloads above, for plain view holders.
     */
    @Override
    public void onViewAttached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.presenter.onResume();
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.presenter.onPause(false);
    }
}
