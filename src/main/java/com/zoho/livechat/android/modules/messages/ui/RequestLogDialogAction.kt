/*
 * Builds and shows a dialog listing log lines for the chat screen. The dialog gets a callback
 * bound to the fragment and the same list, and a title styled with the title typeface. Its content
 * is a RelativeLayout holding a vertical RecyclerView whose adapter comes from the dialog itself.
 * The content view is set before show(), and the window is resized only after it.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.text.SpannableString
import android.text.Spanned
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.synovo.um.android.bossrevapp.R
import unnamed.AppFonts
import unnamed.CustomTypefaceSpan
import unnamed.LiveChatRequestLogDialog
import unnamed.RequestLogCallback

/**
 * Shows request log dialog
 * @param fragment ChatFragment
 * @param list ArrayList<String>
 */
internal class RequestLogDialogAction(private val fragment: ChatFragment, private val list: ArrayList<String>) {

    /**
     * Shows request log dialog
     */
    fun show() {
        val activity = fragment.activity
        val logDialog = LiveChatRequestLogDialog(activity, RequestLogCallback(fragment, list))
        logDialog.logLines = list
        val titleSpan = CustomTypefaceSpan(AppFonts.titleTypeface)
        val title = SpannableString(logDialog.context.getString(R.string.livechat_requestlog_title))
        // The span runs from 0 to the title's length, so it styles the whole title.
        title.setSpan(titleSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        logDialog.dialog.setTitle(title)

        logDialog.logLayout = RelativeLayout(logDialog.context)
        logDialog.recyclerView = RecyclerView(logDialog.context)

        logDialog.recyclerView.setHasFixedSize(true)
        logDialog.recyclerView.layoutManager = LinearLayoutManager(logDialog.context)
        // LogAdapter is an inner class, so it is created from this dialog instance, after logLines
        // has been set.
        logDialog.recyclerView.adapter = logDialog.LogAdapter()

        logDialog.logLayout.addView(logDialog.recyclerView)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        logDialog.recyclerView.layoutParams = params

        // The padding is 24dp left, 16dp top, 24dp right and 24dp bottom, each converted to
        // pixels.
        logDialog.recyclerView.setPadding(AppFonts.dpToPx(24f), AppFonts.dpToPx(16f), AppFonts.dpToPx(24f), AppFonts.dpToPx(24f))

        logDialog.logLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        logDialog.dialog.setView(logDialog.logLayout)
        logDialog.dialog.show()
        // The window is sized after show(). On a 1920px-tall screen the height is 1920 / 1.5 =
        // 1280px, and the width is the screen width minus 60dp in pixels.
        logDialog.dialog.window!!.setLayout(AppFonts.getScreenWidth() - AppFonts.dpToPx(60f), (AppFonts.getScreenHeight() / 1.5).toInt())
    }
}
