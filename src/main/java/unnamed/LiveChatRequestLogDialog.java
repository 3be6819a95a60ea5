/*
 * Builds an alert dialog with positive and negative buttons, both wired to the caller's click
 * listener, and restyles the buttons once the dialog shows. The inner LogAdapter renders logLines
 * as one text row per entry, reading the outer context and list directly, so changes to logLines
 * reach the screen only after the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class LiveChatRequestLogDialog  implements DialogInterface.OnShowListener {

    public AlertDialog dialog;
    public Context context;

    /**
     * Rows shown by LogAdapter, one per string; the adapter keeps no copy of its own.
     */
    public ArrayList<String> logLines = new ArrayList<>();

    public RecyclerView recyclerView;

    public RelativeLayout logLayout;

    public LiveChatRequestLogDialog(Context context, DialogInterface.OnClickListener listener){
        this.context = context;

        AlertDialog.Builder builder = AlertDialogHelper.createBuilder(context);

        // Button labels come from the live chat provider's context, not the passed one; both
        // buttons report to the same listener, which tells them apart by its which argument.
        builder.setPositiveButton(MobilistenInitProvider.a().getString(R.string.livechat_requestlog_positive_button), listener).
                setNegativeButton(MobilistenInitProvider.a().getString(R.string.livechat_requestlog_negative_button),listener);

        dialog = builder.create();

        // Styling waits for onShow because AlertDialog buttons are created when the dialog is
        // first shown, and getButton returns null before that.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getAccentColor(context));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getAccentColor(context));

        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(AppTheme.defaultTypeface);
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(AppTheme.defaultTypeface);
    }

    public class LogAdapter extends RecyclerView.Adapter {

        public LogAdapter() {
        }

        @Override
        public int getItemCount() {
            return logLines.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LogViewHolder logViewHolder = (LogViewHolder) holder;
            // The bind-time color replaces the fixed color set in onCreateViewHolder, so rows end
            // up in the theme's secondary text color.
            logViewHolder.textView.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary));
            logViewHolder.textView.setText(logLines.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(context);
            float dp16 = 16;
            // Size 16 is given in scaled-pixel units, so it follows the user's font-size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp16);
            view.setTextColor(Color.parseColor("#99000000"));
            view.setTypeface(AppTheme.defaultTypeface);
            return new LogViewHolder(view);
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public LogViewHolder(View itemView){
                super(itemView);
                textView = (TextView) itemView;
                textView.setTypeface(AppTheme.defaultTypeface);
            }
        }
    }
}
