/*
 * Callbacks a screen ad gives its slot: canShow gates display, then layout, request and slot are
 * built, and AdSlot2 forwards show and click events here.
 */
package ad.slot.base;

import android.app.Activity;

import ad.view.AdConfig;
import ad.request.AdRequest;

public interface AdListener2<T> {

    /**
     * 判断是否能显示，在真正要显示时调用
     */
    boolean canShow();

    /**
     * 返回布局
     */
    int getLayout();

    /**
     * 构造广告请求
     */
    AdRequest buildRequest(AdConfig config);

    /**
     * 创建广告位，子类应在此方法中填充具体的slot
     */
    AdSlot2<T> createSlot(int count);

    void onShow(T config);

    void onClose();

    /**
     * 用户点击广告
     */
    void onClick(Activity activity, T config);

    void release();

}
