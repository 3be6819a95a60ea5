/*
 * Shows a list of departments in a RecyclerView, each row with a title and a round status dot.
 * onCreateViewHolder inflates a row and wraps it in the inner holder, which looks up its two views
 * once. onBindViewHolder then paints a new dot bitmap, sets the unescaped name and attaches a
 * click listener that carries this adapter and the department.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class DepartmentAdapter extends RecyclerView.Adapter {

    public DepartmentListener2 listener;
    public ArrayList<Department> departments;
    public interface DepartmentListener2 {
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView statusIcon;

        /**
         * The typeface is set once per holder rather than on every bind.
         */
        public DepartmentViewHolder(View inflate) {
            super(inflate);
            statusIcon = (ImageView) inflate.findViewById(R.id.siq_dept_status);
            titleView = (TextView) inflate.findViewById(R.id.siq_category_title);
            titleView.setTypeface(AppFonts.titleTypeface);
        }
    }

    public DepartmentAdapter(ArrayList<Department> departments) {
        this.departments = departments;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder below.
        DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
        Department department = departments.get(position);
        // A new bitmap is allocated on every bind, so recycled rows never reuse or redraw an old
        // dot.
        Bitmap bitmap = Bitmap.createBitmap(AppFonts.dpToPx(24f),AppFonts.dpToPx(24f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.FILL);
        int statColor;
        // Available departments get the theme's available colour and the rest get the unavailable
        // one; both are resolved from the status icon's context, so the current theme applies.
        if (department.isAvailable()) {
            statColor = ThemeUtils.resolveColor(departmentViewHolder.statusIcon.getContext(), R.attr.siq_chat_department_suggestion_available_statusviewcolor);
            paint.setColor(statColor);
        } else {
            statColor = ThemeUtils.resolveColor(departmentViewHolder.statusIcon.getContext(), R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor);
            paint.setColor(statColor);
        }
        canvas.drawCircle(AppFonts.dpToPx(12f),AppFonts.dpToPx(12f),AppFonts.dpToPx(10f), paint);
        departmentViewHolder.statusIcon.setImageBitmap(bitmap);
        String departmentName = LiveChatUtil.unescapeHtml(department.getName());
        // Falls back to the raw name when unescaping returns null.
        if (departmentName != null) {
            departmentViewHolder.titleView.setText(departmentName);
        } else {
            departmentViewHolder.titleView.setText(department.getName());
        }
        departmentViewHolder.itemView.setOnClickListener(new DepartmentChooserClickListener(this,department));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DepartmentViewHolder(MiscHelper.inflateView(parent, R.layout.siq_dialog_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (departments == null) {
            return 0;
        }

        return departments.size();
    }
}
