/*
 * Works out which packages from a configured comma-separated list are installed on the device, and
 * returns them as one comma-joined string. setAppListCfg fills candidatePackages. loadMatchedApps
 * then either reuses a list stored in AdLocalStore or checks each candidate with
 * NativeAdUtils.isPackageInstalled and stores the result. getMatchedAppList joins matchedPackages
 * and keeps the string in cachedMatchedApps. Once matchedPackages or cachedMatchedApps is filled
 * it is returned as is, so a later setAppListCfg does not change those results.
 */
package ad.popup;

import android.text.TextUtils;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import ad.nativeutil.NativeAdUtils;
import app.ad.config.bean.AppListCfg;
import app.reader.bean.AppListRecord;
import app.ad.core.AppContext;

public class AppListMatcher {

    private static final String TAG = "AppListTag";
    public static AppListMatcher instance = new AppListMatcher();

    public final List<String> candidatePackages = new ArrayList<>();
    /**
     * Loaded results shared by both loaders; once non-empty, loadMatchedApps returns it without
     * checking candidates again.
     */
    public List<String> matchedPackages = new ArrayList<>();
    /**
     * Joined result; set only when at least one package matched.
     */
    public String cachedMatchedApps;

    private AppListMatcher() {
    }

    public static AppListMatcher getInstance() {
        return instance;
    }

    /**
     * Example: matchedPackages [a, b] builds "a,b," and the substring drops the trailing comma,
     * giving "a,b". An empty result is not cached, so the next call tries loading again.
     */
    public synchronized String getMatchedAppList() {
        if(!TextUtils.isEmpty(cachedMatchedApps)){
            YYLog.logD(TAG, "匹配的安装列表（缓存）: " + cachedMatchedApps);
            return cachedMatchedApps;
        }
        if (matchedPackages.isEmpty()) {
            matchedPackages = loadMatchedApps("yydsp");
        }
        StringBuilder sbIds = new StringBuilder();
        for (String matchedPackage : matchedPackages) {
            sbIds.append(matchedPackage);
            sbIds.append(",");
        }
        String ids = sbIds.toString();
        if (ids.length() > 0) {
            cachedMatchedApps = ids.substring(0, ids.length() - 1);
            YYLog.logD(TAG,"匹配的安装列表: " + cachedMatchedApps);
            return cachedMatchedApps;
        } else {
            YYLog.logD(TAG,"未匹配到匹配的应用列表，配置和安装列表都不为空，但是没有匹配上: ");
            return "";
        }
    }

    /**
     * Returns the live matchedPackages list itself, so callers see and share its later state; cp
     * is used only in the log line.
     */
    public synchronized List<String> loadMatchedApps(String cp) {

        YYLog.logD(TAG, "===================" + cp + "请求应用列表====================");
        if (!matchedPackages.isEmpty()) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return matchedPackages;
        }
        // With no candidates nothing is checked or stored, and a new empty list is returned while
        // matchedPackages stays empty.
        if (candidatePackages.isEmpty()) {
            YYLog.logD(TAG,"未匹配到匹配的应用列表，配置为空@1: ");
            return new ArrayList<>();
        }
        AppListRecord appListRecord = AdLocalStore.getScreenAppList();
        // A stored record with a non-empty list is reused without checking installs; otherwise
        // each candidate is checked and the matches are saved with today's date.
        if (appListRecord == null || appListRecord.appList == null || appListRecord.appList.isEmpty()) {
            for (String packageName : candidatePackages) {
                if (NativeAdUtils.isPackageInstalled(AppContext.getContext(), packageName)) {
                    matchedPackages.add(packageName);
                }
            }
            AppListRecord appListRecord1 = new AppListRecord();
            appListRecord1.date = YYUtils.getSimpleDate();
            // Copied so the saved record does not share the live matchedPackages list.
            appListRecord1.appList = new ArrayList<>(matchedPackages);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            AdLocalStore.saveScreenAppList(appListRecord1);
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            matchedPackages.addAll(appListRecord.appList);
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }

        return matchedPackages;
    }

    public synchronized void setAppListCfg(AppListCfg appListCfg) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        // Cleared first, so a null config or empty pkgs leaves no candidates.
        candidatePackages.clear();
        if (appListCfg == null || TextUtils.isEmpty(appListCfg.pkgs)) {
            return;
        }
        // String.split keeps empty entries between commas ("a,,b" gives a, "", b) but drops
        // trailing empty ones.
        candidatePackages.addAll(Arrays.asList(appListCfg.pkgs.split(",")));
    }


}
