/*
 * Click listener that passes the clicked view and its target to one of two static library
 * handlers: kind 0 picks the first, and any other value picks the second.
 */
package unnamed;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.applovin.impl.c5.f((com.applovin.impl.c5) target, view);
                break;
            default:
                com.plaid.internal.k5.b((com.plaid.internal.k5) target, view);
                break;
        }
    }
}
