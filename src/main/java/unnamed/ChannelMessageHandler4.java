/*
 * Answers messages from a Flutter BasicMessageChannel by passing them to one host handler chosen
 * by kind. Kind 0 asks a wakelock handler whether it is enabled and replies with a map. Kind 1
 * hands message and reply to the static m method of FirebaseAuthHostApi, and every other kind goes
 * to the static c method of CookieManagerHostApi. handler is cast on each message, so its type
 * must match kind or a ClassCastException is thrown.
 */
package unnamed;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.HashMap;
import java.util.Map;

public final class ChannelMessageHandler4 implements BasicMessageChannel.MessageHandler {
      public final int kind;
      public final Object handler;
      public ChannelMessageHandler4(Object handler, int kind){
          this.kind = kind;
          this.handler = handler;
      }
      @Override
      public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
          switch (kind) {
              case 0: {
                  WakelockChannel.WakelockHandler wakelockHandler = (WakelockChannel.WakelockHandler) handler;
                  Map<String, Object> wrapped = new HashMap<>();
                  // Errors, runtime exceptions and a missing activity from isEnabled go back as an "error" entry
                  // instead of escaping. The reply map then holds either "result" or "error". The
                  // message is ignored.
                  try {
                      var result = wakelockHandler.isEnabled();
                      wrapped.put("result", result);
                  } catch (Error | RuntimeException | NoActivityException exception) {
                      wrapped.put("error", WakelockChannel.errorToMap(exception));
                  }
                  // reply runs after the catch, so the Dart side gets an answer even when
                  // isEnabled fails.
                  reply.reply(wrapped);
                  return;
              }
              case 1:
                  GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.m(
                          (GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) handler, message, reply);
                  return;
              default:
                  GeneratedAndroidWebView.CookieManagerHostApi.c(
                          (GeneratedAndroidWebView.CookieManagerHostApi) handler, message, reply);
                  return;
          }
      }
  }
