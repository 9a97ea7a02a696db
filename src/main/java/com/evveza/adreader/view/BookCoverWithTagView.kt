/*
 * A FrameLayout that inflates a layout holding a book cover image, a corner tag label and a click
 * overlay. Construction reads the coverWidth and coverHeight attributes first and then binds the
 * views, copying those sizes into the cover image's layout params. Callers load the cover by URL,
 * toggle the tag's visibility and can hide the click overlay.
 */
package com.evveza.adreader.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.reader.core.util.image.ImageLoader
import com.evveza.adreader.R

/**
 * 带角标的 封面 view
 */
class BookCoverWithTagView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var coverImage: AppCompatImageView?= null
    // 角标
    private var tagView: TextView?= null

    /**
     * Pixel sizes taken from the attributes; both stay 0 when no AttributeSet is passed.
     */
    private var coverWidth = 0
    private var coverHeight = 0


    init {
        // Inflate the layout for this group
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_book_cover_with_tag,
            this,
            true
        )
        // This must run before bindViews, because bindViews copies coverWidth and coverHeight into
        // the image's layout params.
        readAttributes(attrs)
        bindViews(rootView)
    }

    private fun bindViews(rootView: View) {
        coverImage = rootView.findViewById(R.id.iv_book_cover)
        tagView = rootView.findViewById(R.id.iv_tag)

        coverImage?.let {
            val coverParam = it.layoutParams
            coverParam.width = coverWidth
            coverParam.height = coverHeight
            it.layoutParams = coverParam
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(attrs: AttributeSet?) {
        // Attributes
        if (null != attrs) {//获取自定义属性
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BookCoverView)
            // getDimensionPixelSize treats the fallbacks 65 and 87 as raw pixels, not dp.
            coverWidth = ta.getDimensionPixelSize(
                R.styleable.BookCoverView_coverWidth,
                65
            )

            coverHeight = ta.getDimensionPixelSize(
                R.styleable.BookCoverView_coverHeight,
                87
            )

            // Recycling must come after the last read, since the TypedArray cannot be used
            // afterwards.
            ta.recycle()
        }
    }

    /**
     * 隐藏点击区域
     */
    fun hideClickView() {
        val clickView: View = findViewById(R.id.v_click)
        clickView.visibility = GONE
    }

    /**
     * 设置封面
     */
    fun loadCover(coverUrl: String?) {
        // A null URL leaves whatever image is already shown.
        if (null == coverUrl) {
            return
        }
        ImageLoader.load(coverImage, coverUrl, 4)
    }

    /**
     * 设置角标 显示与隐藏
     */
    fun updateTagVisibility(tag: String?, withTop: Int) {
        if (null == tag) {
            return
        }
        // A null tag changes nothing. An empty tag hides the label unless withTop is 2, so ("", 2)
        // shows it, ("", 1) hides it and ("new", 1) shows it.
        if (TextUtils.isEmpty(tag) && withTop != 2) {
            tagView?.visibility = View.GONE
        } else {
            tagView?.visibility = View.VISIBLE
        }
    }
}
