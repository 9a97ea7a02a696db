package app.reader.manager;

import app.splash.bean.SplashConfigBean;

/**
 * The launch configuration of floating ads (the book store's splash icon, the rank page's
 * floating ad) for the screens that show them. The screens read config; SplashPresenter stores
 * what the server sent in splashConfig (see the status notes: both name the same value).
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();
    public volatile SplashConfigBean config;
    public volatile SplashConfigBean splashConfig;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }
}
