/*
 * Runs the chat input bar: a text field, a send button that swaps places with a record button, an
 * emoji toggle, attachment buttons, and a panel under the input that holds a keyboard placeholder,
 * an emoji picker or a sticker picker. Text, audio notes and stickers go to the conversation
 * manager for the chat fragment's current conversation, and they are dropped while the fragment is
 * inactive or has no conversation id. The bottomFragment field records which panel is shown, and
 * the emoji, sticker and back actions use it to decide whether to open a panel or return to the
 * keyboard. onResume and onPause work as a pair: resume registers the keyboard and back-press
 * listeners, starts audio and restores the draft for the conversation, and pause undoes each of
 * these and saves the draft.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioNoteListener;
import com.obnezo.app.audio.AudioNoteManager;
import unnamed.KeyboardFragment;
import com.obnezo.app.emojis.EmojiClickedListener;
import com.obnezo.app.emojis.EmojiFragment;
import com.obnezo.app.emojis.EmojiItem;
import com.obnezo.app.stickers.StickerClickedListener;
import com.obnezo.app.stickers.StickerFragment;
import com.obnezo.app.stickers.StickerItem;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.KeyboardListener;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.OnBackPressedListener;
import com.obnezo.app.util.PreferencesStorage;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatInputHandlerImpl extends ChatInputHandler implements AudioNoteListener,
    ChatEditTextListener, EmojiClickedListener, StickerClickedListener, KeyboardListener, OnBackPressedListener {

  private static final String TAG = "app_" + ChatInputHandler.class.getSimpleName();

  /**
   * Minimum gap in milliseconds between two typing notifications for the same conversation.
   */
  private static final long TYPING_DELAY = 3000L;

  /**
   * Conversation and time of the last typing notification sent; a different conversation sends at
   * once whatever the time, and setting lastTypedTime to 0 makes the next keystroke send.
   */
  private String lastTypedConvId;
  private long lastTypedTime;

  private AudioNoteManager audioNoteManager;

  private ImageButton recordButton;
  private Button sendButton;
  private ChatEditText chatEditText;
  private ImageButton emojiButton;
  /**
   * Panel currently committed into fragment_container, or null when none; its type decides how the
   * emoji and sticker buttons toggle and whether back is consumed.
   */
  private Fragment bottomFragment;

  private String poprunListenerId;
  private String poprunLastRequestId;

  private String poprunLastInstanceId;

  public ChatInputHandlerImpl(@NonNull ChatFragmentParent chatFragmentParent,
      @NonNull ChatFragment chatFragment) {
    super(chatFragmentParent, chatFragment);
    // init looks up every control in the fragment's view, so the fragment must have created its
    // view before this handler is built.
    init(chatFragment.getView());
  }

  /**
   * Closing with true also removes any open panel, so after a pause the panel is gone and the
   * draft is saved under the key "chat-" plus the conversation id.
   */
  @Override
  public final void onPause() {
    // Hide keyboard on pause.
    closeKeyboard(true);
    // We don't handle keyboard listener when we're not active (avoid unnecessary invocation
    // of KeyboardHandler).
    keyboardHandler.setKeyboardListener(null);
    // On pause we make parent => null to restore default on back press behavior.
    chatParent.setOnBackPressedListener(null);
    // Release any audio recording resources.
    audioNoteManager.release();
    // Remember text that user may have typed.
    saveEditText();
  }

  /**
   * The draft is restored from the same key that onPause saved, before the text field takes focus.
   */
  @Override
  public final void onResume() {
    // Listen for keyboard changes again.
    keyboardHandler.setKeyboardListener(this);
    // Reset time so typing event works as expected.
    lastTypedTime = 0;
    // Handle back presses.
    chatParent.setOnBackPressedListener(this);
    // Init recording/playing data.
    audioNoteManager.init();
    // Restore text user may have typed.
    restoreEditText();
    // Focus on text input view.
    chatEditText.requestFocus();
  }

  @Override
  public final void closeKeyboard() {
    closeKeyboard(true);
  }

  @Override
  public final void onChatSizeChanged(int chatInputSize) {
    // For example, a size of 0 shows the record button and a size of 1 or more shows the send
    // button; every size change may also send a typing notification.
    boolean sendButtonVisible = chatInputSize > 0;
    showSendButton(sendButtonVisible);
    handleTyping();
  }

  /**
   * Keeps exactly one of the send and record buttons visible.
   */
  private void showSendButton(boolean sendButtonVisible) {
    if (sendButtonVisible) {
      sendButton.setVisibility(View.VISIBLE);
      recordButton.setVisibility(View.GONE);
    } else {
      sendButton.setVisibility(View.GONE);
      recordButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Example: a keystroke at 10000 ms sends, one at 12000 ms is skipped because 2000 < 3000, and
   * one at 13000 ms sends because 3000 >= 3000.
   */
  private void handleTyping() {
    if (chatFragment.isActive()) {
      String conversationId = chatFragment.getConversationId();
      if (!TextUtils.isEmpty(conversationId)) {
        long timeNow = System.currentTimeMillis();
        if (!conversationId.equals(lastTypedConvId) || timeNow - lastTypedTime >= TYPING_DELAY) {
          lastTypedTime = timeNow;
          lastTypedConvId = conversationId;
          AppManager.getConversationManager().setTyping(conversationId, true);
        }
      }
    }
  }

  @Override
  public final boolean onChatSendPressed() {
    handleSendButton();
    // Reports the action as consumed even when handleSendButton sends nothing.
    return true;
  }

  @Override
  public final boolean onChatBackPressed() {
    return onBackPressed();
  }

  @Override
  public final void onChatClicked() {
    // Clicking the text field brings up the system keyboard, so reset the keyboard state.
    keyboardHandler.init();
    // The system keyboard is now up, so the button goes back to the emoji icon.
    setEmojiIcon(true);
  }

  @Override
  public final void onRecordingError(Exception e) {
    chatFragment.showToast(R.string.app_audio_recording_error);
  }

  @Override
  public final void onPressTooShort() {
    chatFragment.showToast(R.string.app_press_longer);
  }

  @Override
  public final void onStartRecording() {
    // Hide Edit Text when start recording audio so we make more space for other controls.
    chatEditText.setVisibility(View.GONE);
  }

  @Override
  public final void onCancelRecording() {
    // Show edit text again.
    chatEditText.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onSendAudioNote(Uri audioUri) {
    if (chatFragment.isActive()) {
      // Show edit text again.
      chatEditText.setVisibility(View.VISIBLE);
      // Auto-send recorded audio clip.
      String conversationId = chatFragment.getConversationId();
      // With no conversation id the clip is not sent and the user sees no message.
      if (!TextUtils.isEmpty(conversationId)) {
        AppManager.getConversationManager().sendDataAttachment(conversationId,
            "audio/mp4", audioUri, null);
      }
    }
  }

  @Override
  public final void onPlayingError(int manager, int what, Exception e) {
    chatFragment.showToast(R.string.app_audio_playing_error);
  }

  /**
   * Once the keyboard height is known, the placeholder keyboard panel replaces whatever panel is
   * in the container.
   */
  @Override
  public final void onKeyboardCalculated(int keyboardHeight) {
    showKeyboardFragment();
  }

  @Override
  public final void onKeyboardFullScreen() {
    // Only the keyboard placeholder is removed; an emoji or sticker panel stays open.
    if (bottomFragment != null && bottomFragment instanceof KeyboardFragment) {
      removeFragment();
    }
  }

  /**
   * The audio note manager gets the first chance to consume back; if it does not, an open panel is
   * closed and back is consumed, and with no panel the method returns false so default back
   * handling runs.
   */
  @Override
  public final boolean onBackPressed() {
    if (!audioNoteManager.onBackPressed()) {
      // Back button pressed with keyboard, emoji or sticker panel showing.
      if (bottomFragment != null) {
        closeKeyboard(true);
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void onStickerClicked(StickerItem item) {
    if (chatFragment.isActive()) {
      String conversationId = chatFragment.getConversationId();
      if (!TextUtils.isEmpty(conversationId)) {
        AppManager.getConversationManager().sendStickerAttachment(conversationId,
            item.mimeType, item.asset, null);
        // Each sticker that is sent is logged to tracking with its asset as the id.
        TrackingHandler.log("Chat Send_Sticker Action", "asset_id", item.asset);
      }
    }
  }

  @Override
  public final void onEmojiBackspaceClicked() {
    // Emoji input and backspace are ignored while the chat fragment is inactive.
    if (chatFragment.isActive()) {
      chatEditText.handleBackspace();
    }
  }

  @Override
  public final void onEmojiClicked(EmojiItem emojiItem) {
    if (chatFragment.isActive()) {
      chatEditText.addEmoji(emojiItem.getValue());
    }
  }

  /**
   * The emoji and sticker handlers pass false after committing their panel, so the panel and
   * bottomFragment are kept; true resets the icon and removes the panel. The system keyboard is
   * hidden in both cases.
   */
  final void closeKeyboard(boolean changeIcon) {
    keyboardHandler.init();
    if (changeIcon) {
      setEmojiIcon(true);
      removeFragment();
    }
    closeSoftKeyboard();
  }

  /**
   * Replaces an open emoji or sticker panel with the keyboard placeholder and then asks the system
   * to show the keyboard on the text field.
   */
  private void showKeyboard() {
    setEmojiIcon(true);
    keyboardHandler.init();
    showKeyboardFragment();
    showSoftKeyboard();
  }

  /**
   * The casts require the layout to use these widget types; any other type throws
   * ClassCastException when the handler is built.
   */
  private void init(View rootView) {
    audioNoteManager = new AudioNoteManager(chatFragment.getActivity(), rootView, this);

    recordButton = (ImageButton) rootView.findViewById(R.id.button_record);

    sendButton = (Button) rootView.findViewById(R.id.button_send);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleSendButton();
      }
    });

    chatEditText = (ChatEditText) rootView.findViewById(R.id.text_input);
    chatEditText.setChatEditTextListener(this);

    emojiButton = (ImageButton) rootView.findViewById(R.id.button_emoji);
    emojiButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleEmojiButton();
      }
    });

    // The camera and location buttons pass fixed codes to handleAddAttachment and then close the
    // keyboard and panel; the video button opens a source chooser instead.
    ImageButton cameraButton = (ImageButton) rootView.findViewById(R.id.attachment_camera);
    cameraButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        chatFragment.handleAddAttachment(1);
        closeKeyboard(true);
      }
    });

    ImageButton stickersButton = (ImageButton) rootView.findViewById(R.id.attachment_stickers);
    stickersButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleStickersButton();
      }
    });

    ImageButton videoButton = (ImageButton) rootView.findViewById(R.id.attachment_youtube);
    videoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showVideoSourceDialog();
      }
    });

    ImageButton locationButton = (ImageButton) rootView.findViewById(R.id.attachment_location);
    locationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        chatFragment.handleAddAttachment(7);
        closeKeyboard(true);
      }
    });
  }

  /**
   * Works as a toggle: a second press while the emoji panel is open returns to the keyboard.
   */
  final void handleEmojiButton() {
    if (bottomFragment != null && bottomFragment instanceof EmojiFragment) {
      showKeyboard();
    } else {
      keyboardHandler.init();
      FragmentManager fragmentManager = chatFragment.getChildFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // An emoji fragment already in the manager under the "emoji" tag is reused, and the listener
      // is set again because a reused instance may not have it.
      EmojiFragment emojiFragment = (EmojiFragment) fragmentManager.findFragmentByTag("emoji");
      if (emojiFragment == null) {
        emojiFragment = new EmojiFragment();
      }
      emojiFragment.setEmojiClickedListener(this);
      transaction.replace(R.id.fragment_container, emojiFragment, "emoji");
      transaction.commit();
      bottomFragment = emojiFragment;
      // false keeps the panel that was just committed while the system keyboard is hidden.
      closeKeyboard(false);
      // The keyboard icon shows that the next press returns to the keyboard.
      setEmojiIcon(false);
    }
  }

  private void setEmojiIcon(boolean show) {
    // true shows the emoji icon and false shows the keyboard icon.
    emojiButton.setImageResource((show ? R.drawable.emoji_btn : R.drawable.keyboard_btn));
  }

  final void handleSendButton() {
    if (chatFragment.isActive()) {
      // The text is trimmed, so "  hi  " is sent as "hi", and input that is only whitespace is
      // neither sent nor cleared.
      String text = chatEditText.getText().toString().trim();
      String conversationId = chatFragment.getConversationId();
      if (text.length() != 0 && !TextUtils.isEmpty(conversationId)) {
        // A recognised local command is not sent as a message, but the input is still cleared
        // below.
        if (!handleLocalCommand(text)) {
          String soundName = AppUtils.getSoundName(text);
          AppManager.getConversationManager().sendMessage(conversationId, text, soundName);
          TrackingHandler.log("Chat Send_Text_Message Action");
        }
        // Note we have to remove-set the text changed listener because the editText
        // gets cleared and removes selection and this will cause a new event.
        chatEditText.setChatEditTextListener(null);
        chatEditText.clearInput();
        chatEditText.setChatEditTextListener(this);
        // Zero makes the next keystroke send a typing notification at once.
        lastTypedTime = 0;
      }
    }
  }

  /**
   * Matches by prefix, so any text that starts with a command word is handled here; if no prefix
   * matches or the handler returns false, the text is sent as a normal message.
   */
  private boolean handleLocalCommand(String text) {
    boolean handleLocal = false;

    if (text.startsWith("/poprun")) {
      handleLocal = handlePoprunCommand(text);
    } else if (text.startsWith("/poptest")) {
      handleLocal = handlePoprunCommand(text + " YOUR_POPTEST_APP_ID");
    } else if (text.startsWith("/debuginfo")) {
      handleLocal = handleDebugInfo();
    } else if (text.startsWith("/callstart")) {
      handleLocal = handleCallMessageCommand(text, null);
    } else if (text.startsWith("/callcancel")) {
      handleLocal = handleCallMessageCommand(text, "action=cancel");
    }
    return handleLocal;
  }

  private boolean handleCallMessageCommand(String text, String jsonData) {
    String conversationId = chatFragment.getConversationId();
    if (TextUtils.isEmpty(conversationId)) {
      return false;
    }
    // Splits on single spaces, so "/callstart 555" yields the phone "555"; with no argument the
    // phone is null and JSONObject.put with a null value leaves "phone" out.
    String[] params = text.split(" ");
    // Only the phone parameter is taken from the command, without validation.
    String phone = params.length > 1 ? params[1] : null;
    JSONObject data = new JSONObject();
    // Placeholder values put into call data.
    try {
      data.put("phone", phone);
      data.put("time", 1466023289480L);
      data.put("turnPort", 1234);
      data.put("ani", "+1234567");
      data.put("p2pCallNumber", 4);
      data.put("callid", "p2p_1234567_1234567");
      data.put("outerIP", "127.0.0.1");
      data.put("dn", "+1234567");
      data.put("turnIP", "127.0.0.1");
      data.put("cid", true);
      data.put("outerPort", 10000);
    } catch (JSONException e) {
      // A JSON failure is only logged, and the call attachment is still sent with the fields put
      // so far.
      Log.w(TAG, e);
    }

    // jsonData is null for a start command and "action=cancel" for a cancel command.
    AppManager.getConversationManager().sendCallAttachment(conversationId,
        "chatmessage", data, null, jsonData);
    return true;
  }

  private boolean handlePoprunCommand(String text) {
    return false;
  }

  /**
   * Reads the preferences file named "idtm_" plus the package name, and any missing value becomes
   * "UNKNOWN".
   */
  private boolean handleDebugInfo() {
    String appInfo = AppUtils.getAppNameAndVersionInfo(chatFragment.getContext());
    String prefsName = "idtm_" + chatFragment.getContext().getPackageName();
    SharedPreferences prefs = chatFragment.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    String pushToken = prefs.getString("push_token", "UNKNOWN");
    String pushId = prefs.getString("push_app_id", "UNKNOWN");
    ConversationManager conversationManager = AppManager.getConversationManager();
    // Send info for app and push
    conversationManager.sendMessage(chatFragment.getConversationId(), "Your device is:", null);
    conversationManager.sendMessage(chatFragment.getConversationId(),
        AppUtils.getDeviceInfo().replace(" ", "\n"), null);
    conversationManager.sendMessage(chatFragment.getConversationId(), "Your app is:", null);
    conversationManager.sendMessage(chatFragment.getConversationId(), appInfo, null);
    conversationManager.sendMessage(chatFragment.getConversationId(), "Your user id:", null);
    conversationManager.sendMessage(chatFragment.getConversationId(),
        AppManager.getUserManager().getUser().id, null);
    conversationManager.sendMessage(chatFragment.getConversationId(), "Your app id for push is:", null);
    conversationManager.sendMessage(chatFragment.getConversationId(), pushId, null);
    conversationManager.sendMessage(chatFragment.getConversationId(), "Your push token is:", null);
    conversationManager.sendMessage(chatFragment.getConversationId(), pushToken, null);
    return true;
  }

  /**
   * Offers three choices with ids 1, 2 and 3, and sets the chat fragment as the dialog's target so
   * the dialog can report the choice to it.
   */
  final void showVideoSourceDialog() {
    Resources res = chatFragment.getResources();
    ArrayList<ListDialogItem> options = new ArrayList<>();
    options.add(new ListDialogItem(1,
        res.getString(R.string.app_videoselect_camera)));
    options.add(new ListDialogItem(2,
        res.getString(R.string.app_videoselect_gallery)));
    options.add(new ListDialogItem(3,
        res.getString(R.string.app_videoselect_youtube)));
    ListDialogFragment newFragment = ListDialogFragment.newInstance(options,
        res.getString(R.string.app_title_select_video_source), 0, null);
    newFragment.setTargetFragment(chatFragment, 0);
    // Shown on the activity's support fragment manager, not on the chat fragment's child manager.
    newFragment.show(chatFragment.getActivity().getSupportFragmentManager(), "list_dialog");
  }

  /**
   * The transaction is committed even when there is nothing to remove, and bottomFragment is
   * always cleared.
   */
  private void removeFragment() {
    FragmentTransaction transaction = chatFragment.getChildFragmentManager().beginTransaction();
    if (bottomFragment != null) {
      transaction.remove(bottomFragment);
    }
    transaction.commit();
    bottomFragment = null;
  }

  private void showSoftKeyboard() {
    InputMethodManager manager = (InputMethodManager)
        chatFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Shows the keyboard only when the input service and the text field are both present.
    if (manager != null && chatEditText != null) {
      manager.showSoftInput(chatEditText, 0);
      chatEditText.requestFocus();
    }
  }

  private void closeSoftKeyboard() {
    KeyboardHider.hideKeyboard(chatFragment.getActivity());
  }

  /**
   * Creates a new placeholder each time, which replaces any panel in the container.
   */
  private void showKeyboardFragment() {
    FragmentTransaction transaction = chatFragment.getChildFragmentManager().beginTransaction();
    KeyboardFragment keyboardFragment = new KeyboardFragment();
    transaction.replace(R.id.fragment_container, keyboardFragment, "keyboard");
    transaction.commit();
    bottomFragment = keyboardFragment;
  }

  final void handleStickersButton() {
    // Unlike the emoji button, this always restores the emoji icon first, because the sticker
    // panel does not use the keyboard icon.
    setEmojiIcon(true);
    if (bottomFragment != null && bottomFragment instanceof StickerFragment) {
      showKeyboard();
    } else {
      keyboardHandler.init();
      FragmentManager fragmentManager = chatFragment.getChildFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // A sticker fragment already in the manager under the "stickers" tag is reused, and its
      // listener is set again.
      StickerFragment stickerFragment = (StickerFragment)
          fragmentManager.findFragmentByTag("stickers");
      if (stickerFragment == null) {
        stickerFragment = new StickerFragment();
      }
      stickerFragment.setStickerClickedListener(this);
      transaction.replace(R.id.fragment_container, stickerFragment, "stickers");
      transaction.commit();
      bottomFragment = stickerFragment;
      closeKeyboard(false);
    }
  }

  private void handlePopperOpen(@NonNull String instanceId,
      @NonNull String result, @Nullable String error) {
    if (!TextUtils.isEmpty(chatFragment.getConversationId())) {
      User user = AppManager.getUserManager().getUser();
      if (user != null && user.id == null) {

      }
    }
  }

  private void handlePopperAppDescriptorsResult(String requestId) {

  }

  private void handlePopperAppDescriptorResult(String requestId) {
  }

  @Override
  public final void restoreEditText() {
    String inputData = null;
    String conversationId = chatFragment.getConversationId();
    // With no conversation id, inputData stays null and the record button is shown.
    if (!TextUtils.isEmpty(conversationId)) {
      String inputKey = "chat-" + conversationId;
      inputData = PreferencesStorage.getString(chatFragment.getActivity(), inputKey, null);
    }
    // The listener is detached while the draft is set, so restoring it does not count as typing;
    // the send button state is then set from the restored text.
    chatEditText.setChatEditTextListener(null);
    chatEditText.setInput(inputData);
    chatEditText.setChatEditTextListener(this);
    showSendButton(!TextUtils.isEmpty(inputData));
  }

  @Override
  public final void saveEditText() {
    // The untrimmed text is stored, including an empty string, and it overwrites any earlier draft
    // for this conversation.
    String conversationId = chatFragment.getConversationId();
    if (!TextUtils.isEmpty(conversationId)) {
      String input = chatEditText.getText().toString();
      String inputKey = "chat-" + conversationId;
      PreferencesStorage.storeString(chatFragment.getActivity(), inputKey, input);
    }
  }
}
