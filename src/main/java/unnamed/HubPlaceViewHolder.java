package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

/**
 * Holder of a hub card whose last message is a shared place: the rich card frame, with the place's
 * media bound through the card's media stub (CardItemViewHolder), whose binding gets the card.
 */
public class HubPlaceViewHolder extends CardItemViewHolder {

    public HubPlaceViewHolder(KoalaHubVideoBinding binding, FlexibleAdapter adapter) {
        super(binding, adapter, true);
        binding.card.setBackgroundResource(R.drawable.koala_hub_rich_card_bg);
    }

    @Override
    public void bind(BaseFlexibleItem item) {
        super.bind(item);
        if (item instanceof HubPlaceCardItem) {
            ((ProfileBinding2) binding.mediaStub.getBinding()).setProfile((HubPlaceCardItem) item);
        }
    }
}
