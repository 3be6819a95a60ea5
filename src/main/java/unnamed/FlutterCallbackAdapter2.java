package unnamed;


import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.BiFunction;

/**
 * Each interface method casts target to its own type, so an instance works only through the method
 * matching the target it was built with. The type field matters only in onMessage. (An AppLovin SDK
 * lambda and an ExoPlayer analytics-listener lambda that the shrinker had merged in here stay with
 * the served libraries.)
 */
public final class FlutterCallbackAdapter2 implements BiFunction,
        BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {

    /**
     * Flag to distinguish the type of callback
     */
    public final int type;

    /**
     * Reference to the callback object
     */
    public final Object target;

    public FlutterCallbackAdapter2(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object t1, Object t2) {
        // This writes into the LookupState held as target and returns that same instance, so every
        // combined emission shares one object.
        InviteViewModel.LookupState finalState = (InviteViewModel.LookupState) target;
        DisplayDetails contact = (DisplayDetails) t1;
        InviteFriendState state = (InviteFriendState) t2;

        finalState.contact = contact;
        finalState.invite = state;

        return finalState;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Type 3 goes to the Firebase user API. Every other value, not just one, goes to the
        // in-app purchase API.
        switch (this.type) {
            case 3:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.o((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) this.target, message, reply);
                return;
            default:
                Messages.InAppPurchaseApi.j((Messages.InAppPurchaseApi) this.target, message, reply);
        }
    }

    @Override
    public void reply(Object value) {
        GeneratedAndroidWebView.WebChromeClientFlutterApi.a((GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply) this.target, value);
    }
}
