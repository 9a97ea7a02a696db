// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the server block configuration (the app's BlockConfigManager)
package com.miui.zeus.landingpage.sdk;

import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.block.BlockConfig;

import app.reader.main.util.config.BlockConfigManager;

public final class ba4 {
    private static final ba4 INSTANCE = new ba4();

    private ba4() {
    }

    public static ba4 l() {
        return INSTANCE;
    }

    public BlockConfig e() {
        return BlockConfigManager.getInstance().getBlockConfig();
    }

    /** The chest (treasure box) task of the app info; null when there is none. */
    public AppBasicInfo.ChestTaskBean i() {
        AppBasicInfo info = BlockConfigManager.getInstance().getAppBasicInfo();
        return info == null ? null : info.chestTask;
    }
}
