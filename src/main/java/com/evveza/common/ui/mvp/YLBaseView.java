package com.evveza.common.ui.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Type;

/**
 * A page view with a presenter (P, made from the type argument): the content comes from
 * onCreateContentView and is bound in initView (once the view is inflated, or first attached);
 * the presenter loads its data when the view is attached to a window.
 */
public abstract class YLBaseView<P> extends FrameLayout {

    protected P presenter;

    public YLBaseView(Context context) {
        this(context, null);
    }

    public YLBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public YLBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object p = newInstanceOf(YLPresenter.typeArgument(getClass(), 0));
        if (p != null) {
            presenter = (P) p;
            if (p instanceof YLPresenter) {
                ((YLPresenter<Object, ?>) p).attachView(this);
            }
        }
    }

    private boolean contentCreated;

    /**
     * The content is made once the subclass is fully constructed (its own fields set): when the
     * view is inflated from a layout, or else when it is first attached.
     */
    private void ensureContent() {
        if (contentCreated) {
            return;
        }
        contentCreated = true;
        View content = onCreateContentView(LayoutInflater.from(getContext()));
        if (content != null) {
            // A layout inflated into this view (inflate(id, this)) hands back this view itself.
            if (content != this && content.getParent() == null) {
                addView(content);
            }
            initView(content);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContent();
    }

    static Object newInstanceOf(Type type) {
        if (!(type instanceof Class)) {
            return null;
        }
        try {
            return ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract View onCreateContentView(LayoutInflater inflater);

    public abstract void initView(View view);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureContent();
        if (presenter instanceof YLPresenter) {
            ((YLPresenter<?, ?>) presenter).initData();
        }
    }
}
