/*
 * Explains the basic function mode and lets the user switch to it. Checking the box opens a
 * confirmation dialog, and the dialog's result comes back through confirmDialogResult. That
 * callback stores running mode 2, records the entry mode only if none is stored yet, and restarts
 * the app from SplashActivity in a fresh task. Showing the screen reports a "show" event under
 * "59-3-1".
 */
package com.evveza.adreader.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import app.db.entity.StatTracker
import app.cache.UserSettings
import com.evveza.adreader.R
import com.evveza.adreader.activity.SplashActivity
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.activity.base.BaseActivity
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment
import com.evveza.common.database.DefaultKV
import java.util.HashMap

/**
 * 基本功能模式 的 说明及切换
 */
class BaseModeDetailActivity : BaseActivity(), ConfirmDialogFragment.ConfirmListener {

    /**
     * Read after the click has already toggled its state, so isChecked reflects the new value.
     */
    private lateinit var mCheckBox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_base_mode_detail)
        initViews()
        // Sent with empty params each time onCreate runs, including when the activity is
        // recreated.
        StatTracker.getInstance().reportEvent("59-3-1", "show", HashMap<String, String>())
    }

    private fun initViews() {
        findViewById<TextView>(R.id.top_bar_title).text = "关于基本功能模式"
        findViewById<TextView>(R.id.tv_tips_content).text = HtmlCompat.fromHtml(
            resources.getString(R.string.base_mode_detail_content),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        mCheckBox = findViewById(R.id.cb_base_mode)
        mCheckBox.setOnClickListener{onModeCheckClick(it)}

        findViewById<AppCompatImageView>(R.id.top_bar_l_button).setOnClickListener{onBackClick(it)}
    }

    /**
     * 选择框 点击
     */
    private fun onModeCheckClick(view: View) {
        // Unchecking the box opens no dialog and changes no setting.
        if (mCheckBox.isChecked) {
            // 提示
            val args = Bundle()
            args.putString("title", "温馨提示")
            args.putString("content", "已切换为基本功能模式，请您重新启动应用")
            args.putString("okbtn", "我知道了")
            // The tag travels in the dialog args, but confirmDialogResult ignores both userTag and
            // leftBtn.
            args.putString("tag", "tag_change_mode_base")
            val diaFrag = ConfirmDialogFragment.newInstance(args)
            diaFrag.show(supportFragmentManager, "ConfirmDialogFragment")
        }
    }

    /**
     * Any result from the dialog switches the mode, since neither argument is checked.
     */
    override fun confirmDialogResult(userTag: String?, leftBtn: Boolean) {
        // “我知道了” 点击处理
        UserSettings.INSTANCE.setRunningMode(2)

        // default app  持久层
        val res =
            DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_enter_mode", -1)
        // key_enter_mode is written only while it still holds the default -1, so an already stored
        // value is kept even though the running mode is always set to 2.
        if (null != res && res == -1) {
            DefaultKV.getInstance(EvveZaApplication.getContext())
                .putValue("key_enter_mode", 2)
        }

        val intent = Intent(this, SplashActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, this one included,
        // so the app starts over from SplashActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * 返回按钮 点击
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
