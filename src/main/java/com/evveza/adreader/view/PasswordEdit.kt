/*
 * An EditText for numeric codes that draws its own input as a row of rounded boxes, one character
 * per box, with a blinking bar as its cursor. Each constructor removes the background and the
 * native cursor and caps input length at maxEms, which is 4, so only onDraw's drawing is visible.
 * The blink is a self-reposting Runnable: attaching to the window starts the chain, every tick
 * toggles cursorShow, redraws and queues the next tick 600 ms later, and detaching removes it.
 * setMaxEms keeps the length filter in step with the number of boxes.
 */
package com.evveza.adreader.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.evveza.adreader.R
import com.evveza.common.util.Util.Size

/**
 * 自定义输入密码的view  继承自 editText
 *
 */
class PasswordEdit : AppCompatEditText {
    // 间隔
    private var cellSpacing = Size.dp2px(16f)

    // 每个框大小是 正方形
    private var cellSize = Size.dp2px(36f)

    // 密码字体大小
    private var textSize = Size.dp2px(24f).toFloat()

    /**
     * Shared by box borders (stroke) and the cursor (fill); onDraw resets style and color before
     * each use, so those settings must stay next to each draw call.
     */
    private val paint: Paint =  Paint(Paint.ANTI_ALIAS_FLAG)

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    // 光标颜色
    private val themeColor = ContextCompat.getColor(context, R.color.color_theme)

    // 边框颜色
    private val borderColor = ContextCompat.getColor(context, R.color.color_EDEDED)

    /**
     * Toggled on every blink tick; onDraw draws the cursor only while it is true.
     */
    var cursorShow = false

    /**
     * The rects are reused on every draw so onDraw allocates no new objects per frame.
     */
    private val cellRect = RectF()

    private val textBounds = Rect()

    private val cursorRect = RectF()



    /**
     * All three constructors apply identical setup: four boxes, numeric input, no background and a
     * hidden native cursor, since onDraw paints both.
     */
    constructor(context: Context) : super(context) {
        maxEms = 4

        background = null

        inputType = InputType.TYPE_CLASS_NUMBER

        textPaint.color = ContextCompat.getColor(context, R.color.color_222222)
        textPaint.strokeWidth = Size.dp2px(4f).toFloat()
        textPaint.textSize = textSize

        isCursorVisible = false
        // Caps the typed text at maxEms characters so it never outnumbers the boxes.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxEms))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        maxEms = 4

        background = null

        inputType = InputType.TYPE_CLASS_NUMBER

        textPaint.color = ContextCompat.getColor(context, R.color.color_222222)
        textPaint.strokeWidth = Size.dp2px(4f).toFloat()
        textPaint.textSize = textSize

        isCursorVisible = false
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxEms))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        maxEms = 4

        background = null

        inputType = InputType.TYPE_CLASS_NUMBER

        textPaint.color = ContextCompat.getColor(context, R.color.color_222222)
        textPaint.strokeWidth = Size.dp2px(4f).toFloat()
        textPaint.textSize = textSize

        isCursorVisible = false
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxEms))
    }

    // 使光标自动闪动
    val runnable: () -> Unit = {
        cursorShow = !cursorShow
        invalidate()
        startCursorBlink()
    }

    // 始终投递同一个 Runnable，removeCallbacks 才能移除
    private val blinkTask = Runnable { runnable() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the blink chain; each tick reposts the same blinkTask, so the single
        // removeCallbacks on detach ends it.
        postDelayed(blinkTask, 600)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(blinkTask)
    }

    /**
     * Rebuilds every box from scratch on each frame; the text is trimmed first, so leading or
     * trailing spaces do not take a box.
     */
    override fun onDraw(canvas: Canvas) {
        // 更改上下留白  根据cellSize 而定
        cellRect.bottom = cellSize + 5f
        // Every box spans from 5 px below the top down to 5 + cellSize.
        cellRect.top = 5f

        // 输入内容
        val passwordArr = text?.trim().toString().toCharArray()
        val length = passwordArr.size

        paint.strokeWidth = Size.dp2px(1f).toFloat()
        for (i in 0 until maxEms) {
            // 每个 框
            cellRect.left = 5f + i * cellSize + i * cellSpacing
            // Box i starts at 5 + i * (cellSize + cellSpacing); with cellSize 36 and cellSpacing
            // 16 px, box 2 runs from 109 to 145.
            cellRect.right = cellRect.left + cellSize
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            canvas.drawRoundRect(cellRect, Size.dp2px(4f).toFloat(), Size.dp2px(4f).toFloat(), paint)

            // 密码显示
            textPaint.getTextBounds(String(passwordArr), 0, passwordArr.size, textBounds)
            // Only boxes that already hold a character get a digit drawn.
            if (i < passwordArr.size) {
                // 文字在框内居中，水平方向再右移 4px
                val baseX: Float = cellRect.left + (cellSize - (textBounds.bottom - textBounds.top))/2 + 4
                val baseY: Float = cellRect.bottom - (cellSize - (textBounds.bottom - textBounds.top))/2
                // Draws the single character at index i of the trimmed text.
                canvas.drawText(passwordArr, i, 1, baseX, baseY, textPaint)
            }

            // 光标
            if (cursorShow) {
                // 光标闪动:根据已输入的字符数而定 闪动位置 闪动时间 间隔为600ms
                if (length == i) {
                    // 光标显示在下一个待输入框的中间
                    val centerX: Float = cellRect.left + (cellRect.right - cellRect.left) / 2
                    // The cursor is a bar two stroke widths wide and getTextSize() tall, centred
                    // in the next empty box; with two characters typed it sits in box index 2.
                    val centerY: Float = cellRect.top + (cellRect.bottom - cellRect.top) /2
                    cursorRect.left = centerX - paint.strokeWidth
                    cursorRect.right = centerX + paint.strokeWidth
                    cursorRect.top = centerY - getTextSize() / 2
                    cursorRect.bottom = centerY + getTextSize() / 2
                    paint.style = Paint.Style.FILL
                    paint.color = themeColor
                    canvas.drawRoundRect(cursorRect, paint.strokeWidth, paint.strokeWidth, paint)
                } else if (length == maxEms) {
                    // 已输满，光标显示在最后一个框的右侧
                    if (i == maxEms - 1) {
                        // When every box is full, no box matches length == i, so this branch puts
                        // the bar inside the last box, six stroke widths left of its right edge.
                        val centerX: Float = cellRect.right  - paint.strokeWidth*6
                        val centerY: Float = cellRect.top + (cellRect.bottom - cellRect.top) /2
                        cursorRect.left = centerX - paint.strokeWidth
                        cursorRect.right = centerX + paint.strokeWidth
                        cursorRect.top = centerY - getTextSize() / 2
                        cursorRect.bottom = centerY + getTextSize() / 2
                        paint.style = Paint.Style.FILL
                        paint.color = themeColor
                        canvas.drawRoundRect(cursorRect, paint.strokeWidth, paint.strokeWidth, paint)
                    }
                }
            }
        }
    }

    /**
     * Called from each blink tick to queue the next tick 600 ms later.
     */
    fun startCursorBlink() {
        postDelayed(blinkTask, 600)
    }

    override fun setMaxEms(maxEms: Int) {
        super.setMaxEms(maxEms)

        // Rebuilds the length filter so the allowed input matches the new box count, then requests
        // a redraw, which postInvalidate allows from any thread.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxEms))
        postInvalidate()
    }

}
