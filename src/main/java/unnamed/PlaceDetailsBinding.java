/*
 * Abstract data binding with one bindable presenterState; the constructor passes only the
 * component, root and field count to ViewDataBinding and does not keep the five views it receives.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PlaceDetailsBinding extends ViewDataBinding {
    @Bindable
    public ChatAudioController.GpsPromptCallback presenterState;

    public PlaceDetailsBinding(Object obj, View view, int i, ImageView imageView, Guideline guideline, TextView textView, Guideline guideline2, TextView textView2) {
        super(obj, view, i);
    }
}
