package com.obnezo.app.quickswitch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obnezo.app.R;

/**
 * Popup shown below an anchor view, centred on it and shifted left to stay within the screen. An
 * inner arrow points at the anchor.
 */
public class QSPopupWindow {

    private LayoutInflater inflater;
    PopupWindow popupWindow;
    private ImageView arrow;
    private View root;
    private WindowManager windowManager;

    public QSPopupWindow(Context context) {
        popupWindow = new PopupWindow(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setupPopupWindow();
    }

    public void show(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Rect anchorFrame = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        // The root is measured first so its width is known before choosing a position.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = root.getMeasuredWidth();
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;

        // The popup's top sits on the anchor's bottom edge, so it opens below the anchor.
        int offsetX = 0, offsetY = anchorFrame.bottom;
        int arrowOffsetX = 0;

        // Centring would overflow the right edge, so the popup is right-aligned to the screen.
        // Example: screen 1080, w 400, anchor centre 1000 gives 1200 > 1080, so offsetX is 680.
        if (anchorFrame.centerX() + (w / 2) > screenWidth) {
            offsetX = screenWidth - w;

            // An anchor centre beyond the screen puts the arrow at the popup's right end.
            if (anchorFrame.centerX() < screenWidth) {
                int freeSpaceRight = screenWidth - anchorFrame.centerX();
                arrowOffsetX = w - freeSpaceRight;
            } else {
                arrowOffsetX = w - (arrow.getMeasuredWidth() / 2);
            }
        } else {
            // Example: anchor centre 500 and w 400 give offsetX 300 and arrowOffsetX 200.
            offsetX = anchorFrame.centerX() - (w / 2);
            arrowOffsetX = w/2;
        }

        popupWindow.setAnimationStyle(R.style.app_qs_popup_anim);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
        showArrow(arrowOffsetX);
    }

    private void setupPopupWindow() {
        root = inflater.inflate(R.layout.qs_popup, null);
        arrow = (ImageView) root.findViewById(R.id.arrow);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        popupWindow.setContentView(root);
        // PopupWindow needs a non-null background to handle outside touches on older Android
        // versions. Transparent keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Touches outside the popup and any finger lift dismiss it. Returning true consumes those
        // events.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * offsetX is the arrow's centre measured from the popup's left edge, so half the arrow width
     * is subtracted to get its margin.
     */
    private void showArrow(int offsetX) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        params.leftMargin = offsetX - (arrow.getMeasuredWidth() / 2);
    }
}
