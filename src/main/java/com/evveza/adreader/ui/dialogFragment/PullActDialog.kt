/*
 * Shows a reward popup for a pull activity and grants its prize as soon as the view is built. The
 * factory stores a PullActBean in the arguments, and initView reads it back; if no bean is found,
 * the dialog dismisses itself at once. With a bean, initView applies the prize through applyPrize,
 * fills the texts and the background image, and sets every margin as a fraction of a 288-unit-wide
 * design. It then writes show state to DefaultKV, reports a show event and refreshes user info.
 * Both buttons report a click and dismiss; dismissal calls the optional listener, then asks
 * DialogQueueManager for the next queued dialog.
 */
package com.evveza.adreader.ui.dialogFragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evveza.adreader.R
import com.evveza.adreader.activity.ReadActivity
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.bean.app.PullActBean
import com.evveza.adreader.service.api.action.ActionUrl
import com.evveza.adreader.service.api.base.ApiEngine
import com.evveza.common.database.DefaultKV
import com.evveza.common.ui.base.BaseDialogFragment
import com.evveza.common.util.ScreenUtils
import com.evveza.common.util.Util
import com.evveza.common.http.base.ApiListener
import com.evveza.common.http.base.ApiResponse
import app.reader.core.data.store.AdReporter
import app.db.entity.StatTracker
import app.reader.constants.JsonUtils
import app.reader.core.util.DisplayUtil
import app.reader.core.util.image.ImageLoader
import app.reader.core.view.dialog.queue.DialogQueueManager
import app.conf.PullActFreeAd
import app.base.service.ServiceLocator
import java.util.Date

class PullActDialog : BaseDialogFragment<Void>() {
    /**
     * Stays null until initView finds a PullActBean in the arguments; if none is found, initView
     * dismisses without building anything.
     */
    private var bean: PullActBean? = null
    private var dismissListener: DismissListener? = null

    fun getPullActBean(): PullActBean? = bean

    companion object PullActFactory {
        @JvmStatic
        fun create(bean: PullActBean): PullActDialog {
            val bundle = Bundle()
            bundle.putSerializable(PullActBean::class.java.name, bean)
            return PullActDialog().apply {
                arguments = bundle
            }
        }
    }

    // 在阅读页中不跳转到阅读页或阅读历史
    private fun isJumpAllowed(url: String): Boolean {
        // Outside ReadActivity every URL passes; inside it, the read-page and reading-history
        // routes are rejected, so the button only dismisses.
        if (activity !is ReadActivity) return true
        if (url.contains("evveza://bookStore/bookRead")) return false
        if (url.contains("evveza://shelf/readHistory")) return false
        return true
    }

    // 按奖励类型发放 VIP 或免广告时长
    private fun applyPrize(bean: PullActBean?) {
        if (bean == null) return
        // The Date is used as a mutable point in time: "now" plus the reward duration.
        val calendar = Date()
        val time: Long
        // prizeType 1 sets the VIP expiry to now plus the duration. Unit 1 is days, 3 is hours and
        // anything else is minutes; e.g. amount 3 with unit 1 gives 3 * 86400000 = 259200000 ms.
        if (bean.prizeType == 1) {
            time = if (bean.unit == 1) {
                bean.amount * 86400000L
            } else if (bean.unit == 3) {
                bean.amount * 60 * 60 * 1000L
            } else {
                bean.amount * 60 * 1000L
            }
            calendar.time = calendar.time + time
            AdReporter.setVipExpireDate(calendar)
        } else if (bean.prizeType == 2) {
            // prizeType 2 grants ad-free time; any other prizeType grants nothing.
            ServiceLocator.INSTANCE.apply {
                getService(PullActFreeAd::class.java).setFreeAdvType(bean.freeAdvType)
                getService(PullActFreeAd::class.java).setDurationType(bean.durationCount)
                // A durationCount of 1 stores an amount of reading time in seconds, e.g. amount 30
                // with unit 2 gives 1800; other values store a wall-clock end time instead.
                if (bean.durationCount == 1) {
                    val duration = if (bean.unit == 1) {
                        bean.amount * 24 * 60 * 60
                    } else if (bean.unit == 3) {
                        bean.amount * 60 * 60
                    } else {
                        bean.amount * 60
                    }
                    getService(PullActFreeAd::class.java).setReadTime(duration.toLong())
                } else {
                    time = if (bean.unit == 1) {
                        bean.amount * 86400000L
                    } else if (bean.unit == 3) {
                        bean.amount * 60 * 60 * 1000L
                    } else {
                        bean.amount * 60 * 1000L
                    }
                    calendar.time = calendar.time + time
                    getService(PullActFreeAd::class.java).setEndTime(calendar)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_pull_act, null)
    }

    override fun width(): Int {
        // The dialog is the screen width minus 72dp, and height keeps the 288:380 design ratio,
        // e.g. a width of 576 gives 760.
        return ScreenUtils.getScreenWidth(context) - DisplayUtil.dp2px(72f)
    }

    override fun height(): Int {
        return width() * 380 / 288
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back and outside touches cannot close it, so only the two buttons can.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun initView(view: View) {
        val args = arguments
        args?.let { bundle ->
            bundle.getSerializable(PullActBean::class.java.name)?.let { serializable ->
                if (serializable is PullActBean) {
                    bean = serializable
                }
            }
        }
        bean?.let { bean ->
            applyPrize(bean)
            val adName = if (bean.prizeType == 1) "VIP"
            else (if (bean.prizeType == 2) "免广告" else "")
            var unitName = ""
            // Units other than 1, 2 and 3 leave the unit text empty.
            when (bean.unit) {
                1 -> unitName = "天"
                2 -> unitName = "分钟"
                3 -> unitName = "小时"
            }
            val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
            val ivBgParams = ivBg.layoutParams
            // The background matches the dialog width at a 288:325 ratio; the margins below scale
            // off this same width.
            ivBgParams.width = ScreenUtils.getScreenWidth(context) - DisplayUtil.dp2px(72f)
            ivBgParams.height = ivBgParams.width * 325 / 288
            ivBg.layoutParams = ivBgParams
            // With no image URL, a bundled background is chosen by prize type.
            if (bean.imageUrl.isNullOrEmpty()) {
                if (bean.prizeType == 2) {
                    ivBg.setImageResource(R.drawable.icon_pull_act_dlg_bg_ad)
                } else {
                    ivBg.setImageResource(R.drawable.icon_pull_act_dlg_bg)
                }
            } else {
                ImageLoader.load(ivBg, bean.imageUrl)
            }
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            tvContent.text = resources.getString(
                R.string.dialog_pull_act_content,
                bean.amount.toString(),
                unitName,
                adName
            )
            val tvContentParams =
                tvContent.layoutParams as RelativeLayout.LayoutParams
            // Design offsets are in 288-wide units, e.g. a width of 576 gives a bottom margin of
            // 576 * 94 / 288 = 188.
            tvContentParams.bottomMargin = ivBgParams.width * 94 / 288
            tvContentParams.leftMargin = ivBgParams.width * 42 / 288
            tvContent.layoutParams = tvContentParams
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = if (bean.title.isNullOrEmpty()) "惊喜好礼" else bean.title
            val tvTitleParams =
                tvTitle.layoutParams as RelativeLayout.LayoutParams
            tvTitleParams.topMargin = ivBgParams.width * 69 / 288
            tvTitleParams.leftMargin = ivBgParams.width * 30 / 288
            tvTitle.layoutParams = tvTitleParams
            val tvSubTitle = view.findViewById<TextView>(R.id.tv_subTitle)
            tvSubTitle.text = if (bean.subTitle.isNullOrEmpty()) "欢迎来到晨光书屋" else bean.subTitle
            val tvSubTitleParams =
                tvSubTitle.layoutParams as RelativeLayout.LayoutParams
            tvSubTitleParams.topMargin = ivBgParams.width * 105 / 288
            tvSubTitleParams.leftMargin = ivBgParams.width * 30 / 288
            tvSubTitle.layoutParams = tvSubTitleParams
            val tvBtn = view.findViewById<TextView>(R.id.tv_btn)
            tvBtn.text = if (bean.jumpText.isNullOrEmpty()) "领取并关闭" else bean.jumpText
            val tvBtnParams = tvBtn.layoutParams as RelativeLayout.LayoutParams
            tvBtnParams.bottomMargin = ivBgParams.width * 27 / 288
            tvBtn.layoutParams = tvBtnParams
            tvBtn.setOnClickListener {
                // A null jumpUrl dismisses without reporting a click; an empty one reports the
                // click but opens nothing.
                if (bean.jumpUrl == null) {
                    dismissAllowingStateLoss()
                    return@setOnClickListener
                }
                val event = HashMap<String, String>()
                // Type 1 marks the action button; the close button reports type 2 under the same
                // event id.
                event["type"] = "1"
                event["rewardMode"] = bean.rewardMode.toString()
                event.let { StatTracker.getInstance().buildParams(0, "", event) }
                    .also {
                        StatTracker.getInstance().report("30-10-3", "click", it)
                    }
                if (!bean.jumpUrl.isNullOrEmpty() && isJumpAllowed(bean.jumpUrl)) {
                    JsonUtils.openUrl(activity, bean.jumpUrl, "", "")
                }
                dismissAllowingStateLoss()
            }
            view.findViewById<View>(R.id.tv_close).let {
                it.setOnClickListener { view ->
                    val event = HashMap<String, String>()
                    event["type"] = "2"
                    event["rewardMode"] = bean.rewardMode.toString()
                    StatTracker.getInstance().report("30-10-3", "click", StatTracker.getInstance().buildParams(0, "", event))
                    dismissAllowingStateLoss()
                }
            }
            // Reward mode 2 records the time it was shown; other modes clear the stored pull-act
            // config.
            if (bean.rewardMode == 2) {
                DefaultKV.getInstance(EvveZaApplication.getContext())
                    .putValue("key_pull_act_new_book_dlg_time", System.currentTimeMillis())
            } else {
                DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_pull_act_config", "")
            }
            // Records today's date as yyyyMMdd as the last day the popup was shown.
            DefaultKV.getInstance(EvveZaApplication.getContext())
                .putValue("key_last_date_show_pull_act", Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"))
            val event = HashMap<String, String>()
            event["rewardMode"] = bean.rewardMode.toString()
            StatTracker.getInstance().report("30-10-2", "show", StatTracker.getInstance().buildParams(0, "", event))
            // Refreshes user info after the prize was applied; the result is ignored.
            loadUserInfo()
        } ?: dismissAllowingStateLoss()
    }

    fun getBean(): PullActBean? {
        return bean
    }

    /**
     * Discards both the response and any failure, so the request has no effect on this dialog.
     */
    private class SilentApiListener : ApiListener {
        override fun onResponse(response: ApiResponse?) {
        }

        override fun onFailure(code: Int, message: String?) {
        }
    }

    fun loadUserInfo() {
        val params = HashMap<String, String>()
        // Builds the request URL for action 58 with an empty parameter map.
        val url: String? = ActionUrl.getUrl(EvveZaApplication.getContext(), 58, params)
        ApiEngine.postFormASyncWithTag("user_info", url, params, SilentApiListener(), true)
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Runs on every dismissal path, including the immediate dismiss when no bean is found, so the
     * queue always advances.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (this.dismissListener != null) {
            dismissListener!!.onDismiss()
        }
        DialogQueueManager.getInstance().showNext()
    }
}
