package com.evveza.common.ui.mvp;

import android.content.Context;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The logic of a page between its view (V) and its model (M): the model is made from the type
 * argument when the presenter is made, and the view is set when the view creates the presenter.
 */
public abstract class YLPresenter<V, M> {

    protected V view;
    protected M model;

    @SuppressWarnings("unchecked")
    protected YLPresenter() {
        Object m = YLBaseView.newInstanceOf(typeArgument(getClass(), 1));
        if (m != null) {
            model = (M) m;
            if (m instanceof YLModel) {
                ((YLModel<Object>) m).setPresenter(this);
            }
        }
    }

    static Type typeArgument(Class<?> c, int index) {
        while (c != null && c != Object.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                if (args.length > index) {
                    return args[index];
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    public Context getContext() {
        return view instanceof View ? ((View) view).getContext() : null;
    }

    /** Loads the page's data; called when the view is shown. */
    public abstract void initData();
}
