package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialpad's ad bar: one web ad per item (its url loaded as BindingAdaptersKt.loadAdWebView
 * does, which reports clicks to the ad controller), at most the view model's maxAdWidth wide and
 * as tall as the ad's aspect ratio makes it. The binding fills items from the view model's ads.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.AdViewHolder> {
    public final BaseActivity activity;
    public final DialPadAdsViewModel viewModel;
    public final AdController adController;
    public final List<AdModel> items = new ArrayList<>();

    public SuggestionAdapter(BaseActivity activity, DialPadAdsViewModel viewModel, AdController adController) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.adController = adController;
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final WebView webView;

        public AdViewHolder(@NonNull WebView webView) {
            super(webView);
            this.webView = webView;
        }
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WebView webView = new WebView(parent.getContext());
        webView.setLayoutParams(new RecyclerView.LayoutParams((int) viewModel.maxAdWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(webView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        AdModel ad = items.get(position);
        ViewGroup.LayoutParams params = holder.webView.getLayoutParams();
        params.width = (int) viewModel.maxAdWidth;
        // A missing ratio leaves the height to the page.
        params.height = ad.aspectRatio > 0 ? (int) (viewModel.maxAdWidth / ad.aspectRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.webView.setLayoutParams(params);
        // The view model's controller is injected after it builds this adapter.
        BindingAdaptersKt.loadAdWebView(holder.webView, null, ad, adController != null ? adController : viewModel.adController);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
