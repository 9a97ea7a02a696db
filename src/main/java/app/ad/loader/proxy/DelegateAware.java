/*
 * A lifecycle listener whose calls can be handed on to a delegate.
 */
package app.ad.loader.proxy;

import ad.core.AdLifecycleListener;

/**
 * 代理包装 接口
 *
 */
public interface DelegateAware extends AdLifecycleListener {
    public void setDelegate(AdLifecycleListener delegate);
}
