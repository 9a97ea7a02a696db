/*
 * A paged book-store list that reads its channel, block, level and parent trace from arguments and
 * shows items in a RecyclerView under a fixed header with two entry points. Pages are requested
 * through a presenter set from outside, and results come back through onPageLoaded or
 * onLoadFailed, which ignore responses for a block id other than the current one. The page counter
 * is reset by loadFirstPage, advanced only by non-empty results, and reused by load-more. Each
 * item's exposure is reported once while it stays on screen, and a click reports the item and
 * passes the resulting trace to the next screen.
 */
package com.evveza.adreader.ui.main.bookstore.page.assemble

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.evveza.adreader.R
import com.evveza.adreader.activity.BookRankListActivity
import com.evveza.adreader.activity.EvveZaApplication
import com.evveza.adreader.ui.classify.BookClassifyActivity
import com.evveza.adreader.ui.listlevelpage.AssembleLevelPageActivity
import com.evveza.adreader.view.AppRefreshHeaderView
import com.evveza.common.ClickUtil
import com.evveza.common.base.BasePageFragment
import com.evveza.common.util.Util
import app.bookstore.assemble.presenter.AssembleContract
import app.reader.core.ui.main.bookstore.page.assemble.LoadMoreView
import app.bookstore.assemble.presenter.RankItem
import app.db.entity.StatTracker
import app.reader.core.view.ToastUtil2
import app.reader.constants.JsonUtils
import app.reader.constants.ResourceUtil
import app.reader.core.util.image.ImageLoader
import app.ui.state.RefreshListener

class BookStorePageAssembleFragment : BasePageFragment() {

    /**
     * Notified on pull-to-refresh just before the forced first-page reload.
     */
    var refreshListener: RefreshListener? = null

    /**
     * Built in onCreate from the parent trace, "33-15-1" and the channel id; it stays null when
     * the fragment has no arguments.
     */
    private var trace: String? = null
    /**
     * channelId and blockId are sent with every request, and onLazyLoad skips its report while
     * either is 0.
     */
    var channelId = 0
    var blockId = 0
    var level = 0
    private var rootView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var lastRefreshTime: Long = 0
    private var recyclerView: RecyclerView? = null
    /**
     * Starts true so the first non-forced loadFirstPage runs; later non-forced calls then return
     * early.
     */
    private var needRefresh = true
    private var dataLoader: AssembleContract.AssemblePresenter? = null

    /**
     * Must be set before any load, because every getData call goes through a null-safe call and
     * does nothing without a loader.
     */
    fun setDataLoader(loader: AssembleContract.AssemblePresenter?) {
        dataLoader = loader
    }

    private var emptyView: View? = null
    private var loadingTextView: TextView? = null
    private var loadingImageView: ImageView? = null

    /**
     * Next page number to request. For example, after a non-empty page 1 arrives it becomes 2, and
     * load-more then asks for page 2.
     */
    private var page = 1

    private val assembleAdapter by lazy {
        AssembleAdapter()
    }

    /**
     * Hides the loading UI and finishes the refresh for every response, stale ones included,
     * before checking the block id. An empty first page shows the no-content state, while an empty
     * later page ends load-more.
     */
    fun onPageLoaded(requestBlockId: Int, list: List<RankItem>) {
        loadingImageView?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
        recyclerView?.visibility = View.VISIBLE
        refreshLayout?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        loadingTextView?.visibility = View.GONE

        assembleAdapter.loadMoreModule.isEnableLoadMore = true
        refreshLayout?.finishRefresh()
        if (this.blockId != requestBlockId) return
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                refreshLayout?.visibility = View.GONE
                showEmptyState(true)
            } else {
                assembleAdapter.loadMoreModule.loadMoreEnd(false)
            }
        } else {
            if (page == 1) {
                assembleAdapter.setList(list)
                // The delay lets the RecyclerView lay out the new rows, so the scan reads real
                // first and last visible positions.
                recyclerView?.postDelayed({
                    findVisibleItem()
                }, 150);
            } else {
                assembleAdapter.addData(list)
            }
            // Only non-empty results advance the page, so an empty or failed page is requested
            // again with the same number.
            page++
            assembleAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * With no rows loaded yet, the list is replaced by the empty state. With rows already loaded,
     * they stay and load-more is marked failed, so its footer can retry.
     */
    fun onLoadFailed(requestBlockId: Int, noContent: Boolean) {
        this.loadingImageView?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
        refreshLayout?.finishRefresh()

        if (this.blockId != requestBlockId) return
        if (assembleAdapter.data.isNullOrEmpty()) {
            refreshLayout?.visibility = View.GONE
            showEmptyState(noContent)
        } else {
            emptyView?.visibility = View.GONE
            assembleAdapter.loadMoreModule.isEnableLoadMore = true
            assembleAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * noContent picks the text and image pair (no content versus reload or network). The image
     * goes above the text only when the drawable resolves.
     */
    private fun showEmptyState(noContent: Boolean) {
        emptyView?.visibility = View.VISIBLE
        loadingImageView?.visibility = View.GONE
        loadingTextView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        loadingTextView?.setText(if (noContent) R.string.error_no_content else R.string.error_reload)
        val image = ResourceUtil.getDrawable(EvveZaApplication.getContext(), if (noContent) R.drawable.error_no_content else R.drawable.error_no_network)
        if (image != null) {
            loadingTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, image, null, null)
        }
    }

    /**
     * Auto-load starts when the list is 2 items from its end, and it also runs when the first page
     * doesn't fill the screen. Each trigger calls loadPage.
     */
    fun setupLoadMore() {
        assembleAdapter.loadMoreModule.loadMoreView = LoadMoreView()
        assembleAdapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        assembleAdapter.loadMoreModule.isAutoLoadMore = true
        assembleAdapter.loadMoreModule.preLoadNumber = 2
        assembleAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
    }

    private val pageLevel: Int
        get() = level

    /**
     * Tags the event with level, channel, block and item id, and reports it as "show" or "click"
     * under "33-15-2". Only clicks return a trace string; exposures return "".
     */
    private fun reportItemEvent(isClick: Boolean, item: RankItem): String {
        val params: MutableMap<String, String> = HashMap()
        // 打点
        params["plv"] = pageLevel.toString()
        // 页面参数
        params["channelId"] = channelId.toString()
        params["blockId"] = blockId.toString()
        // 节点参数
        params["rankId"] = item.id.toString()
        // 上报
        val type = if (isClick) "click" else "show"
        val extra = StatTracker.getInstance().buildExtra(item.id, "33", params)
        StatTracker.getInstance().reportEvent("33-15-2", type, extra)

        return if (isClick) {
            StatTracker.getInstance().getTraceWithParams(trace, "33-15-2", item.id.toString(), params)
        } else {
            ""
        }
    }

    /**
     * Ids found by the last visibility scan. An item still on screen isn't reported again, but one
     * that scrolls out and back is reported anew.
     */
    private val visibleItems: HashMap<String, Any> = HashMap()

    /**
     * Without a LinearLayoutManager, start and end stay 0, so only position 0 is checked. A -1
     * position, meaning nothing is visible, skips the scan but leaves the previous ids in place.
     */
    private fun findVisibleItem() {
        recyclerView?.let {
            val mgr = it.layoutManager
            mgr?.run {
                if (assembleAdapter.data.size > 0) {
                    var start = 0
                    var end = 0
                    if (this is LinearLayoutManager) {
                        start = findFirstVisibleItemPosition()
                        end = findLastVisibleItemPosition()
                    }
                    if (start != -1 && end != -1) {
                        // The previous ids are copied before clearing, so each row can be checked
                        // against the last scan.
                        val tempItems: HashMap<String, Any?> = HashMap()
                        tempItems.putAll(visibleItems)
                        visibleItems.clear()

                        // Caps the loop at the data size. For example, visible positions 3 to 7
                        // over 5 items give count 5, so the loop checks 3 and 4.
                        val count = Math.min(end + 1, assembleAdapter.data.size)
                        for (i in start until count) {
                            val item = assembleAdapter.getItem(i)
                            visibleItems[item.id.toString()] = item.id.toString()

                            // 之前已经上报过，那么就不上报了
                            if (tempItems.containsKey(item.id.toString())) continue

                            reportItemEvent(false, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * force skips the needRefresh check. When offline, the page number isn't reset: after 400 ms a
     * toast appears, the refresh finishes, and the network-error state shows if nothing is loaded.
     * needRefresh is already false by then, so only a forced call retries.
     */
    fun loadFirstPage(force: Boolean) {
        if (!force && !needRefresh) return
        needRefresh = false

        if (!Util.Network.isConnected()) {
            recyclerView?.postDelayed({
                ToastUtil2.showToast(context, R.string.http_error, 0)
                refreshLayout?.finishRefresh()
                if (assembleAdapter.data.size == 0) {
                    showEmptyState(false)
                }
            }, 400)
        } else {
            // Resetting to 1 makes onPageLoaded replace the list instead of appending to it.
            page = 1
            emptyView?.visibility = View.GONE
            loadingTextView?.visibility = View.GONE
            loadingImageView?.visibility = View.VISIBLE

            assembleAdapter.loadMoreModule.isEnableLoadMore = true
            dataLoader?.getData(channelId, blockId, page)
        }
    }

    /**
     * Reads the keys written by newInstance; level defaults to 1 and blockId to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = this.arguments
        bundle?.let {
            val parentTrace = it.getString("PAGE_TRACE", "")
            channelId = it.getInt("PAGE_CHANNEL_ID")
            level = it.getInt("PAGE_LEVEL", 1)
            blockId = it.getInt("PAGE_BLOCK_ID", 0)
            trace = StatTracker.getInstance().getTrace(parentTrace, "33-15-1", "" + channelId)
        }
    }

    override fun getResId(): Int = R.layout.fragment_book_store_assemble

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_book_store_assemble, null)
        return rootView
    }

    /**
     * Set through setPageVisible; it only gates the block exposure report in onLazyLoad.
     */
    private var pageVisible = false

    /**
     * Reports the block exposure as "33-15-1" "show"; it doesn't load data.
     */
    override fun onLazyLoad() {
        if (blockId == 0 || channelId == 0 || !pageVisible) return

        val params: MutableMap<String, String> = HashMap()
        // 打点
        params["plv"] = pageLevel.toString()
        // 页面参数
        params["channelId"] = channelId.toString()
        params["blockId"] = blockId.toString()
        // 上报
        val extra = StatTracker.getInstance().buildExtra(blockId, "33", params)
        StatTracker.getInstance().reportEvent("33-15-1", "show", extra)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView?.let {
            refreshLayout = it.findViewById(R.id.book_store_refreshLayout)
            refreshLayout?.setRefreshHeader(AppRefreshHeaderView(activity, 0))
            // Records the time, notifies refreshListener, then forces a first-page reload that
            // bypasses needRefresh.
            refreshLayout?.setOnRefreshListener {
                lastRefreshTime = SystemClock.currentThreadTimeMillis()
                refreshListener?.onRefresh()

                loadFirstPage(true)
            }

            loadingTextView = it.findViewById(R.id.loading_tv)
            loadingImageView = it.findViewById(R.id.loading_img)
            ImageLoader.loadImage(context, R.drawable.page_loading, loadingImageView)
            loadingImageView?.visibility = View.GONE
            emptyView = it.findViewById(R.id.tips_v)
            // Tapping the empty or error state hides it and forces a reload.
            emptyView?.let { empty ->
                empty.setOnClickListener {
                    loadingImageView?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                    loadFirstPage(true)
                }
                empty.setBackgroundColor(Color.TRANSPARENT)
            }
            recyclerView = it.findViewById(R.id.book_store_item_recyclerview)
            recyclerView?.run {
                setHasFixedSize(true)
                //避免itemView闪烁
                val animator: RecyclerView.ItemAnimator? = itemAnimator
                // The cast expects the default animator that RecyclerView installs.
                if (animator != null) {
                    (animator as DefaultItemAnimator).supportsChangeAnimations = false
                }
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Exposure is only scanned once scrolling stops, not on every scroll
                        // frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            findVisibleItem()
                        }
                    }
                })

                @SuppressLint("InflateParams")
                val headView = View.inflate(context, R.layout.view_assemble_header, null)
                headView.run {
                    val rankImageView = findViewById<ImageView>(R.id.image_assemble_rank)
                    val bookstoreImageView = findViewById<ImageView>(R.id.image_book_store)
                    ImageLoader.loadRoundImage(rankImageView, R.drawable.icon_assemble_rank, 12)
                    ImageLoader.loadRoundImage(bookstoreImageView, R.drawable.icon_assemble_book_store, 12)
                    findViewById<View>(R.id.layout_rank).setOnClickListener {
                        BookRankListActivity.startBookRankListActivity(activity, 0, 0, 0, 0, "")
                    }
                    findViewById<View>(R.id.layout_book_store).setOnClickListener {
                        BookClassifyActivity.startBookClassifyActivity(activity, "0", trace)
                    }
                }

                // The lazy adapter lives longer than the view, so old headers are removed first,
                // or a recreated view would stack duplicate headers.
                assembleAdapter.removeAllHeaderView()
                assembleAdapter.addHeaderView(headView)
                // position indexes the adapter's data list. The click is reported first, and its
                // trace is handed to openItem.
                assembleAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                    val item = assembleAdapter.data[position]
                    val params = reportItemEvent(true, item)
                    openItem(item, params)
                }

                adapter = assembleAdapter
                // Load-more is configured after the adapter is attached to the RecyclerView.
                setupLoadMore()
            }
        }
    }

    /**
     * Load-more callback. Offline, it marks the load as failed after 800 ms. Online, it requests
     * the current page, which onPageLoaded then appends.
     */
    fun loadPage() {
        if (!Util.Network.isConnected()) {
            recyclerView?.postDelayed({
                assembleAdapter.loadMoreModule.loadMoreFail()
            }, 800)
        } else {
            dataLoader?.getData(this.channelId, this.blockId, this.page)
        }
    }

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }

    /**
     * Clicks that come too soon after the last one are dropped through ClickUtil with 99. Types 10
     * and 12 open an in-app URL built from the item id, and all other types open the level page.
     */
    private fun openItem(item: RankItem, params: String) {
        if (ClickUtil.isFastDoubleClick(99)) return
        if (item.type == 10 || item.type == 12) {
            var url = "evveza://bookStore/v4/section/bannerList/" + item.id
            JsonUtils.openUrl(activity, url, item.name, params, pageLevel)
        } else {
            AssembleLevelPageActivity.startAssembleLevelPageActivity(activity, item.id, item.name, params, "")
        }
    }

    companion object {
        /**
         * The argument keys must match the ones read in onCreate.
         */
        fun newInstance(channelId: Int, trace: String, level: Int, blockId: Int): BookStorePageAssembleFragment {
            val fragment = BookStorePageAssembleFragment()
            val args = Bundle()
            args.putString("PAGE_TRACE", trace)
            args.putInt("PAGE_CHANNEL_ID", channelId)
            args.putInt("PAGE_LEVEL", level)
            args.putInt("PAGE_BLOCK_ID", blockId)
            fragment.arguments = args
            return fragment
        }

    }
}
