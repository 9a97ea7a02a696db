/*
 * Shows a confirm dialog saying basic mode lacks the feature and offering a switch to the full
 * version, then tracks an exposure event with an empty parameter map. The texts, button labels,
 * the outside-touch flag and the tag reach ConfirmDialogFragment as Bundle keys.
 */
package app.reader.constants

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.db.entity.StatTracker
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment
import java.util.HashMap

/**
 * 切换模式提示弹窗辅助类
 */
class ChangeModeDialogHelper {
    
    companion object {
        /**
         * Companion-level flag; this class only sets it to true, so every call after the first
         * returns early.
         */
        var isShown = false
        
        @JvmStatic
        fun showChangeModeDialog(fragmentManager: FragmentManager) {
            if (isShown) {
                return
            }
            val bundle = Bundle()
            bundle.putString("title", "温馨提示")
            bundle.putString("content", "您当前处于基础模式，暂不支持该功能，建议您切换到完整版体验")
            bundle.putString("okbtn", "切换到完整版模式")
            bundle.putString("cancle", "继续使用基础模式")
            bundle.putBoolean("isCancleOutside", false)
            bundle.putBoolean("isNeedClose", true)
            bundle.putString("tag","tag_change_mode_normal")
            val confirmDialogFragment = ConfirmDialogFragment.newInstance(bundle)
            confirmDialogFragment.show(fragmentManager, "changeModeDialog")
            // Set after show, so the flag marks a dialog that was actually handed to the fragment
            // manager.
            isShown = true
            // 提示弹窗曝光埋点
            StatTracker.getInstance().track("59-4-1", "show",HashMap<String, String>())
        }
    }
}
