package com.evveza.scene.splash.hot;

import com.evveza.scene.base.AdVirtualScene;

import ad.manager.AdManager;

public class YYAdHotSplash extends AdVirtualScene {

    public int hotStartSwitch;
    public boolean enabled;
    public boolean execute;


    /**
     * Scene id 5 is passed to the base scene; the meaning of the number lives in AdVirtualScene.
     */
    public YYAdHotSplash() {
        super(5);
    }

    /**
     * Only the exact value 1 counts as hot start; 0, 2 or any other value reads as off.
     */
    public boolean isHotStart() {
        return hotStartSwitch == 1;
    }


    public boolean isExecute() {
        return execute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHotStartSwitch(int hotStartReqSwitch) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()){
        // the message is built but not written anywhere
        String message = "热启选择配置 hotStartReqSwitch: " + hotStartReqSwitch;
        }
        // The stored value is not validated, so any int is kept as given.
        this.hotStartSwitch = hotStartReqSwitch;
        // The server's switch is what the lifecycle and the splash loader read as enabled.
        this.enabled = isHotStart();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }
}
