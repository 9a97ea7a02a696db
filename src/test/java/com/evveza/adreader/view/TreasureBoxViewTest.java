package com.evveza.adreader.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.AppBasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.main.util.config.BlockConfigManager;

/** The treasure box's button offers the coins that watching the video pays. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxViewTest {

    static class Host extends ContextWrapper implements TreasureBoxView.RewardVideoListener {
        Host(Context base) {
            super(base);
        }

        @Override
        public void onClickRewardVideoButton(boolean isAudio) {
        }
    }

    @Test
    public void theListeningBoxOffersTheVideoCoins() {
        AppBasicInfo.ChestTaskBean chest = new AppBasicInfo.ChestTaskBean();
        chest.countdown = 30;
        chest.lookVideoCoins = 200;
        AppBasicInfo info = BlockConfigManager.getInstance().getAppBasicInfo();
        info.chestTask = chest;
        try {
            TreasureBoxView box = new TreasureBoxView(new Host(RuntimeEnvironment.getApplication()), true);
            assertEquals("看视频再领200金币", ((TextView) box.findViewById(R.id.tv_button)).getText().toString());
        } finally {
            info.chestTask = null;
        }
    }
}
