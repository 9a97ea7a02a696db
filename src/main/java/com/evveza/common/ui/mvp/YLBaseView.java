package com.evveza.common.ui.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Type;

/**
 * A page view with a presenter (P, made from the type argument): the content comes from
 * onCreateContentView and is bound in initView; the presenter loads its data when the view is
 * attached to a window.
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
        View content = onCreateContentView(LayoutInflater.from(context));
        if (content != null) {
            if (content.getParent() == null) {
                addView(content);
            }
            initView(content);
        }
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
        if (presenter instanceof YLPresenter) {
            ((YLPresenter<?, ?>) presenter).initData();
        }
    }
}
