/*
 * List view holder for a card that hosts an embedded "poppers" web view. The constructor routes
 * card clicks to this holder and builds a NowPlayingNotification as the popper controller over the
 * web view and its container. It also builds a PoppersWebController that uses that controller as
 * its integration and the given service as its event sink. bind attaches the host controller to a
 * YelpCardItem's view model and subscribes on the io scheduler to the "magicwords2" instance,
 * delivering results on the main thread to PoppersInstanceObserver. launchHubSearch and
 * showLoadingError are static helpers that act on a given holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.app.poppers.sdk.data.PoppersSize;
import com.obnezo.app.poppers.sdk.data.PoppersTarget;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

import org.json.JSONException;

public class MagicWordsViewHolder extends HubSwipeViewHolder {
    public final PoppersBinding5 binding;
    public PopperPresenter popperController;
    public MessagePlaceholderHandler magicWordsService;
    public PoppersWebController hostController;

    public MagicWordsViewHolder(PoppersBinding5 poppersBinding, Activity activity, @NonNull PermissionRequester permissionRequester, MessagePlaceholderHandler magicWordsService, FlexibleAdapter flexibleAdapter) {
        super(poppersBinding.getRoot(), flexibleAdapter);
        this.binding = poppersBinding;
        // This holder is registered as the click listener for the whole card.
        poppersBinding.card.setOnClickListener(this);
        this.popperController = new NowPlayingNotification(activity, permissionRequester, poppersBinding.poppers.getWebview(), poppersBinding.poppers.getContainer());
        this.magicWordsService = magicWordsService;
        PoppersWebController poppersWebController = new PoppersWebController(poppersBinding.poppers);
        this.hostController = poppersWebController;
        poppersWebController.setIntegration(this.popperController);
        PoppersWebController poppersWebController2 = this.hostController;
        // The event sink is assigned directly on the controller after the integration is set, and
        // both refer to objects built or received in this constructor.
        poppersWebController2.eventSink = magicWordsService;
    }

    public static void launchHubSearch(MagicWordsViewHolder magicWordsViewHolder, PoppersInstanceDescriptor poppersInstanceDescriptor, YelpCardItem yelpCardItem) throws UnsupportedEncodingException, JSONException {
        Objects.requireNonNull(magicWordsViewHolder);
        // All later edits go to the object returned by copy(), not to the descriptor that was
        // passed in.
        PoppersInstanceDescriptor poppersInstanceDescriptorCopy = poppersInstanceDescriptor.copy();
        poppersInstanceDescriptorCopy.userId = yelpCardItem.user.id;
        poppersInstanceDescriptorCopy.target = PoppersTarget.HUB_SEARCH;
        poppersInstanceDescriptorCopy.size = PoppersSize.FULLSCREEN;
        JsonObject jsonObject = new JsonObject();
        // The query is sent as JSON and URL-encoded in UTF-8. For example, the key pizza gives the
        // suffix ?__createDisplayArgs=%7B%22searchQuery%22%3A%22pizza%22%7D.
        jsonObject.addProperty("searchQuery", yelpCardItem.key);
        StringBuilder sb = new StringBuilder();
        sb.append(poppersInstanceDescriptorCopy.url);
        sb.append("?__createDisplayArgs=");
        sb.append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));
        poppersInstanceDescriptorCopy.url = sb.toString();
        // When createDisplay returns true nothing else happens. Otherwise the same descriptor is
        // loaded into the item's presenter as a fallback.
        if (magicWordsViewHolder.popperController.createDisplay(poppersInstanceDescriptorCopy)) {
            return;
        }
        yelpCardItem.presenter.load(poppersInstanceDescriptorCopy, null, null, false, false, yelpCardItem.model);
    }

    public static void showLoadingError(MagicWordsViewHolder magicWordsViewHolder, PopperViewModel popperViewModel) {
        Objects.requireNonNull(magicWordsViewHolder);
        // A null view model means nothing is shown or changed.
        if (popperViewModel != null) {
            Context context = magicWordsViewHolder.binding.poppers.getContext();
            String string = context.getString(R.string.popper_content_loading_error, context.getString(R.string.magic_words));
            popperViewModel.errorMessage = string;
            // Observers are told about the new error message before the loading state changes.
            popperViewModel.notifyPropertyChanged(228);
            // Loading is switched off only when the formatted message is non-empty.
            if (TextUtils.isEmpty(string)) {
                return;
            }
            popperViewModel.setLoading(false);
        }
    }

    @Override
    public void bind(BaseFlexibleItem baseFlexibleItem) {
        // The item is stored for every type, but only a YelpCardItem gets a controller, a view
        // model and a subscription.
        this.item = baseFlexibleItem;
        if (baseFlexibleItem instanceof YelpCardItem) {
            YelpCardItem yelpCardItem = (YelpCardItem) baseFlexibleItem;
            PopperViewModel popperViewModel = yelpCardItem.presenter;
            popperViewModel.controller = this.hostController;
            this.binding.poppers.setViewModel(popperViewModel);
            // A new subscription is made on each bind. Lookup work runs on AppSchedulers.io and
            // the result is delivered on the main thread.
            this.magicWordsService.sender.observeInstance("magicwords2").subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new PoppersInstanceObserver(this, yelpCardItem));
        }
    }
}
