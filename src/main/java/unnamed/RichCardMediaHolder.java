/*
 * Card view holder for rich-card media. The constructor sets the card background and sizes the
 * media stub from dimension resources, and bind passes GifCardItem items to the stub's binding.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintSet;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class RichCardMediaHolder extends CardItemViewHolder {

    public GifBindingBase binding2;

    public RichCardMediaHolder(KoalaHubVideoBinding binding,
                               FlexibleAdapter adapter) {
        super(binding, adapter, true);
        binding.card.setBackgroundResource(R.drawable.koala_hub_rich_card_bg);

        // Clones the container's current constraints, so only the stub's width and height change
        // when the set is reapplied.
        ConstraintSet set = new ConstraintSet();
        set.clone(this.binding.container);
        set.constrainHeight(R.id.media_content_stub,
                (int) binding.getRoot().getContext().getResources()
                        .getDimension(R.dimen.koala_hub_media_pic_h));
        set.constrainWidth(R.id.media_content_stub,
                (int) binding.getRoot().getContext().getResources()
                        .getDimension(R.dimen.koala_hub_media_pic_w));
        set.applyTo(this.binding.container);
    }

    @Override
    public void bind(BaseFlexibleItem item) {
        super.bind(item);
        // The cast runs for every item, so the stub's binding must be a GifBindingBase even when
        // the item is not a GifCardItem.
        binding2 =(GifBindingBase)this.binding.mediaStub.getBinding();
        if (item instanceof GifCardItem){
            binding2.setViewModel(((GifCardItem) item));
        }
    }
}
