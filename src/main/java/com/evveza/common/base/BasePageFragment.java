package com.evveza.common.base;

/**
 * A page of a pager or tab bar that loads its data the first time it is shown (onLazyLoad),
 * not when it is made.
 */
public abstract class BasePageFragment extends YYBaseFragment {

    private boolean lazyLoaded;

    /** Loads the page's data; called once, when the page is first visible. */
    public abstract void onLazyLoad();

    private void tryLazyLoad() {
        if (!lazyLoaded && mRootView != null && !isHidden() && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            tryLazyLoad();
        }
    }
}
