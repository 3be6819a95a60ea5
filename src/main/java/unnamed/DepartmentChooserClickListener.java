/*
 * Click handler for one department row: it records the department on the chooser's form, shows its
 * name in the department field, clears that field's error and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class DepartmentChooserClickListener implements View.OnClickListener {

    public final DepartmentAdapter adapter;
    public final Department department;

    public DepartmentChooserClickListener(DepartmentAdapter adapter, Department department) {
        this.adapter = adapter;
        this.department = department;
    }

    @Override
    public void onClick(View v) {
        DepartmentAdapter.DepartmentListener2 listener = adapter.listener;
        // Nothing happens while the adapter has no listener. A listener of any type other than
        // DepartmentChooser.SelectionListener makes the cast below throw ClassCastException.
        if (listener != null) {
            Department selected = department;
            DepartmentChooser.SelectionListener selectionListener = (DepartmentChooser.SelectionListener) listener;
            selectionListener.chooser.form.department = selected;
            String name = LiveChatUtil.unescapeHtml(selected.getName());
            // When unescapeHtml returns null, the raw name is shown instead.
            if (name != null) {
                selectionListener.chooser.departmentField.textView.setText(name);
            } else {
                selectionListener.chooser.departmentField.textView.setText(selected.getName());
            }
            selectionListener.chooser.departmentField.setErrorVisible(false);
            selectionListener.dialog.dismiss();
        }
    }
}
