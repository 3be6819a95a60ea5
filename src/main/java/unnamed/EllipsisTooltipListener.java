package unnamed;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

/**
 * A long-click listener that adds a Tooltip to a TextView
 * whose text is ellipsized.
 */
public final class EllipsisTooltipListener implements View.OnLongClickListener {
  public final TextView textView;

  public EllipsisTooltipListener(TextView textView) { this.textView = textView; }

  @Override
  public final boolean onLongClick(View view) {
    TextView label = this.textView;
    Layout layout = label.getLayout();
    // Only the first line is checked. getLayout() is null before layout, so this needs a laid-out
    // view.
    if (layout.getEllipsisCount(0) > 0) {
      TooltipCompat.setTooltipText(textView, label.getText().toString());
    }
    // Returning false leaves the long click unconsumed, so other handlers still run.
    return false;
  }
}
