package unnamed;

import android.view.View;

/**
 * Click listener that passes result 2 to the bottom sheet controller and dismisses it.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
  public final BottomSheetController owner;

  public ClickListenerAdapter(BottomSheetController owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    BottomSheetController controller = owner;

    // The result is set before dismissing, so it is already in place when dismissal runs.
    controller.setResult(2);
    controller.dismiss();
  }
}
