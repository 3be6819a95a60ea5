/*
 * Chat row holder for a web-based popper message. The constructor builds one WebViewBridge over
 * the view's web view and container, and one PoppersWebController that integrates it and sends
 * events to the placeholder handler. Both are reused for every row bound. bind sets the item, and
 * for a PoppersChatMessage points its helper and web callback at these controllers. It then either
 * processes the attachment's string data, or closes the controller and loads the attachment
 * thumbnail through the popper view model.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

public class WebViewMessageHolder extends ChatRowViewHolder {
    public PoppersMessageBinding binding;
    public PoppersWebController mediaController;
    public WebViewBridge webViewController;

    public WebViewMessageHolder(PoppersMessageBinding poppersMessageBinding, PermissionRequester permissionRequester, Activity activity, MessagePlaceholderHandler messagePlaceholderHandler) {
        super(poppersMessageBinding.getRoot());
        this.binding = poppersMessageBinding;
        this.webViewController = new WebViewBridge(activity, permissionRequester, poppersMessageBinding.poppersView.getWebview(), poppersMessageBinding.poppersView.getContainer());
        PoppersWebController poppersWebController = new PoppersWebController(poppersMessageBinding.poppersView);
        this.mediaController = poppersWebController;
        poppersWebController.setIntegration(this.webViewController);
        this.mediaController.eventSink = messagePlaceholderHandler;
    }

    @Override
    public void bind(ChatRowViewModel baseViewModel2) {
        // The cast is unchecked, so rows of another type throw ClassCastException; a non-popper
        // ChatMessageViewModel2 only gets its item set.
        ChatMessageViewModel2 chatMessageViewModel2 = (ChatMessageViewModel2) baseViewModel2;
        this.binding.setItem(chatMessageViewModel2);
        if (chatMessageViewModel2 instanceof PoppersChatMessage) {
            PoppersChatMessage poppersChatMessage = (PoppersChatMessage) chatMessageViewModel2;
            // Rows are recycled, so each bind re-points the message's helper and web callback at
            // this holder's controllers.
            poppersChatMessage.poppersHelper.controller = this.mediaController;
            this.webViewController.webCallback = chatMessageViewModel2.chatContext.webCallback;
            this.binding.poppersView.setViewModel(poppersChatMessage.poppersHelper);
            this.binding.poppersView.getWebview().setOnLongClickListener(chatMessageViewModel2.longClickListener);
            String stringData = chatMessageViewModel2.chatMessage.attachment.getStringData(3);
            // Non-empty string data is handled by processAttachment and ends the bind.
            if (!TextUtils.isEmpty(stringData)) {
                poppersChatMessage.processAttachment(stringData);
                return;
            }
            this.mediaController.close(true);
            Uri uri = chatMessageViewModel2.chatMessage.attachment.thumbnailUri;
            PopperViewModel popperViewModel = poppersChatMessage.poppersHelper;
            BaseActivity baseActivity = chatMessageViewModel2.activity;
            popperViewModel.url = null;
            popperViewModel.descriptor = null;
            popperViewModel.contentUri = uri;
            popperViewModel.refresh(baseActivity);
        }
    }
}
