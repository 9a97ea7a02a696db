/*
 * Runs a search screen with three states. The home view shows stored history, hot words and a
 * ranking list. An associate fragment appears while the user types, and a result fragment appears
 * after a search is submitted. The input's text watcher, the buttons and the IME action move
 * between these states through showAssociateFragment, doSearch and the hide methods. searchState
 * records the current state, and back handling and event ids are chosen from it. Page data arrives
 * through the SearchViewModel LiveData observed in bindListeners, and it fills the rotating
 * prefill hint, the hot words and the rank list. History is a Gson-encoded HistoryList stored
 * under HISTORY_KEY in DefaultKV, with a SharedPreferences copy read as fallback.
 * textChangeEnabled is a one-shot switch: code that writes the input itself clears it first, so
 * the watcher skips opening the associate fragment once and then sets it back to true.
 */
package com.evveza.adreader.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.evveza.adreader.R
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.ui.base.BaseActivityKt
import com.evveza.adreader.ui.bookdetail.BookDetailActivity
import com.evveza.adreader.ui.search.adapter.HotSearchAdapter
import com.evveza.adreader.ui.search.adapter.HotSearchRankAdapter
import com.evveza.adreader.ui.search.adapter.SearchHistoryAdapter
import com.evveza.adreader.ui.search.associate.SearchAssociateFragment
import com.evveza.adreader.ui.search.result.SearchResultFragment
import com.evveza.adreader.ui.search.viewmodel.SearchViewModel
import com.evveza.common.ClickUtil
import com.evveza.common.database.DefaultKV
import com.evveza.common.util.KeyboardUtil
import com.evveza.common.util.Util

import app.db.entity.StatTracker
import app.bookstore.exchange.ReadSettingManager
import app.history.model.HistoryEntry
import app.history.model.HistoryList
import app.history.model.SearchPageResponse.SearchPageData
import app.reader.constants.JsonUtils
import app.reader.constants.ResourceUtil
import app.reader.main.util.config.BlockConfigManager
import app.core.reader.util.block.stat.BlockStat
import app.reader.core.util.image.ImageLoader
import app.ui.state.SearchState

/**
 * Acts as the associate fragment's click listener, so the fragment's book taps reach
 * onAssociateItemClick.
 */
class SearchPageActivity : BaseActivityKt(), SearchAssociateFragment.OnAssociateItemClickListener {

    companion object {
        /**
         * open writes both extras, and initViews reads them back to prefill the input and to set
         * traceId.
         */
        const val EXTRA_SEARCH_KEY = "search_key_board"
        const val EXTRA_SEARCH_TRACE = "search_key_trace"
        /**
         * Used as the key in both DefaultKV and the app's private SharedPreferences. clearHistory
         * removes it from both, while recordHistory and updateHistoryOrder write only to
         * DefaultKV.
         */
        const val HISTORY_KEY = "search_history_key"

        // 搜索框当前状态
        const val STATE_HOME = 0
        const val STATE_ASSOCIATE = 1
        const val STATE_RESULT = 2

        /**
         * @param context 上下文
         * @param searchKey 用于预填充搜索框的关键词
         * @param prefix 从上个页面带过来的链路Id
         */
        fun open(context: Context, searchKey: String, prefix: String) {
            // The search key is applied before the text watcher is attached, so a prefilled key
            // does not open the associate fragment on entry.
            val intent = Intent(context, SearchPageActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_KEY, searchKey)
            intent.putExtra(EXTRA_SEARCH_TRACE, prefix)
            context.startActivity(intent)
        }
    }

    // 控件
    private var backIcon: AppCompatImageView? = null // 返回按钮
    private var searchInput: AppCompatEditText? = null // 搜索输入框
    private var searchButton: AppCompatTextView? = null // 搜索按钮
    private var clearIcon: AppCompatImageView? = null // 清空按钮
    private var contentScrollView: NestedScrollView? = null // 中间滚动的内容部分（容器）
    private var historyClearIcon: AppCompatImageView? = null // 清空历史记录按钮
    private var historyRecycler: RecyclerView? = null // 搜索历史列表
    private var hotSearchTitle: View? = null // 热门搜索标题部分
    private var hotSearchLine: View? = null // 热门搜索间隔线
    private var hotSearchRecycler: RecyclerView? = null // 热门搜索列表
    private var hotRankRecycler: RecyclerView? = null // 热门搜索榜单列表
    private var historyGroup: Group? = null // 历史记录整体部分
    private var rankCard: View? = null // 热门搜索榜单整体部分
    private var rankLayout: View? = null // 热门搜索榜单
    private var rankHeaderView: View? = null // 热门搜索榜单头部
    private var loadingView: FrameLayout? = null // 加载背景
    private var tipsText: AppCompatTextView? = null // 空数据/错误提示
    /**
     * Only hideAssociateFragment and hideResultFragment set STATE_HOME, only showAssociateFragment
     * sets STATE_ASSOCIATE, and only doSearch sets STATE_RESULT. handleBack, doSearch's page trace
     * and the click trackers all branch on it.
     */
    private var searchState = STATE_HOME // 搜索框状态
    /**
     * The hint item currently shown in the input. doSearch sends its id with the track info when
     * searchSource is 1, and trackHintClick reports it.
     */
    private var currentHintItem: SearchPageData.PrefilledWord.PrefilledWordItem? = null // 当前展示的预填词
    private var traceId: String? = null // 链路Id
    /**
     * applyHintText sets this to 1 or 0 and onHistoryItemClick sets it to 2. doSearch then passes
     * it to the result fragment through reload and setTrackInfo.
     */
    private var searchSource = 0 // 搜索来源：0-手动输入，1-使用预填词，2-历史记录点击

    private val mHistoryAdapter: SearchHistoryAdapter by lazy { SearchHistoryAdapter() }
    private val mHotSearchAdapter: HotSearchAdapter by lazy { HotSearchAdapter() }
    private val mHotSearchRankAdapter: HotSearchRankAdapter by lazy { HotSearchRankAdapter() }
    /**
     * Created on first use. initViews calls loadHotSearch before bindListeners registers the
     * observers, and LiveData hands an observer the latest value once it becomes active.
     */
    private val mSearchViewModel: SearchViewModel by lazy { ViewModelProviders.of(this).get(SearchViewModel::class.java) }

    /**
     * updateHintList replaces this only with a non-empty list, so an empty prefilledWord list
     * keeps the previous rotation.
     */
    private var hintItems: List<SearchPageData.PrefilledWord.PrefilledWordItem> = emptyList()
    private var hintCfgId: String = "" // 预填词配置Id
    private var rankCfgId: String = "" // 榜单配置Id

    /**
     * trackPageShow uses the keys of this map to report each page id only while it is absent.
     */
    private val shownPages = mutableMapOf<String, String>() // 记录已展示的页面
    /**
     * Starts true so that typed text opens the associate fragment. afterTextChanged restores it to
     * true on both branches, so a false value affects only the next text change.
     */
    private var textChangeEnabled = true // 用于控制是否触发文字变化监听

    private val baseParams = hashMapOf<String, String>()

    /**
     * 延迟检查榜单曝光
     */
    private fun scheduleExposure() {
        try {
            hotRankRecycler?.postDelayed({ reportRankExposure(this) }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报榜单曝光
     */
    private fun reportRankExposure(thisActivity: SearchPageActivity) {
        // Counts only the child views currently attached. The loop skips the first and last child,
        // treating them as the header and footer, and maps child index to data[index - 1]. For
        // example, 7 children give indices 1..5 and data items 0..4, while 2 or fewer children
        // give an empty range. An item is reported only when its view is fully visible and traceId
        // is set, and failures during reporting are swallowed.
        val itemCount = hotRankRecycler?.childCount
        if (itemCount != null) {
            for (index in 1..(itemCount - 2)) {
                val child = hotRankRecycler?.getChildAt(index)
                if (child != null && isViewFullyVisible(child) && traceId != null) {
                    val item = mHotSearchRankAdapter.data[index - 1]
                    try {
                        shownPages.putAll(baseParams)
                        shownPages.clear()
                        traceId?.let { mHotSearchRankAdapter.reportExposure(shownPages, baseParams, index, rankCfgId, it, item) }
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

    /**
     * 处理返回按钮
     */
    private fun handleBack() {
        // Back from STATE_HOME closes the screen. From the other two states it clears the input,
        // hides the open fragment and shows history again with page tracking. Only the result
        // state reopens the keyboard, after 200 ms.
        when (searchState) {
            STATE_HOME -> {
                finish() // 首页
            }

            STATE_ASSOCIATE -> {
                resetSearchInput()
                hideAssociateFragment()
                showHistory(showPageTrack = true)
            } // 关联词

            STATE_RESULT -> {
                resetSearchInput()
                hideResultFragment()
                showHistory(showPageTrack = true)
                searchInput?.let { et ->
                    et.postDelayed({
                        KeyboardUtil.showKeyBoard(et)
                    }, 200)
                }
            } // 搜索结果
        }
    }

    /**
     * 加载搜索历史
     */
    private fun loadSearchHistory(): String? {
        // DefaultKV is read first, and the SharedPreferences value is used only when that result
        // is null or empty. Callers treat a null and an empty return alike, as no history.
        val context: Context = EvveZaApplication.getContext()
        val sp = DefaultKV.getInstance(context)
            .getValue(HISTORY_KEY, "")
        // DefaultKV读取不到时，从SharedPreferences读取
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val searchHistory =
            if (sp.isNullOrEmpty()) preferences.getString(HISTORY_KEY, "") else sp
        return searchHistory
    }

    /**
     * 加载搜索页数据
     */
    private fun loadHotSearch() {
        mSearchViewModel.loadSearchIndex()
    }

    /**
     * 清除历史记录
     */
    private fun clearHistory() {
        // Only the history block is hidden. The history adapter keeps its current list until
        // showHistory reloads it.
        historyGroup?.visibility = View.GONE
        // Both the DefaultKV copy and the older SharedPreferences copy are removed, so
        // loadSearchHistory has nothing to fall back to.
        DefaultKV.getInstance(EvveZaApplication.getInstance()).remove(HISTORY_KEY)
        val context: Context = EvveZaApplication.getContext()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit().remove(HISTORY_KEY).apply()
    }

    /**
     * 调整历史记录排序
     */
    private fun updateHistoryOrder(clickItem: HistoryEntry) {
        // Edits the adapter's own data list in place. The first entry with the same content and
        // type moves to the front: inserting at 0 shifts the match to index + 1, which is then
        // removed. For example, [a, b, c] with c clicked becomes [c, a, b, c] and then [c, a, b].
        // The list is saved even when nothing matched, and it replaces whatever DefaultKV holds.
        val newData = mHistoryAdapter.data
        if (newData.isNotEmpty()) {
            for (index in 0 until newData.size) {
                val entry = newData[index]
                if (TextUtils.equals(clickItem.content, entry.content) && clickItem.type == entry.type) {
                    newData.add(0, clickItem)
                    newData.removeAt(index + 1)
                    break
                }
            }
        }
        // 保存
        val newHistoryList = HistoryList(newData)
        val json = Util.Gson.toJson(newHistoryList)
        DefaultKV.getInstance(EvveZaApplication.getInstance()).putValue(HISTORY_KEY, json)
    }

    /**
     * 获取搜索关键词
     */
    private fun getSearchKeyword(): String {
        // Every '&' is removed and the text is trimmed. If the input is blank, the hint is used
        // instead, and a result equal to search_default_text becomes "". For example, input "  "
        // with hint "ab&c" gives "abc".
        val inputText = searchInput?.text.toString().replace("&", "").trim()
        val hintText = searchInput?.hint.toString().replace("&", "").trim()
        val hint = if (inputText.isBlank()) hintText else inputText
        return if (hint == getString(R.string.search_default_text)) "" else hint
    }

    /**
     * 点击文本填充时应用预填词
     */
    private fun applyHintText() {
        // Copies the hint into the input only when the input is blank and the hint is non-blank
        // and not the default text. textChangeEnabled is cleared before the insert so the watcher
        // does not open the associate fragment. Any other case marks the search as manual input
        // (source 0).
        val inputText = searchInput?.text
        val hintText = searchInput?.hint
        if (inputText.isNullOrBlank() && !hintText.isNullOrBlank() && hintText != getString(R.string.search_default_text)) {
            searchInput?.editableText?.clear()
            textChangeEnabled = false
            searchInput?.editableText?.insert(0, hintText.toString())
            searchInput?.setSelection(hintText.length)
            clearIcon?.visibility = View.VISIBLE
            searchSource = 1
            trackHintClick()
        } else {
            searchSource = 0
        }
    }

    /**
     * 隐藏关联词页面
     */
    private fun hideAssociateFragment() {
        // searchState becomes STATE_HOME even when no fragment was found. commitAllowingStateLoss
        // lets the hide commit after the state has been saved without throwing.
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag("SearchAssociateFragment") as SearchAssociateFragment?
        fragment?.takeIf { it.isAdded }?.let {
            fragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
        searchState = STATE_HOME
    }

    /**
     * 重置搜索框状态
     */
    private fun resetSearchInput() {
        // A rapid repeat on the input id returns before any change, so neither the text nor the
        // hint is updated.
        if (ClickUtil.isFastDoubleClick(searchInput!!.id)) return
        // 禁止触发监听
        textChangeEnabled = false
        // 清空搜索框内容
        searchInput?.editableText?.replace(0, searchInput!!.editableText!!.length, "")
        // The stored index is clamped to 0 when it is outside hintItems. After item i is shown,
        // the next index is stored as (i + 1) % size. With 3 items and a stored index of 2, item 2
        // is shown and 0 is stored. Because the index lives in SearchState, the rotation continues
        // across calls.
        var i = SearchState.getInstance().searchPrefillIndex
        if (i < 0 || i >= hintItems.size) i = 0
        // 更新预填词
        if (hintItems.isNotEmpty()) {
            currentHintItem = hintItems[i]
            if (currentHintItem != null) {
                searchInput?.hint = currentHintItem?.displayName
                trackHintShow(currentHintItem?.id.toString())
                SearchState.getInstance().searchPrefillIndex = (i + 1) % hintItems.size
            }
        }
        clearIcon?.visibility = View.GONE

    }

    /**
     * 隐藏搜索结果页面
     */
    private fun hideResultFragment() {
        // The fragment's results are cleared before it is hidden, so showing it again does not
        // display the previous search.
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag("SearchResultFragment") as SearchResultFragment?
        fragment?.takeIf { it.isAdded }?.let {
            it.clearResults()
            fragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
        searchState = STATE_HOME
    }

    /**
     * 显示关联词页面
     */
    private fun showAssociateFragment(keyword: String) {
        // Reuses the tagged fragment if there is one, or else creates one already holding the
        // keyword. A new fragment is added to search_container, while an existing one is shown and
        // given the keyword through updateKeyword.
        val fragmentManager = supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag("SearchAssociateFragment") as SearchAssociateFragment?
                ?: SearchAssociateFragment.newInstance(keyword, "")
        fragment?.let {
            if (!it.isAdded) {
                fragmentManager.beginTransaction().add(R.id.search_container, it, "SearchAssociateFragment").commitAllowingStateLoss()
            } else {
                fragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
                it.updateKeyword(keyword)
            }
        }
        // hideResultFragment sets searchState to STATE_HOME, so STATE_ASSOCIATE must be assigned
        // after this call.
        hideResultFragment()
        searchState = STATE_ASSOCIATE
    }

    /**
     * 更新预填词列表
     */
    private fun updateHintList(
        cfgId: String,
        list: List<SearchPageData.PrefilledWord.PrefilledWordItem>
    ) {
        // An empty list leaves the previous hints and cfgId in place. In that case the hint is not
        // changed, but the input still gets focus.
        if (list.isNotEmpty()) {
            hintItems = list
            hintCfgId = cfgId
        }

        if (hintItems.isNotEmpty()) {
            searchInput?.let { et ->
                if (list.isNotEmpty()) {
                    // When list is non-empty, hintItems is that same list, so the index checked
                    // against hintItems is also valid for list. The next index wraps in the same
                    // way as in resetSearchInput.
                    val i = SearchState.getInstance().searchPrefillIndex
                    val index = if (i in hintItems.indices) i else 0
                    currentHintItem = list[index]
                    et.hint = currentHintItem?.displayName
                    trackHintShow(currentHintItem?.id.toString())

                    val newIndex = (index + 1) % hintItems.size
                    SearchState.getInstance().searchPrefillIndex = newIndex
                }
                et.requestFocus()
            }
        }
    }

    /**
     * 提交搜索，展示结果页
     */
    private fun doSearch(keyword: String) {
        // A blank keyword shows a toast and changes nothing. Otherwise the keyword is saved as a
        // type 0 history entry before the result fragment is shown.
        if (keyword.isBlank()) {
            showToast("请输入搜索关键词")
            return
        }

        // 保存历史记录
        recordSearchHistory(keyword)

        val fragmentManager = supportFragmentManager
        var fragment =
            fragmentManager.findFragmentByTag("SearchResultFragment") as SearchResultFragment?

        val pageTrace = ("$traceId" + "_" + when (searchState) {
            STATE_HOME -> "40-1-3"
            STATE_ASSOCIATE -> "40-3-3"
            else -> "40-4-3"
        })
        if (fragment == null)
            fragment = SearchResultFragment.newInstance(pageTrace)
        fragment?.let {
            // A new fragment is added and then given the keyword. An existing one is shown, given
            // the keyword and reloaded with the current searchSource.
            if (!it.isAdded)
            {
                fragmentManager.beginTransaction().add(R.id.search_container, it, "SearchResultFragment").commitAllowingStateLoss()
                it.setSearchContent(keyword)
            } else {
                fragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
                it.setSearchContent(keyword)
                it.reload(true, searchSource)
            }

            val source = searchSource
            val cfgId = hintCfgId
            // A hint item id is sent only for searches that used the prefilled word (source 1).
            // All other sources send "".
            val itemId = if (source == 1 && currentHintItem != null) {
                currentHintItem?.id.toString()
            } else {
                ""
            }
            it.setTrackInfo(source, cfgId, itemId)
        }

        // hideAssociateFragment resets searchState to STATE_HOME, so STATE_RESULT is set after it.
        hideAssociateFragment()
        searchState = STATE_RESULT
    }

    /**
     * 填充热门搜索
     */
    private fun showHotSearch(cfgId: String,
        hotSearchList: List<SearchPageData.SearchHotWord.SearchHotWordItem>
    ) {
        // An empty list leaves the hot word views exactly as they were. A non-empty list gets a
        // new flex layout manager capped at 2 lines on every call.
        if (hotSearchList.isNotEmpty()) {
            hotSearchTitle?.visibility = View.VISIBLE
            hotSearchLine?.visibility = View.VISIBLE
            hotSearchRecycler?.visibility = View.VISIBLE
            // 流式布局
            hotSearchRecycler?.apply {
                val flexBoxLayoutMaxLinesManager =
                    FlexBoxLayoutMaxLinesManager(this@SearchPageActivity)
                flexBoxLayoutMaxLinesManager.maxLines = 2
                layoutManager = flexBoxLayoutMaxLinesManager
            }
            hotSearchRecycler?.adapter = mHotSearchAdapter
            mHotSearchAdapter.setList(hotSearchList)
            trackHotShow(cfgId)
            // Posted so that layout has finished before the last visible position is read for
            // exposure.
            hotSearchRecycler?.post {
                exposeHotItems(this@SearchPageActivity, hotSearchList)
            }
            mHotSearchAdapter.setOnItemClickListener { adapter, view, position ->
                onHotItemClick(this, adapter, view, position) }
        }
    }

    /**
     * Both branches hide search_mask, so night mode changes only the status bar color. Exceptions
     * are only printed.
     */
    private fun updateNightMode() {
        try {
            val readSettingManager = ReadSettingManager.getInstance()
            val readSettingInfo = readSettingManager.readSettingInfo
            if (readSettingInfo?.isNight == true) {
                findViewById<View>(R.id.search_mask).visibility = View.GONE
                JsonUtils.setStatusBarColor(R.color.readMenu, this)
            } else {
                findViewById<View>(R.id.search_mask).visibility = View.GONE
                JsonUtils.setStatusBarColor(R.color.color_white, this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // 热门搜索曝光上报
    private fun exposeHotItems(
        activity: SearchPageActivity,
        hotSearchList: List<SearchPageData.SearchHotWord.SearchHotWordItem>
    ) {
        // The cast requires showHotSearch to have installed the flex layout manager first. Every
        // position from 0 to the last visible one is reported as shown. A last index of 5 reports
        // 6 items, and -1 reports none.
        val layoutManager =
            activity.hotSearchRecycler?.layoutManager as FlexBoxLayoutMaxLinesManager
        val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleIndex >= 0) {
            for (i in 0..lastVisibleIndex) {
                activity.trackHotItem(i, false, hotSearchList[i])
            }
        }
    }

    /**
     * 热门搜索点击事件
     */
    private fun onHotItemClick(
        thisActivity: SearchPageActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Without a network connection only a toast appears. Otherwise the click is reported, and
        // the params string it returns goes with the jump URL.
        if (Util.Network.isConnected()) {
            val item = thisActivity.mHotSearchAdapter.data[position]
            val params = thisActivity.trackHotItem(position, true, item)
            JsonUtils.openJumpUrl(
                thisActivity,
                item.jumpUrl,
                item.displayName,
                params,
                0
            )
        } else {
            thisActivity.showToast("网络异常，请检查网络")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_page
    }

    /**
     * Search is forbidden only when basicInfo and behaviorConf both exist and the config forbids
     * "search".
     */
    override fun initViews() {
        val basicInfo = BlockConfigManager.getInstance().basicInfo
        val conf = basicInfo?.behaviorConf
        val needForbidden = (basicInfo != null && conf != null) && conf.isForbid("search")
        setForbiddenAction(needForbidden)
        backIcon = findViewById(R.id.back_iv)
        searchInput = findViewById(R.id.search_et)
        // This fixed hint stays until updateHintList receives prefilled words.
        searchInput?.hint = "请输入搜索关键字"
        clearIcon = findViewById(R.id.search_clear_iv)
        searchButton = findViewById(R.id.search_tv)
        contentScrollView = findViewById(R.id.scroll_view)
        historyClearIcon = findViewById(R.id.history_delete_iv)
        historyRecycler = findViewById(R.id.search_history_rv)
        hotSearchRecycler = findViewById(R.id.hot_search_rv)
        hotSearchTitle = findViewById(R.id.hot_search_tv)
        hotSearchLine = findViewById(R.id.hot_search_line)
        hotRankRecycler = findViewById(R.id.hot_search_rank_rv)
        historyGroup = findViewById(R.id.search_history_group)
        rankCard = findViewById(R.id.rank_cv)
        rankLayout = findViewById(R.id.rank_cl)
        tipsText = findViewById(R.id.tips_tv)
        val imageView = findViewById<ImageView>(R.id.loading_img)
        loadingView = findViewById(R.id.loading_root)
        ImageLoader.loadImage(this, R.drawable.page_loading, imageView)
        // The loading layer stays visible until handleSearchData, showEmptyView or showErrorView
        // hides it.
        loadingView?.visibility = View.VISIBLE

         // 初始化数据与埋点
            // 预填充搜索框
        val searchKey = intent.getStringExtra(EXTRA_SEARCH_KEY)
        // setText runs before bindListeners attaches the text watcher, so the prefilled key does
        // not open the associate fragment.
        searchInput?.setText(searchKey)
            // trace id
        traceId = intent.getStringExtra(EXTRA_SEARCH_TRACE)

        // 初始化数据
        trackSearchPageShow()
            // 检查历史记录
        showHistory(showPageTrack = true)
            // 热门搜索与榜单
        loadHotSearch()

        // 事件监听
        bindListeners()

            // 弹出键盘
        searchInput?.let { et ->
            et.postDelayed({
                KeyboardUtil.showKeyBoard(et)
            }, 300)
        }
    }

    /**
     * 显示历史记录
     */
    private fun showHistory(showPageTrack: Boolean) {
        // History is tracked per item only when showPageTrack is true. trackPageShow reports its
        // page id once, when the key is not yet in shownPages. onResume passes false, so returning
        // to the screen refreshes the list without new exposure events.
        val history = loadSearchHistory()
        if (!history.isNullOrEmpty()) {
            if (showPageTrack) trackPageShow("40-2-1")
            // Util.Gson.fromJson is given an empty HistoryList as the value to return on failure.
            val data = Util.Gson.fromJson(history, HistoryList::class.java, HistoryList(ArrayList()))
            historyGroup?.visibility = View.VISIBLE
            historyRecycler?.apply {
                val flexBoxLayoutMaxLinesManager =
                    FlexBoxLayoutMaxLinesManager(this@SearchPageActivity)
                // History uses a flex layout capped at 3 lines, while hot words are capped at 2.
                flexBoxLayoutMaxLinesManager.maxLines = 3
                layoutManager = flexBoxLayoutMaxLinesManager
            }
            historyRecycler?.adapter = mHistoryAdapter
            mHistoryAdapter.setList(data.historyList)
            // 逐条上报曝光
            if (showPageTrack)
            {
                val historyList = data.historyList
                if (historyList != null) {
                    for (index in 0 until historyList.size) {
                        val historyItem = data.historyList[index]
                        trackHistoryItem(
                            index,
                            false,
                            historyItem
                        )
                    }
                }
            }
            mHistoryAdapter.setOnItemClickListener { adapter, view, position ->
                onHistoryItemClick(this, adapter, view, position)
            }
        } else {
            // No stored history, whether null or empty, hides the whole history group.
            historyGroup?.visibility = View.GONE
        }
    }

    /**
     * 记录搜索书籍历史
     */
    private fun recordBookHistory(bookId: Int, bookName: String) {
        // Book entries are saved with type 1 and the book id. onHistoryItemClick opens the book
        // detail page for this type.
        if (bookName.isNullOrBlank()) return
        recordHistory(HistoryEntry(bookName, 1, bookId))
    }

    /**
     * 记录搜索历史
     */
    private fun recordSearchHistory(keyword: String) {
        // Keyword entries are saved with type 0 and book id 0. onHistoryItemClick runs a search
        // for this type.
        if (keyword.isBlank()) return
        recordHistory(HistoryEntry(keyword, 0, 0))
    }

    /**
     * 检查View是否完全展示
     */
    private fun isViewFullyVisible(view: View): Boolean {
        // Only height is compared, so a view cut off horizontally still counts as fully visible. A
        // view 120 px tall with a visible rect 100 px tall returns false.
        val visibleRect = Rect()
        return if (view.getGlobalVisibleRect(visibleRect)) {
            visibleRect.bottom - visibleRect.top >= view.height
        } else {
            false
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindListeners() {
        val activity = this

        // 返回按钮
        backIcon?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it.id))
                return@setOnClickListener
            // 上报
            trackSearchIconClick()
            // 返回
            handleBack()
        }
        // 搜索按钮
        searchButton?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it.id))
                return@setOnClickListener
            // 上报
            trackBackClick()
            // 填充预填词
            applyHintText()
            doSearch(getSearchKeyword())
            KeyboardUtil.hideKeyBoard(it)
        }
        // 清除搜索框
        clearIcon?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it.id))
                return@setOnClickListener
            // 清空输入框并重置
            resetSearchInput()
            hideAssociateFragment()
            hideResultFragment()
            searchInput?.let { et ->
                et.postDelayed({
                    KeyboardUtil.showKeyBoard(et)
                }, 100)
            }
        }
        // 清除历史记录
        historyClearIcon?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it.id))
                return@setOnClickListener
            trackClearClick()
            clearHistory()
        }
        // Observers bound to this activity's lifecycle receive page data, the empty flag and the
        // error flag.
        mSearchViewModel.indexData.observe(this) {
            handleSearchData(activity, it)
        }
        mSearchViewModel.emptyFlag.observe(this) {
            showEmptyView(activity, it)
        }
        mSearchViewModel.errorFlag.observe(this) {
            showErrorView(activity, it)
        }

        searchInput?.let { et ->
            et.setOnEditorActionListener { _, actionId, _ ->
                if (ClickUtil.isFastDoubleClick(et.id))
                    return@setOnEditorActionListener false
                // Reported for every editor action, before the action id is checked for search.
                trackCancelClick()
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applyHintText()
                    doSearch(getSearchKeyword())
                }
                KeyboardUtil.hideKeyBoard(et)
                false
            }
        }
        searchInput?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // For non-empty text, the associate fragment opens only while textChangeEnabled is
            // true. For empty text, the hint rotates and the associate fragment closes only in
            // STATE_ASSOCIATE, so an open result fragment stays. History then reloads without
            // tracking and the keyboard reopens after 100 ms.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    if (it.isNotEmpty()) {
                        clearIcon?.visibility = View.VISIBLE
                        if (textChangeEnabled) {
                            showAssociateFragment(it)
                        }
                        textChangeEnabled = true
                    } else {
                        clearIcon?.visibility = View.GONE
                        resetSearchInput()
                        if (searchState == STATE_ASSOCIATE) {
                            hideAssociateFragment()
                        }
                        textChangeEnabled = true
                        showHistory(showPageTrack = false)
                        searchInput?.let { et ->
                            et.postDelayed({
                                showKeyboardDelayed(et)
                            }, 100)
                        }
                    }
                }
            }
            private fun showKeyboardDelayed(et: AppCompatEditText) {
                KeyboardUtil.showKeyBoard(et)
            }
        })
        // Only the switch to SCROLL_STATE_IDLE triggers rank exposure, through the delayed check.
        hotRankRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动结束，检查元素是否完整展示
                    scheduleExposure()
                }
            }
        })
    }

    // 空页面状态
    private fun onEmptyViewClick(view: View) {

    }

    /**
     * Hides the loading and tips views and shows the content. Each section is filled only when the
     * response contains it, so a missing section leaves its views unchanged.
     */
    private fun handleSearchData(activity: SearchPageActivity, data: SearchPageData) {
        loadingView?.visibility = View.GONE
        contentScrollView?.visibility = View.VISIBLE
        tipsText?.visibility = View.GONE
        // 1. 预填词
        data.prefilledWord?.let {
            val id = it.id.toString()
            val items = it.list
            updateHintList(id, items)
        }
        // 2. 热门搜索
        data.searchHotWord?.let {
            val id = it.id.toString()
            val items = it.list
            showHotSearch(id, items)
        }
        // 3. 热门搜索榜单
        data.section?.let { showRankData(it) }
    }

    /**
     * A false flag is ignored. When history exists, only the loading layer is hidden and the
     * history content stays. The empty page appears only when there is no stored history.
     */
    private fun showEmptyView(activity: SearchPageActivity, boolean: Boolean) {
        if (!boolean) {
            return
        }
        loadingView?.visibility = View.GONE
        val history = activity.loadSearchHistory()
        if (history.isNullOrEmpty()) {
            contentScrollView?.visibility = View.GONE
            tipsText?.visibility = View.VISIBLE
            val drawable = ResourceUtil.getDrawable(activity, R.drawable.error_no_content)
            drawable.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
            tipsText?.setCompoundDrawables(null, drawable, null, null)
            tipsText?.text = getString(R.string.no_relevant_books)
            tipsText?.setOnClickListener {
                onEmptyViewClick(it)
            }
        }
    }

    // 重新加载
    private fun retryLoad(activity: SearchPageActivity, view: View) {
        // A reload starts unless ClickUtil.isFastDoubleClickOneSecond() reports a repeat tap.
        if (!ClickUtil.isFastDoubleClickOneSecond()) {
            // 开始loading
            loadingView?.visibility = View.VISIBLE
            // The new result arrives through the indexData observer, and handleSearchData hides
            // the tips view again.
            activity.loadHotSearch()
        }
    }

    /**
     * Follows the same rules as showEmptyView but uses the network error image, and a tap on the
     * tips text retries the load.
     */
    private fun showErrorView(activity: SearchPageActivity, boolean: Boolean) {
        if (!boolean) {
            return
        }
        loadingView?.visibility = View.GONE
        val history = activity.loadSearchHistory()
        if (history.isNullOrEmpty()) {
            contentScrollView?.visibility = View.GONE
            tipsText?.visibility = View.VISIBLE
            val drawable = ResourceUtil.getDrawable(activity, R.drawable.error_no_network)
            drawable.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
            tipsText?.setCompoundDrawables(null, drawable, null, null)
            tipsText?.text = getString(R.string.error_reload)
            tipsText?.setOnClickListener {
                retryLoad(activity, it)
            }
        }
    }

    /**
     * 历史记录点击事件
     */
    private fun onHistoryItemClick(
        thisActivity: SearchPageActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // 隐藏键盘
        searchInput?.let { KeyboardUtil.hideKeyBoard(it) }
        // Without a network connection nothing but a toast happens, although the keyboard has
        // already been hidden.
        if (Util.Network.isConnected()) {
            // Cleared before setText so that filling the input does not open the associate
            // fragment.
            thisActivity.textChangeEnabled = false
            val item = thisActivity.mHistoryAdapter.data[position]
            thisActivity.searchInput?.setText(item.content)
            thisActivity.searchInput?.setSelection(item.content.length)
            thisActivity.searchSource = 2
            val params = thisActivity.trackHistoryItem(position, true, item)
            // Type 0 runs a search with the content and type 1 opens the book detail page. Any
            // other type only reorders the history.
            when (item.type) {
                0 -> {
                    thisActivity.doSearch(item.content)
                }
                1 -> {
                    BookDetailActivity.start(thisActivity, item.bookId, params)
                }
            }
            // Runs after doSearch, which has already saved the keyword at the front, and writes
            // the adapter's list over that saved value.
            thisActivity.updateHistoryOrder(item)
        } else {
            thisActivity.showToast("网络异常，请检查网络")
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch-down anywhere in the window hides the keyboard, and the event is still passed
        // on normally.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            searchInput?.let { KeyboardUtil.hideKeyBoard(it) }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 热门榜
     */
    private fun showRankData(section: SearchPageData.SearchSection?) {
        // A missing or empty section makes the rank card INVISIBLE, so it keeps its space, and
        // nothing else is set.
        if (section == null || section.items.isNullOrEmpty()) {
            rankCard?.visibility = View.INVISIBLE
            return
        }
        // Assigned before trackRankShow, which reads rankCfgId into its event.
        rankCfgId = section.id.toString()
        hotRankRecycler?.layoutManager = LinearLayoutManager(this@SearchPageActivity)
        hotRankRecycler?.isNestedScrollingEnabled = true
        hotRankRecycler?.adapter = mHotSearchRankAdapter
        mHotSearchRankAdapter.setList(section.items)
        trackRankShow()

        // 添加头布局
        if (rankHeaderView == null)
        {
            rankHeaderView = layoutInflater.inflate(R.layout.head_hot_search_rank, mHotSearchRankAdapter.headerLayout)
            mHotSearchRankAdapter.addHeaderView(rankHeaderView!!)
        }
        if (section?.items.isNullOrEmpty()) {
            rankHeaderView?.setOnClickListener { onRankHeaderClick(this, it) }
        }
        val headerViewById = rankHeaderView?.findViewById<AppCompatTextView>(R.id.head_tv)
        headerViewById?.text = section?.displayName

        // 添加尾布局
        if (mHotSearchRankAdapter.footerLayout == null)
        {
            val footerView = layoutInflater.inflate(R.layout.footer_hot_search_rank, mHotSearchRankAdapter.footerLayout)
            if (section?.items.isNullOrEmpty()) {
                footerView.setOnClickListener {
                    onRankFooterClick(this, it)
                }
            }
            mHotSearchRankAdapter.addFooterView(footerView)
        }

        // 设置图书点击
        mHotSearchRankAdapter.setOnItemClickListener { adapter, view, position ->
            onRankItemClick(this, adapter, view, position)
        }
        rankLayout?.visibility = View.VISIBLE
        // 延迟触发曝光上报
        hotRankRecycler?.post {
            checkRankExposure(this)
        }
    }

    private fun onRankHeaderClick(
        thisActivity: SearchPageActivity,
        view: View
    ) { searchInput?.let { KeyboardUtil.hideKeyBoard(it) } }

    /**
     * Only records the tapped book as a type 1 history entry.
     */
    override fun onAssociateItemClick(bookId: Int, bookName: String) {
        recordBookHistory(bookId, bookName)
    }

    private fun onRankItemClick(
        thisActivity: SearchPageActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Without a network connection only a toast appears. A source of 3 also sends a BlockStat
        // report with the book id.
        if (Util.Network.isConnected()) {
            val item = thisActivity.mHotSearchRankAdapter.data[position]
            val params = thisActivity.trackRankItem(true, position, item)
            JsonUtils.openJumpUrl(
                thisActivity,
                item.jumpUrl,
                item.bookName,
                params,
                0
            )
            // 来源类型为3时额外上报
            if (item.source == 3)
            {
                BlockStat.block("8002").report(item.bookId.toString())
            }
        } else {
            thisActivity.showToast("网络异常，请检查网络")
        }
    }

    private fun onRankFooterClick(
        thisActivity: SearchPageActivity,
        view: View
    ) {
        searchInput?.let { KeyboardUtil.hideKeyBoard(it) }
    }

    /**
     * Both this method and the scroll listener go through scheduleExposure, so they share the same
     * 500 ms delay.
     */
    private fun checkRankExposure(thisActivity: SearchPageActivity) {
        thisActivity.scheduleExposure()
    }

    /**
     * 记录历史
     */
    private fun recordHistory(history: HistoryEntry) {
        // Duplicates are matched by content alone, ignoring type, and the old copy is removed
        // before the new entry is placed first. At most 10 entries are kept: an 11th entry drops
        // the oldest. With no stored history, a one-entry list is saved. Writes go only to
        // DefaultKV.
        val searchHistory = loadSearchHistory()
        if (!searchHistory.isNullOrEmpty()) {
            val historyList = Util.Gson.fromJson(searchHistory, HistoryList::class.java)
            var existingEntry: HistoryEntry? = null
            for (entry in historyList.historyList) {
                if (history.content == entry.content) {
                    existingEntry = entry
                    break
                }
            }
            // 存在，删除旧的位置
            if (existingEntry != null) {
                historyList.historyList.remove(existingEntry)
            }
            historyList.historyList.add(0, history)
            // 限制历史记录长度 最多 10 条数据
            if (historyList.historyList.size > 10) {
                historyList.historyList =
                    historyList.historyList.subList(0, 10)
            }
            // 保存
            val json = Util.Gson.toJson(historyList)
            DefaultKV.getInstance(EvveZaApplication.getInstance()).putValue(HISTORY_KEY, json)
        } else {
            // 没有历史数据，新建
            val historyList = mutableListOf(history)
            val newHistoryList = HistoryList(historyList)
            val json = Util.Gson.toJson(newHistoryList)
            DefaultKV.getInstance(EvveZaApplication.getInstance()).putValue(HISTORY_KEY, json)
        }
    }

    // 预填词曝光
    private fun trackHintShow(hotWordId: String) {
        val params = HashMap<String, String>()
        params["cfgId"] = hintCfgId
        params["id"] = hotWordId
        // The prefill hint event carries the cfgId and item id on the trace string
        // "${traceId}_40-1-1".
        StatTracker.getInstance().report("40-6-1", "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1", params))
    }

    // 页面曝光
    private fun trackPageShow(pageTrackId: String) {
        // Each page id is reported only the first time it is missing from shownPages.
        if (!shownPages.containsKey(pageTrackId)) {
            StatTracker.getInstance().report(pageTrackId, "show", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
            shownPages[pageTrackId] = pageTrackId
        }
    }

    // 历史记录曝光/点击
    private fun trackHistoryItem(
        position: Int,
        isClick: Boolean,
        item: HistoryEntry
    ): String {
        // Reports a show or click with the position and type. Only a click returns a BI params
        // string, and a show returns "".
        val params = HashMap<String, String>()
        params["pos"] = position.toString()
        params["type"] = item.type.toString()
        // 上报信息
        StatTracker.getInstance().report("40-2-4", if (isClick) "click" else "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1_40-2-1", params))
        return if (isClick) StatTracker.getInstance().getBiStoreParams("${traceId}_40-1-1_40-2-1", "40-2-4", "0", params) else ""
    }

    // 预填词点击
    private fun trackHintClick() {
        // Nothing is reported when no hint item has been chosen yet.
        if (currentHintItem != null) {
            val params = HashMap<String, String>()
            params["cfgId"] = hintCfgId
            params["id"] = currentHintItem?.id.toString()
            StatTracker.getInstance().report("40-6-2", "click", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1", params))
        }
    }

    // 热搜曝光
    private fun trackHotShow(cfgId: String) {
        val params = HashMap<String, String>()
        params["cfgId"] = cfgId
        StatTracker.getInstance().report("40-1-5", "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1", params))
    }

    // 热搜曝光/点击
    private fun trackHotItem(
        position: Int,
        isClick: Boolean,
        item: SearchPageData.SearchHotWord.SearchHotWordItem
    ): String {
        // Reports the position, id and style. On click it returns BI params built on
        // "${traceId}_40-1-5" with the item id.
        val params = HashMap<String, String>()
        params["pos"] = position.toString()
        params["id"] = item.id.toString()
        params["style"] = item.style.toString()
        // 上报
        StatTracker.getInstance().report("40-1-6", if (isClick) "click" else "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1_40-1-5", params))
        return if (isClick) StatTracker.getInstance().getBiStoreParams("${traceId}_40-1-5", "40-1-6", item.id.toString(), params) else ""
    }

    // 热搜榜曝光
    private fun trackRankShow() {
        val params = HashMap<String, String>()
        params["cfgId"] = rankCfgId
        // 上报
        StatTracker.getInstance().report("40-5-1", "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1", params))
    }

    // 热搜榜曝光/点击
    private fun trackRankItem(isClick: Boolean, position: Int, item: SearchPageData.SearchSection.SectionBook): String {
        // Reports the position, rank id, rankCfgId and book id. On click it returns BI params
        // keyed by the book id, which are used for the jump.
        val params = HashMap<String, String>()
        params["pos"] = position.toString()
        params["rankId"] = item.id.toString()
        params["cfgId"] = rankCfgId
        params["bookId"] = item.bookId.toString()
        // 上报
        StatTracker.getInstance().report("40-5-2", if (isClick) "click" else "show", StatTracker.getInstance().buildEventWithParams(0, "${traceId}_40-1-1_40-5-1", params))
        return if (isClick) StatTracker.getInstance().getBiStoreParams("${traceId}_40-1-1_40-5-1", "40-5-2", item.bookId.toString(), params) else ""
    }

    // 搜索按钮点击
    private fun trackBackClick() {
        // Used by the search button. The event id is chosen from searchState, so it must be called
        // before doSearch changes the state.
        StatTracker.getInstance().report(when (searchState) {
            STATE_HOME -> "40-1-3"
            STATE_ASSOCIATE -> "40-3-3"
            else -> "40-4-3"
        }, "click", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
    }

    // 键盘搜索动作
    private fun trackCancelClick() {
        // Used by the editor action listener. The event id is chosen from searchState before any
        // search runs.
        StatTracker.getInstance().report(when (searchState) {
            STATE_HOME -> "40-1-4"
            STATE_ASSOCIATE -> "40-3-5"
            else -> "40-4-4"
        }, "click", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
    }

    // 返回按钮点击
    private fun trackSearchIconClick() {
        // Used by the back icon listener before handleBack runs.
        StatTracker.getInstance().report("40-6-3", "click", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
    }

    // 清除历史点击
    private fun trackClearClick() {
        // Reported before clearHistory removes the stored history.
        StatTracker.getInstance().report("40-2-5", "click", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
    }

    // 页面曝光
    private fun trackSearchPageShow() {
        // Called in initViews after traceId is read.
        StatTracker.getInstance().report("40-1-1", "show", StatTracker.getInstance().buildEvent(0, "${traceId}_40-1-1", ""))
    }

    override fun onBackPressed() {
       // super is not called, so the system back key closes the screen only from STATE_HOME, and
       // the other states return to the home view.
       handleBack()
    }

    override fun onPause() {
        // The keyboard is hidden and focus is cleared before the screen loses the foreground.
        searchInput?.let {
            KeyboardUtil.hideKeyBoard(it)
            it.clearFocus()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateNightMode()
        initModeNight()
        // Reloads history without exposure tracking, so the list matches storage when returning
        // from other screens.
        showHistory(showPageTrack = false)
    }
}
