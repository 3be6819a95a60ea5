/*
 * Gives grid items alternating span sizes by position.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obnezo.app.utils.custom_views.ColorPickerView;

public class ColorSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public ColorSpanSizeLookup(ColorPickerView colorPickerView) {
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public int getSpanSize(int position) {
        // Positions 0–3 get 3, positions 4–6 get 4, positions 7–10 get 3 and positions 11–13 get
        // 4, so each group totals 12 spans.
        if ((int) (position / 3.5d) % 2 == 0) {
            return 3;
        }
        return 4;
    }
}
