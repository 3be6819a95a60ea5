/*
 * Lists departments in an Android list widget, each row showing a department name and a coloured
 * dot for availability. getCount, getItem and getItemId read the departments list by position, and
 * getView builds every row afresh, drawing the dot into a new bitmap and taking its colour from
 * theme attributes of the image view's context.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class DepartmentAvailabilityAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Department> departments;

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across changes to the list.
        return position;
    }

    public DepartmentAvailabilityAdapter(Activity activity, ArrayList<Department> departments) {
        this.departments = departments;
        this.activity = activity;
    }

    public static int dpToPx(int dp) {
        // Scales by the system display density and truncates; at density 2.625, 24 dp gives 63 px
        // and 10 dp gives 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.departments.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.departments.get(position);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call without a parent; the view argument is not read.
        View inflate = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.siq_dialog_layout, (ViewGroup) null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.siq_dept_status);
        TextView textView = (TextView) inflate.findViewById(R.id.siq_category_title);
        textView.setTypeface(AppFonts.typeface);
        Department department = this.departments.get(position);
        // The dot bitmap is 24 dp square with a circle of radius 10 dp at its centre, leaving
        // about 2 dp clear on each side.
        Bitmap createBitmap = Bitmap.createBitmap(dpToPx(24), dpToPx(24), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.FILL);
        if (department.isAvailable()) {
            paint.setColor(ThemeUtils.resolveColor(imageView.getContext(), R.attr.siq_chat_department_suggestion_available_statusviewcolor));
        } else {
            paint.setColor(ThemeUtils.resolveColor(imageView.getContext(), R.attr.siq_chat_department_suggestion_unavailable_statusviewcolor));
        }
        canvas.drawCircle(dpToPx(12), dpToPx(12), dpToPx(10), paint);
        imageView.setImageBitmap(createBitmap);
        String unescapeHtml = LiveChatUtil.unescapeHtml(department.getName());
        // Falls back to the raw name when unescaping gives null.
        if (unescapeHtml != null) {
            textView.setText(unescapeHtml);
        } else {
            textView.setText(department.getName());
        }
        return inflate;
    }
}
