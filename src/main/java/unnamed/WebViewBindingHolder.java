/*
 * Row holder for a chat message shown in an embedded web view. The constructor wires a
 * WebController to the row's web view and container and links it into a PoppersWebController that
 * reports to the click handler. bind sets the message on the binding. Only poppers messages then
 * have their helper pointed at this row's controller and their attachment processed.
 */
package unnamed;

import android.app.Activity;

public class WebViewBindingHolder extends ChatRowViewHolder {
    public ChatPoppersItemBinding binding;
    public PoppersWebController webBridge;
    public WebController webController;

    public WebViewBindingHolder(ChatPoppersItemBinding binding, PermissionRequester permissionRequester,
                         Activity context, MessagePlaceholderHandler clickHandler) {
        super(binding.getRoot());
        this.binding = binding;
        webController = new WebController(context, permissionRequester,
                binding.poppers.getWebview(),
                binding.poppers.getContainer());
        webBridge = new PoppersWebController(binding.poppers);
        webBridge.setIntegration(webController);
        webBridge.eventSink = clickHandler;
    }

    @Override
    public void bind(ChatRowViewModel viewModel) {
        ChatMessageViewModel2 messageModel = (ChatMessageViewModel2) viewModel;
        binding.setPopper(messageModel);
        // Other message types only get setPopper, and webController keeps whatever card context it
        // had before.
        if (messageModel instanceof PoppersChatMessage) {
            PoppersChatMessage popperChatMessage = (PoppersChatMessage) messageModel;
            // These are reassigned on every bind, so the controller and card context follow the
            // message this row shows now.
            popperChatMessage.poppersHelper.controller = webBridge;
            webController.cardContext = messageModel.chatContext.cardContext;
            binding.poppers.setViewModel(popperChatMessage.poppersHelper);
            binding.poppers.getWebview().setOnLongClickListener(messageModel.longClickListener);
            popperChatMessage.processAttachment(messageModel.chatMessage.attachment.getStringData(3));
        }
    }
}
