/*
 * Fades a view in: cancels any running hide animation, then, only if the view is INVISIBLE, shows
 * it, calls prepareShow and starts the show animation.
 */
package unnamed;

import android.view.View;

public class FadeInController {

	public final FadeAnimators animators;

	public FadeInController(FadeAnimators animators) {
		this.animators = animators;
	}

	public void show() {

		FadeAnimators fade = animators;
		fade.hideAnimator.cancel();

		if (fade.view.getVisibility() == View.INVISIBLE) {
			fade.view.setVisibility(View.VISIBLE);
			fade.prepareShow();
			fade.showAnimator.start();
		}
	}
}
