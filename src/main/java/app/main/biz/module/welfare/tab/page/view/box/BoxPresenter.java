package app.main.biz.module.welfare.tab.page.view.box;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.main.welfare.child.web.takeBox.RewardDistributeEntity;
import com.evveza.adreader.ui.main.welfare.child.web.takeBox.TakeBoxView;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.mvp.YLPresenter;

import java.util.HashMap;

import app.reader.core.view.ToastUtil2;

/**
 * The treasure box panel's logic: loads the box state (path /welfare/wabao/info, answer
 * {wb: {currentIndex, hasTimes, isClick, directKey, videoKey, title}}), shows it, and claims it:
 * directly (the direct key) or by the box (the video key); the server decides each claim (the
 * panel's event request) and the state is loaded again after.
 */
public class BoxPresenter extends YLPresenter<TakeBoxView, Object> {

    public static final String INFO_PATH = "/welfare/wabao/info";
    static final int RESULT_DIRECT = 1;
    static final int RESULT_VIDEO = 2;

    private RewardDistributeEntity.WaBaoInfo info;
    private boolean loading;

    @Override
    public void initData() {
        loading = true;
        ApiEngine.postPath(INFO_PATH, new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                loading = false;
                if (response.getCode() == 0 && response.getData() != null) {
                    RewardDistributeEntity entity = ApiEngine.convert(response.getData(), RewardDistributeEntity.class);
                    info = entity == null ? null : entity.wb;
                }
                bindView();
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                bindView();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** The box's current index (0 before the state loaded). */
    public int getId() {
        return info == null ? 0 : info.currentIndex;
    }

    /** How many times the box was claimed (0 before the state loaded). */
    public int getLevel() {
        return info == null ? 0 : info.hasTimes;
    }

    public RewardDistributeEntity.WaBaoInfo getInfo() {
        return info;
    }

    private void bindView() {
        TakeBoxView v = view;
        if (v == null || v.titleText == null) {
            return;
        }
        boolean ready = info != null;
        v.titleText.setText(ready && info.title != null ? info.title : "");
        v.directText.setVisibility(ready && !TextUtils.isEmpty(info.directKey) && info.isClick == 0 ? View.VISIBLE : View.GONE);
        v.boxImage.setEnabled(ready && !TextUtils.isEmpty(info.videoKey));
    }

    /** Claims the box directly. */
    public void onDirectClick() {
        claim(info == null ? null : info.directKey, RESULT_DIRECT);
    }

    /** Claims the box by its video. */
    public void onBoxClick() {
        claim(info == null ? null : info.videoKey, RESULT_VIDEO);
    }

    private void claim(String key, int result) {
        TakeBoxView v = view;
        Context context = v == null ? null : v.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            ToastUtil2.showToast(context, "暂时没有可领取的宝箱", Toast.LENGTH_SHORT);
            return;
        }
        v.requestKeyEvent((Activity) context, key, result);
    }

    /** A claim ended (success: the user is told); the state is loaded again. */
    public void refreshState(boolean success) {
        if (success && view != null) {
            ToastUtil2.showToast(view.getContext(), "领取成功", Toast.LENGTH_SHORT);
        }
        initData();
    }
}
