/*
 * Sets how many grid spans each control in CallSummaryActivity's control grid takes.
 */
package net.synovo.um.android.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

class ColumnSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final CallSummaryActivity activity;

    ColumnSpanSizeLookup(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // With exactly five controls, positions 0–2 take 2 spans each and the rest take 3; on a
        // six-span grid that gives three per row, then two.
        if (activity.controlItems != null && (activity.controlItems.size() == 5) &&
                (position == 0 || position == 1 || position == 2)) {
            return 2;
        }

        return 3;
    }
}
