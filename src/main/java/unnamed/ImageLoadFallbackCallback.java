/*
 * Reacts to an avatar image load. Success does nothing. An error is printed and then either
 * retried with the fallback URL on the same view or ends with the view hidden.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class ImageLoadFallbackCallback implements AvatarDrawable {
    public final String fallbackUrl;
    public final ImageView imageView;
    public final boolean useCache;

    public ImageLoadFallbackCallback(String fallbackUrl, ImageView imageView, boolean useCache) {
        this.fallbackUrl = fallbackUrl;
        this.imageView = imageView;
        this.useCache = useCache;
    }

    @Override
    public void onSuccess() { }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
        // TextUtils.isEmpty treats null and "" alike, so both hide the view; INVISIBLE keeps the
        // view's layout space.
        if (!TextUtils.isEmpty(fallbackUrl)) {
            BindingAdapters.loadAvatar(ImageLoader3.getInstance(), imageView, fallbackUrl, useCache);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
