/*
 * Draws a rounded download button whose background fills from left to right as progress grows,
 * with a centered TextView on top showing a state label or a percent. The constructor reads corner
 * radius, text size and text color from XML attributes and picks the two fill colors by host
 * package. onSizeChanged stores the size and background rectangle that dispatchDraw needs.
 * updateProgress turns a percent into a fill width and schedules a redraw, while each show method
 * swaps only the label.
 */
package com.evveza.ad.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

public class DirectDownloadButton extends FrameLayout {

    // 直接下载 按钮上的 各种 文字。
    public final String startDownloadText = "开始下载";
    public final String pauseDownloadText = "下载暂停";
    public final String cancelDownloadText = "取消下载";
    public final String downloadFailedText = "下载失败";
    public final String downloadFinishText = "下载结束";
    public final String startInstallText = "开始安装";
    public final String installFailedText = "安装失败";
    public final String installSuccessText = "安装成功";
    // 按钮的 圆角大小
    public float cornerRadius;
    // 按钮上 的 文字
    public TextView textView;
    // 画背景
    public Paint backgroundPaint;
    // 画进度条
    public Paint progressPaint;
    // 已下载进度的宽度
    public int progressWidth = 0;
    // 按钮本身的宽高。
    public int viewWidth, viewHeight;
    // 背景矩形
    private RectF bounds;

    public DirectDownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 解析xml属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DirectDownloadButton);
        // The radius attribute is read as a whole dp number and converted by YYUtils.dp2px; when
        // the attribute is absent it is 0, so the corners are square.
        int radius = attributes.getInt(R.styleable.DirectDownloadButton_ddb_radius, 0);
        cornerRadius = YYUtils.dp2px(radius);
        int defaultTextSize= 8;

        // This value later goes to TextView.setTextSize(float), which reads it in sp; it falls
        // back to 8 when the attribute is absent.
        int textSize = attributes.getInt(R.styleable.DirectDownloadButton_ddb_text_size, defaultTextSize);

        // This string goes straight to Color.parseColor, so it must be in a form that method
        // accepts, such as "#333333".
        String textColor = attributes.getString(R.styleable.DirectDownloadButton_ddb_text_color);
        attributes.recycle();

        // 按钮上的文字
        textView = new TextView(context);
        textView.setText(startDownloadText);
        textView.setTextSize(textSize);
        textView.setTextColor(Color.parseColor(textColor));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView, params);


        // 按钮的背景
        int backgroundColor;
        int progressColor;
        // One host package gets its own background and progress colors; every other package shares
        // the second pair.
        if ("com.miaozhua.adreader".equals(context.getPackageName())) {
            backgroundColor = 0xFFFF577A;
            progressColor = 0xFFFF2553;
        } else {
            backgroundColor = 0xFFEB5050;
            progressColor = 0xFFD73232;
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 进度条的背景
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // 画最底层的背景
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.backgroundPaint);

        // 画第二层背景, 带进度条宽度的背景。
        canvas.save();
        // 矩形截取画布
        canvas.clipRect(0,0, this.progressWidth, this.viewHeight, Region.Op.INTERSECT);
        // 画背景
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.progressPaint);
        // 释放画布
        canvas.restore();

        // 画文字
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The rectangle is rebuilt on every size change, but progressWidth is not, so the fill
        // keeps its old pixel width until the next updateProgress.
        this.bounds = new RectF(0, 0, w, h);
    }

    /**
     * The show methods change only the label; the progress fill stays as drawn.
     */
    public void showCancelDownload() {
        textView.setText(cancelDownloadText);
    }

    public void showDownloadFinish() {
        textView.setText(downloadFinishText);
    }

    public void showDownloadFailed() {
        textView.setText(downloadFailedText);
    }

    public void showDownloadPaused() {
        textView.setText(pauseDownloadText);
    }

    /**
     * 刷新下载进度
     */
    @SuppressLint("SetTextI18n")
    public void updateProgress(int progress) {
        // The label shows the raw number, so 45 appears as "45%".
        textView.setText(progress + "%");

        // For a width of 300 and a progress of 45: 300 * 45 = 13500, / 100.0f = 135.0, giving a
        // 135 px fill. Input is not clamped: 150 gives 450, and the clip then covers the whole
        // view; a negative value gives an empty clip.
        progressWidth = (int) (viewWidth * progress / 100.0f);
        // postInvalidate queues the redraw on the UI thread's message loop, so it can be called
        // from other threads too.
        postInvalidate();
    }

    public void showStartDownload() {
        textView.setText(startDownloadText);
    }

    public void showInstallFailed() {
        textView.setText(installFailedText);
    }

    public void showStartInstall() {
        textView.setText(startInstallText);
    }

    public void showInstallSuccess() {
        textView.setText(installSuccessText);
    }
}
