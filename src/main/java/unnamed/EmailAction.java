/*
 * A contact-detail row for an e-mail address; clicking it opens a mail composer addressed to the
 * row's subtitle.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class EmailAction extends BaseItemViewModel {

    public ComposeListener listener;

    public EmailAction(String title, String subtitle, DisplayDetails contactInfo, ComposeListener listener) {
        super(title, subtitle, contactInfo);
        this.listener = listener;
    }

    @Override
    public void onItemClick() {
        // A null listener makes the click do nothing. A non-null one must be a
        // ContactDetailViewModel, since its activity is what starts the intent.
        ComposeListener listener = this.listener;
        if (listener != null) {
            String email = subtitle;
            BaseViewModel viewModel = (ContactDetailViewModel) listener;
            try {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                viewModel.activity.startActivity(intent);
            } catch (Exception e) {
                // no e-mail app available; ignored
            }
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Declares no methods; the listener is used only through the cast in onItemClick.
     */
    public interface ComposeListener {}
}
