package app.reader.feature;

import com.evveza.adreader.bean.block.BlockConfig;

import app.reader.main.util.config.BlockConfigManager;

/**
 * The earn-money feature of the app (coins, rewards), as the block config switches it
 * (wangzhuanSwitch 1: on; on while no block config is loaded).
 */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
        return config == null || config.wangzhuanSwitch == 1;
    }
}
