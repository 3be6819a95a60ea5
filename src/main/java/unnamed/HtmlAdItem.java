package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

/**
 * Home-list ad whose content is an HTML page (content type and ad type "html"): the ad's url shown
 * in a WebView (ResultMapper5 builds it only where WebView is available). Its impression is
 * reported once, the first time the card is shown.
 */
public class HtmlAdItem extends AdListItem {
    public final EventTracker eventTracker;
    public boolean shown = false;

    public HtmlAdItem(@NonNull BaseActivity activity, EventTracker eventTracker, @NonNull User user, @NonNull AdController adController, @NonNull AdModel adModel) {
        super(activity, user, adController, adModel);
        this.eventTracker = eventTracker;
    }

    public static class HtmlAdViewHolder extends HubSwipeViewHolder<BaseFlexibleItem> {
        public final WebViewBinding binding;

        public HtmlAdViewHolder(WebViewBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }

        @Override
        public void setItem(BaseFlexibleItem item) {
            super.setItem(item);
            if (item instanceof HtmlAdItem) {
                binding.setUrl(((HtmlAdItem) item).adModel.url);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_warmup_fragment;
    }

    @Override
    public int getType() {
        return 24;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HtmlAdViewHolder((WebViewBinding) DataBindingUtil.bind(view), adapter);
    }

    @Override
    public void onShown() {
        if (!shown) {
            shown = true;
            adController.reportAdShown(adModel.getAdId());
        }
    }
}
