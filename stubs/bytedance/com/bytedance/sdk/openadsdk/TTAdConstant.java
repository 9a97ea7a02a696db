// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: SDK constants
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    private TTAdConstant() {
    }

    /** Scenes a full-screen video can be shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
