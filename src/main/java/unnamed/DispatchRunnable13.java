/*
 * Runs one of three fixed static calls chosen by an integer id, casting each of the three stored
 * objects to the type that call takes. The id and arguments are set once in the constructor, so
 * the runnable can be posted to any executor or handler and always repeats the same call with the
 * same inputs.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;

import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class DispatchRunnable13 implements Runnable
{
	public final int dispatchId;
	public final Object target;
	public final Object secondArg;
	public final Object thirdArg;

	public DispatchRunnable13(final Object forObject, final Object arg, final Object argument, final int forId)
	{
		dispatchId = forId;
		target   = forObject;
		secondArg = arg;
		thirdArg = argument;
	}

	@Override public final void run()
	{
		// Only ids 0 and 1 have their own cases; every other id, negatives included, falls to the
		// default call.
		switch ( this.dispatchId )
		{
            case 0:
                com.applovin.impl.u1.a.d((com.applovin.impl.u1.a) target, (com.applovin.impl.k9) secondArg, (com.applovin.impl.u5) thirdArg);
                break;

            case 1:
                InAppMessageImmersiveBaseView.a( (View) target, (InAppMessageImmersiveBaseView) secondArg, (ViewParent) thirdArg );
                break;

            default:
                VideoFileRenderer.d((VideoFileRenderer) target, (VideoFrame.I420Buffer) secondArg, (VideoFrame) thirdArg);
                break;
		}
	}

}
