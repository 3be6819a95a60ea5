/*
 * A Runnable that picks one of four actions by the integer type and applies it to target and
 * argument, casting both to the types that action expects.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt$configUpdates$1$registration$1;
import com.zoho.livechat.android.models.SalesIQArticleCategory;

import java.util.ArrayList;
import java.util.Hashtable;

public final class DispatchRunnable30 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                // Types 0, 1 and 2 each hand target and argument to a static method of the
                // matching class and then return. A mismatched object makes the casts throw
                // ClassCastException.
                AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher)this.target, (String)this.argument);
                return;
            case 1:
                NetworkTypeObserver.a((NetworkTypeObserver)this.target, (NetworkTypeObserver.Listener)this.argument);
                return;
            case 2:
                RemoteConfigKt$configUpdates$1$registration$1.a((RemoteConfigListener)this.target, (ConfigUpdate)this.argument);
                return;
            default:
                // Any type other than 0 to 2 lands here. The argument list becomes article
                // category objects, one per Hashtable element, and every other element is skipped.
                ArticleCategoryLoader loader = (ArticleCategoryLoader)this.target;
                ArrayList categories = (ArrayList)this.argument;
                ArrayList<SalesIQArticleCategory> list = new ArrayList<>();

                for (Object category : categories) {
                    if (category instanceof Hashtable) {
                        SalesIQArticleCategory articleCategory = new SalesIQArticleCategory((Hashtable) category);
                        list.add(articleCategory);
                    }
                }

                // The callback gets the list even when it is empty: an argument holding only two
                // strings yields an empty list.
                loader.callback.onSuccess(list);
        }
    }

    /**
     * The parameter order (target, argument, type) differs from the field order, so callers pass
     * the type last.
     */
    public DispatchRunnable30(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
