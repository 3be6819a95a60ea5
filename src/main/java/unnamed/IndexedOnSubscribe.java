package unnamed;

import android.widget.TextView;

import com.obnezo.app.login.LoginActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The login screen's "continue" stream: emits the login view model each time the phone number
 * field reports the keyboard action imeAction (EditorInfo.IME_ACTION_NEXT is 5). The listener is
 * taken off the field when the subscription ends.
 */
public final class IndexedOnSubscribe implements ObservableOnSubscribe<DialogItem> {
    public final DialogItem model;
    public final int imeAction;

    public IndexedOnSubscribe(DialogItem model, int imeAction) {
        this.model = model;
        this.imeAction = imeAction;
    }

    @Override
    public void subscribe(ObservableEmitter<DialogItem> emitter) {
        final TextView input = ((LoginActivity) model.activity).binding.phoneInput;
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != imeAction) {
                return false;
            }
            emitter.onNext(model);
            return true;
        });
        emitter.setCancellable(() -> input.setOnEditorActionListener(null));
    }
}
