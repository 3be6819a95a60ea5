/*
 * Click handler bound to one department row. It forwards that department to the selection listener
 * held by the view holder's parent, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.models.Department;

public class DepartmentClickListener implements View.OnClickListener {

    public final DepartmentAdapter.DepartmentViewHolder viewHolder;
    public final Department department;

    public DepartmentClickListener(DepartmentAdapter.DepartmentViewHolder viewHolder, Department department) {
        this.viewHolder = viewHolder;
        this.department = department;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The listener is read at click time, so one set after the row was bound is still used.
        DepartmentSelectionListener listener = this.viewHolder.parent.listener;
        if (listener != null) {
            listener.onDepartmentSelected(this.department);
        }
    }
}
