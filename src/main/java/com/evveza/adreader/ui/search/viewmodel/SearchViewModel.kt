/*
 * Loads the search index page in the background and publishes the outcome through three LiveData
 * fields. loadSearchIndex reads the latest reading-history entry of type 9 and extra data stored
 * under "8002", signs a form request with them and posts it asynchronously. The callback then sets
 * exactly one field: emptyFlag on transport failure or a non-zero code, errorFlag when code is 0
 * but data is missing, and indexData with the parsed page otherwise.
 */
package com.evveza.adreader.ui.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import sdk.task.core.executor.AsyncExecutor
import app.history.model.SearchPageResponse
import app.reader.constants.JsonUtils
import app.reader.core.util.data.ExtraDataProvider
import com.lrz.coroutine.Dispatcher
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.service.api.action.ActionUrl
import com.evveza.adreader.service.api.base.ApiEngine
import com.evveza.common.http.base.ApiListener
import com.evveza.common.http.base.ApiResponse
import com.evveza.data.database.AppDatabase
import java.util.HashMap

class SearchViewModel : ViewModel() {

    /**
     * All writes go through postValue from the network callback, so observers receive the parsed
     * page on the main thread.
     */
    val indexData = MutableLiveData<SearchPageResponse.SearchPageData>()
    /**
     * This class only ever posts true, so a later successful load does not clear the flag.
     */
    val emptyFlag = MutableLiveData(false)
    /**
     * Set only when the server answers with code 0 but no data.
     */
    val errorFlag = MutableLiveData(false)

    fun loadSearchIndex() {
        AsyncExecutor.execute(Dispatcher.BACKGROUND) {
            val entity = AppDatabase.getInstance().bookReadHistoryDao().queryByType(9)
            // With no history row the request still goes out, with readerBookId "0".
            val bookId = entity?.bookId ?: 0
            val data = ExtraDataProvider.Companion.getData("8002")

            val params = HashMap<String, String>().apply {
                put("readerBookId", bookId.toString())
                put("data", data)
            }
            // The URL is signed over the same params map that is then posted, so both must carry
            // identical entries.
            val sign = ActionUrl.signUrl(
                EvveZaApplication.getContext(),
                "https://app-api.example/goway/goread/app/search/v4/index",
                params
            )
            ApiEngine.postFormASync(EvveZaApplication.getContext(), sign, params,
                object : ApiListener {
                    override fun onFailure(statusCode: Int, responseString: String?) {
                        emptyFlag.postValue(true)
                    }

                    override fun onResponse(response: ApiResponse?) {
                        // A null response is treated the same as a non-zero code, not as an error.
                        if (null == response || response.code != 0) {
                            emptyFlag.postValue(true)
                            return
                        }
                        if (response.data == null) {
                            errorFlag.postValue(true)
                            return
                        }
                        // A null result from fromJson makes this non-null cast throw on the
                        // callback thread.
                        val pageData = JsonUtils.fromJson(
                            response.data,
                            SearchPageResponse.SearchPageData::class.java
                        ) as SearchPageResponse.SearchPageData
                        indexData.postValue(pageData)
                    }

                }, null, true)
        }
    }


    companion object {
        const val TAG = "SearchViewModel"
    }
}
