/*
 * Splash screen contract: the presenter runs login, app-info, popup-config, app-config and
 * pull-activity award steps and can cancel them. The view hears when login, app info and the award
 * step finish.
 */
package app.splash.contract;

import com.evveza.common.base.BaseContractView;

public interface SplashContract {
    interface Presenter {
        void authLogin();
        void getAppInfo();
        void loadPopupConfig();
        void loadAppConfig();
        void loadPullActAward();
        void cancel();
    }

    interface View2 extends BaseContractView<Presenter> {
        void authLoginSuccess();
        void getAppInfoSuccess();
        void onGetPullActAwardFinish();
    }

}
