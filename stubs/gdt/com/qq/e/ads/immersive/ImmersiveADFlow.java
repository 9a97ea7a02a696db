// Stand-in for the Tencent GDT (Youlianghui) ad SDK: an immersive (full-screen) ad flow: preload answers loaded; shown full screen it reports page show and exposure, then click and page destroy as the user does them
package com.qq.e.ads.immersive;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class ImmersiveADFlow {
    private final Context context;
    private final String posId;
    private final ImmersiveADFlowListener listener;
    private VideoOption videoOption;
    private boolean loaded;

    public ImmersiveADFlow(Context context, String posId, ImmersiveADFlowListener listener) {
        this.context = context;
        adstandin.Activities.watch(context); // follows the screens, to show over the one in front
        this.posId = posId;
        this.listener = listener;
    }

    /** With extra load parameters (key/value pairs the SDK passes on; the callers pass none). */
    public ImmersiveADFlow(Context context, String posId, ImmersiveADFlowListener listener, java.util.Map<String, String> loadParams) {
        this(context, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void preloadImmersiveADFlow() {
        adstandin.Main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                return;
            }
            loaded = true;
            listener.onADLoaded();
        });
    }

    public void showImmersiveADFlow() {
        Activity activity = context instanceof Activity ? (Activity) context : null; // gone or none: the one on top
        if (!loaded) {
            adstandin.Main.post(() -> listener.onNoAD(new AdError(AdError.NOT_READY, "flow not loaded")));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(activity, posId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onADPageShow();
                listener.onADExpose(posId);
            }

            @Override
            public void onClick() {
                listener.onADClick(posId);
            }

            @Override
            public void onClose() {
                listener.onADPageDestroy();
            }
        })) {
            adstandin.Main.post(() -> listener.onNoAD(new AdError(AdError.NO_ACTIVITY, "no activity to show in")));
        }
    }
}
