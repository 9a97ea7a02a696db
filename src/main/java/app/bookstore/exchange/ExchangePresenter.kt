/*
 * Posts an exchange request for an item and level and reports the outcome to an optional
 * ExchangeCallback. On success it also refreshes the user's account info.
 */
package app.bookstore.exchange

import android.content.Context
import com.evveza.adreader.service.api.UserApi
import com.evveza.adreader.service.api.action.ActionUrl
import com.evveza.adreader.service.api.base.ApiEngine
import com.evveza.common.YYHandler
import com.evveza.common.http.base.ApiListener
import com.evveza.common.http.base.ApiResponse

/**
 *  Presenter层，用于实现业务逻辑
 */
class ExchangePresenter(val listener: ExchangeCallback?) {

    fun requestExchange(context: Context, id: String, levelId: String, position: Int, mallRecharge: Int) {
        val params: HashMap<String, String> = HashMap()
        params["id"] = id
        // mallRecharge selects the source sent to the server: 1 gives 22, 2 gives 21, 6 gives 32
        // and 7 gives 33. Any other value leaves source out of the request.
        when (mallRecharge) {
            1 -> {
                params["source"] = 22.toString()
            }
            2 -> {
                params["source"] = 21.toString()
            }
            6 -> {
                params["source"] = 32.toString()
            }
            7 -> {
                params["source"] = 33.toString()
            }
        }

        params["levelId"] = levelId
        // The URL is built from an empty map, so id, source and levelId travel only in the posted
        // form.
        val url = ActionUrl.getUrl(context, 102, HashMap<String, String>())
        ApiEngine.postFormASync(context, url, params, object : ApiListener {
            override fun onResponse(apiResponse: ApiResponse) {
                if (apiResponse.code == 0) {
                    // Account info is refreshed before the success callback is posted to the UI
                    // thread with the given position.
                    UserApi.instance().getUserAccountInfo(context, null, 34)
                    YYHandler.getInstance().runOnUi {
                        listener?.showSuccess("兑换成功", position)
                    }
                } else {
                    // A nonzero code passes the server's msg to showError.
                    listener?.showError(apiResponse.msg)
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                listener?.showError(errorMsg)
            }
        }, null, false)
    }

    interface ExchangeCallback {
        fun showSuccess(msg: String, position: Int)
        fun showError(msg: String)
    }
}
