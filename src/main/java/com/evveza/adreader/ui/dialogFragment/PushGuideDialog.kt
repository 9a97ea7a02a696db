/*
 * Asks the user to turn on push notifications. initView wires the cancel and OK buttons and
 * reports a show event. Cancel reports a click and closes. OK ignores fast repeat taps, stores the
 * user's consent, then either shows a toast if notifications are already enabled or opens the
 * system notification settings. onStart sizes the window to the screen width minus 100dp and
 * scales the top image to match, and every dismissal advances DialogQueueManager.
 */
package com.evveza.adreader.ui.dialogFragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evveza.adreader.R
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.common.ClickUtil
import com.evveza.common.database.DefaultKV
import com.evveza.common.ui.base.BaseDialogFragment
import com.evveza.common.util.ScreenUtils
import app.db.entity.StatTracker
import app.reader.constants.JsonUtils
import app.reader.core.util.DisplayUtil
import app.reader.core.view.ToastUtil2
import app.reader.core.view.dialog.queue.DialogQueueManager

/**
 * 引导开启推送对话框
 */
class PushGuideDialog : BaseDialogFragment<Boolean?>() {
    /**
     * Assigned in initView; onStart reads it, so initView must run first.
     */
    private lateinit var mIvGuideTop: ImageView

    /**
     * 创建弹窗内容视图
     *
     * @param inflater 布局解析器
     */
    @SuppressLint("InflateParams")
    override fun onCreateContentView(inflater: LayoutInflater?): View {
        // Throws if the inflater is null.
        return inflater?.inflate(R.layout.dialog_push_guide, null)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back and outside touches do not close it; only the buttons do.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun initView(view: View) {
        mIvGuideTop = view.findViewById<ImageView>(R.id.push_guide_iv_top)
        view.findViewById<TextView>(R.id.push_guide_cacle_btn).setOnClickListener { view1: View -> onCancelClick(view1) }
        view.findViewById<TextView>(R.id.push_guide_ok_btn).setOnClickListener { onOkClick(it) }
        val event: java.util.HashMap<String, String> = HashMap()
        StatTracker.getInstance().report("30-9-1", "show", event)
    }

    private fun onCancelClick(view: View?) {
        val event: java.util.HashMap<String, String> = HashMap()
        StatTracker.getInstance().report("30-9-2", "click", event)
        dismissAllowingStateLoss()
    }

    private fun onOkClick(view: View?) {
        // Repeated taps within the debounce window are ignored; a missing or finishing activity
        // returns without dismissing.
        if (!ClickUtil.isFastDoubleClick()) {
            if (activity == null || requireActivity().isFinishing) return
            val event: java.util.HashMap<String, String> = HashMap()
            StatTracker.getInstance().report("30-9-3", "click", event)
            // Consent is stored as true even when the user then leaves notifications off in
            // settings.
            DefaultKV.getInstance(EvveZaApplication.getContext())
                .putValue("key_user_agree_push", true)
            if (JsonUtils.isNotificationEnabled(context)) {
                ToastUtil2.show(activity, "成功开启推送", 0)
            } else {
                // Opens the app's notification settings screen when notifications are disabled.
                JsonUtils.openSettings(
                    activity,
                    "android.settings.APP_NOTIFICATION_SETTINGS"
                )
            }
            dismissAllowingStateLoss()
        }
    }
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        if (activity != null) {
            activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
        }
        if (dialog != null && dialog?.window != null) {
            val params: WindowManager.LayoutParams = dialog?.window?.getAttributes()!!
            // E.g. a 1080 px screen with 100dp = 300 px gives a width of 780, and the image height
            // becomes 780 * 106 / 260 = 318.
            params.width = (ScreenUtils.getScreenWidth(context) -
                    DisplayUtil.dp2px(100f))
            dialog?.getWindow()?.setAttributes(params)
            val layoutParams: ViewGroup.LayoutParams = mIvGuideTop.getLayoutParams()
            layoutParams.width = params.width
            layoutParams.height = params.width * 106 / 260
            mIvGuideTop.setLayoutParams(layoutParams)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Lets the queue show its next dialog after this one closes.
        DialogQueueManager.getInstance().showNext()
    }
}
