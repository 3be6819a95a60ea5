package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Click listener that passes its fixed URI, with the clicked view's context, to
 * LiveChatUtil.handleUri on each click.
 */
public class UriClickListener implements View.OnClickListener {
    public final String uri;

    public UriClickListener(BrandedCardView.ActionsAdapter actionsAdapter, String uri) {
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        LiveChatUtil.handleUri(view.getContext(), uri);
    }
}
