/*
 * Builds form parameters for a channel load or for one block page, posts them asynchronously, and
 * turns the response into view callbacks. getChannelData and getData differ only in the block and
 * page they send and in the isALLChaPac flag. That flag decides whether sendCallBack delivers the
 * whole config list or the ranks of a single block. Every view callback is posted to the UI thread
 * through YYHandler and is dropped when view is null.
 */
package app.bookstore.assemble.presenter

import com.google.gson.reflect.TypeToken
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.service.api.action.ActionUrl
import com.evveza.adreader.service.api.base.ApiEngine
import com.evveza.common.YYHandler
import com.evveza.common.YYLog
import com.evveza.common.http.HttpEngine
import com.evveza.common.http.base.ApiListener
import com.evveza.common.http.base.ApiResponse
import app.reader.constants.JsonUtils
import app.cache.UserSettings
import com.novel.adreader.util.data.BookStoreData
import app.reader.main.data.shelf.BookShelfManager

class AssemblePresenterImpl(view: AssembleContract.AssembleView?) : AssembleContract.AssemblePresenter {
    var view: AssembleContract.AssembleView? = null
    /**
     * Overwritten with params.toString() on each load, so cancel can only stop the latest request.
     * It stays empty until the first load.
     */
    var requestTag = ""

    init {
        this.view = view
    }

    override fun getChannelData(chanId: Int) {
        val params = HashMap<String, String>()
        params["chanId"] = chanId.toString()
        params["blockId"] = 0.toString()
        params["page"] = 1.toString()
        // In running mode 1 the request also carries the bookstore data and the shelf book ids
        // joined by commas, so ids 3 and 7 become "3,7". In other modes only chanId, blockId and
        // page are sent.
        if (UserSettings.INSTANCE.runningMode == 1) {
            val bookStoreData = BookStoreData.INSTANCE.bookStoreData
            params["data"] = bookStoreData
            if (BookShelfManager.getInstance().bookIds.size > 0) {
                val stringBuilder = StringBuilder()
                for (bookId in BookShelfManager.getInstance().bookIds) {
                    stringBuilder.append(bookId.toString() + "")
                    stringBuilder.append(",")
                }
                // Drops the trailing comma. The size check above keeps this from running on an
                // empty builder, where index -1 would throw.
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
                val shelfBId = stringBuilder.toString()
                params["shelfBIds"] = shelfBId
            } else {
                params["shelfBIds"] = ""
            }
        }
        // A channel load always asks for block 0, page 1.
        loadChannelData(true, 0, params)
    }

    override fun getData(chanId: Int, blockId: Int, page: Int) {
        val params = HashMap<String, String>()
        params["chanId"] = chanId.toString()
        params["blockId"] = blockId.toString()
        params["page"] = page.toString()
        YYLog.logD("assemblePresenter", "blockId=$blockId page=$page")
        if (UserSettings.INSTANCE.runningMode == 1) {
            val bookStoreData = BookStoreData.INSTANCE.bookStoreData
            params["data"] = bookStoreData
            if (BookShelfManager.getInstance().bookIds.size > 0) {
                val stringBuilder = StringBuilder()
                for (bookId in BookShelfManager.getInstance().bookIds) {
                    stringBuilder.append(bookId.toString() + "")
                    stringBuilder.append(",")
                }
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
                val shelfBId = stringBuilder.toString()
                params["shelfBIds"] = shelfBId
            } else {
                params["shelfBIds"] = ""
            }
        }
        // false makes sendCallBack pick out this blockId's ranks instead of showing the whole
        // channel.
        loadChannelData(false, blockId, params)
    }

    /**
     * A channel load passes the list whole to showChannelData. A block load uses only the first
     * bean whose blockId matches; a missing bean or null or empty ranks all give showBlockData an
     * empty list.
     */
    private fun sendCallBack(isOneChannelData: Boolean, blockId: Int, config: List<AssembleConfigBean>) {
        view?.let {
            if (isOneChannelData) {
                YYHandler.getInstance().runOnUi(Runnable { it.showChannelData(config) })
            } else {
                var isLoad = false
                for (bean in config) {
                    if (blockId == bean.blockId) {
                        isLoad = true
                        val ranks = bean.ranks
                        YYHandler.getInstance()
                            .runOnUi(Runnable {
                                if (ranks != null && !ranks.isEmpty()) {
                                    it.showBlockData(blockId, ranks)
                                } else {
                                    it.showBlockData(blockId, ArrayList())
                                }
                            })
                        break
                    }
                }
                if (!isLoad) {
                    YYHandler.getInstance().runOnUi(Runnable { it.showBlockData(blockId, ArrayList()) })
                }
            }
        }
    }

    override fun cancel() {
        // Nothing is cancelled before the first load, while requestTag is still empty.
        if (requestTag.length > 0) {
            HttpEngine.getInstance().cancel(requestTag)
        }
    }

    /**
     * state is true when the server answered with an unusable result and false when the request
     * itself failed, so the view can tell the two apart.
     */
    private fun reset(isALLChaPac: Boolean, blockId: Int, state: Boolean) {
        view?.let {
            YYHandler.getInstance().runOnUi(Runnable { it.onLoadFail(isALLChaPac, blockId, state) })
        }
    }

    private fun loadChannelData(isALLChaPac: Boolean, blockId: Int, params: HashMap<String, String>) {
        val url = ActionUrl.getUrl(EvveZaApplication.getContext(), 97, params)
        // The tag is the map's text, so two loads with equal parameters share a tag.
        requestTag = params.toString()
        ApiEngine.postFormASyncWithTag(requestTag, url, params, object : ApiListener {
            override fun onResponse(apiResponse: ApiResponse) {
                // Code 0 with a non-empty list is a success. Code 0 with an empty list, or any
                // code other than 0 and 11, is reported as a failed load with state true.
                if (apiResponse.code == 0) {
                    val result =
                        JsonUtils.fromJson<Any>(apiResponse.data, object : TypeToken<List<AssembleConfigBean>>() {}.type) as List<AssembleConfigBean>
                    if (result.size > 0) {
                        sendCallBack(
                            isALLChaPac,
                            blockId,
                            result
                        )
                    } else {
                        YYLog.logD("assemblePresenter", " gson is Error")
                        reset(isALLChaPac, blockId, true)
                    }
                } else if (apiResponse.code == 11) {
                    sendCallBack(
                        isALLChaPac,
                        blockId,
                        ArrayList<AssembleConfigBean>()
                    )
                } else {
                    YYLog.logD("assemblePresenter", " gson is empty")
                    reset(isALLChaPac, blockId, true)
                }
            }

            // Transport failures report state false.
            override fun onFailure(errorCode: Int, errorMsg: String) {
                YYLog.logD("assemble", "presenter load error code=$errorCode message=$errorMsg")
                reset(isALLChaPac, blockId, false)
            }
        }, true)
    }
}
