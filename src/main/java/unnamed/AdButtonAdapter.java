/*
 * Shows a list of ad buttons in a RecyclerView using one of two data-bound layouts per item.
 * getItemViewType maps a button whose type is "invite_friend" to view type 1 and every other
 * button to 0. onCreateViewHolder inflates hub_ad_button_raf for 1 and hub_ad_button otherwise.
 * onBindViewHolder then fills the matching holder with the button and the shared AdHubCard
 * listener. The buttons list is filled from outside, so whoever changes it must notify the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.models.AdModelButton;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class AdButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Mutable list shared with callers; getItemCount and every position lookup read it directly.
     */
    public final List<AdModelButton> buttons = new ArrayList();
    public final LayoutInflater inflater;
    public final AdHubCard listener;

    public AdButtonAdapter(@NonNull AdHubCard listener, @NonNull Context context) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public static class AdButtonViewHolder extends RecyclerView.ViewHolder {
        public final AdButtonBinding binding;

        public AdButtonViewHolder(@NonNull AdButtonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class RafButtonViewHolder extends RecyclerView.ViewHolder {
        public final AdButtonBinding3 binding;

        public RafButtonViewHolder(@NonNull AdButtonBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return this.buttons.size();
    }

    @Override
    public int getItemViewType(int itemViewType) {
        // The parameter is an adapter position, not a view type. For example, a button with type
        // "invite_friend" at position 2 yields 1; any other type yields 0.
        AdModelButton adModelButtons = this.buttons.get(itemViewType);
        return "invite_friend".equals(adModelButtons.type) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdModelButton adModelButtons = this.buttons.get(position);
        // A null entry returns early, so the recycled holder keeps showing whatever it was last
        // bound to.
        if (adModelButtons == null) {
            return;
        }
        // An invite_friend row with an empty rafBonus fails this test. As a RafButtonViewHolder it
        // also fails the next test, so nothing is bound to it.
        if ((viewHolder instanceof AdButtonAdapter.RafButtonViewHolder) && !TextUtils.isEmpty(adModelButtons.rafBonus)) {
            AdButtonAdapter.RafButtonViewHolder holderAds = (AdButtonAdapter.RafButtonViewHolder) viewHolder;

            holderAds.binding.setViewModel(this.listener);
            holderAds.binding.setButton(adModelButtons);
            holderAds.binding.setLabel(adModelButtons.rafBonus);
        } else if (viewHolder instanceof AdButtonAdapter.AdButtonViewHolder) {
            AdButtonAdapter.AdButtonViewHolder holderAds2 = (AdButtonAdapter.AdButtonViewHolder) viewHolder;

            holderAds2.binding.setAdItem(this.listener);
            holderAds2.binding.setButton(adModelButtons);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {

        // Must agree with getItemViewType: 1 is the only value that gets the hub_ad_button_raf
        // layout.
        if (itemViewType == 1) {
            return new AdButtonAdapter.RafButtonViewHolder(
                    (AdButtonBinding3) DataBindingUtil.inflate(this.inflater, R.layout.hub_ad_button_raf, viewGroup, false));
        }
        return new AdButtonAdapter.AdButtonViewHolder(
                (AdButtonBinding) DataBindingUtil.inflate(this.inflater, R.layout.hub_ad_button, viewGroup, false));
    }
}
