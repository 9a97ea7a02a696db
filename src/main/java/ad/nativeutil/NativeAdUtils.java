/*
 * Holds static helpers for native ads and one cached height derived from the screen size. Ids and
 * material keys are built by hashing concatenated user, app, ad and time fields, with random
 * numbers for the ids. Display strings come from ad fields, or fall back to the support-legal-read
 * resource string when fields are missing. Counts of 10000 or more are shortened with a "w"
 * suffix. Other helpers check touch position, installed packages, the main thread, channel names
 * and keyword matches, or open a URL.
 */
package ad.nativeutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.YYAppUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.ad.config.bean.CommerceAdCfg;
import app.ad.core.AppContext;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;

/**
 * 原生广告相关的工具方法：ID 生成、文案拼接、数量格式化、点击区域判断、关键词检查等。
 */
public class NativeAdUtils {

    /**
     * Zero means not computed yet. Once positive it is returned unchanged, so later screen size
     * changes are not picked up.
     */
    private static int maxListHeight = 0;

    /**
     * 获取广告行为描述（如“立即下载”或“查看详情”）
     *
     * @param response AdController 对象
     * @return 行为按钮文字
     */
    public static String getActionText(AdController response) {
        // 64 为直播间样式
        if (response.getAdData().getAdStyle() == 64) {
            return "去直播间";
        }
        return response.getAdData().isDownload() ? "立即下载" : "查看详情";
    }

    /**
     * 创建 traceId
     *
     * @param sspName 广告平台名称
     * @param adCode  广告位ID
     * @return traceId 字符串
     */
    public static String createTraceId(String sspName, String adCode) {
        String cUid = AppContext.getUserId();
        String appName = YYAppUtil.getPackageName(AppContext.getContext());
        // The current time and this random value make repeated calls for the same platform and
        // slot produce different ids.
        int rand1 = YYUtils.getRandom(10000000, 99999999);
        return YYUtils.md5(
                appName + "_" + cUid + "_" + sspName + "_" + adCode + "_" +
                        System.currentTimeMillis() + "_" + rand1
        );
    }

    /**
     * 创建广告素材唯一标识key
     *
     * @param sspName    平台名称
     * @param title      广告标题
     * @param content    广告描述
     * @param appOrDraw  App或Web名称
     * @param tipUrl     广告图片或视频地址
     * @param imgMode    图片数量或样式
     * @param width      宽度
     * @param height     高度
     * @param isDownload 是否下载类广告
     * @return md5 小写唯一标识
     */
    public static String createMaterialKey(String sspName, String title,
                                           String content, String appOrDraw,
                                           String tipUrl, int imgMode,
                                           int width, int height,
                                           boolean isDownload) {
        // Nulls become empty strings so concatenation doesn't insert the text "null"; sspName is
        // not normalized this way.
        if (title == null) {
            title = "";
        }
        if (content == null) {
            content = "";
        }
        if (appOrDraw == null) {
            appOrDraw = "";
        }
        if (tipUrl == null) {
            tipUrl = "";
        }
        // The download flag enters the key as 1 or 0, so otherwise identical download and
        // non-download material hash to different keys.
        int type = isDownload ? 1 : 0;
        String originKey = sspName + title + content + appOrDraw + tipUrl + imgMode + width + height + type;
        return YYUtils.md5(originKey).toLowerCase();
    }

    /**
     * 创建广告会话ID
     *
     * @param wid 站点ID
     * @param bid 书籍ID
     * @param cid 章节ID
     * @return md5 字符串
     */
    public static String createSessionId(int wid, int bid, int cid) {
        // Three random values are interleaved with the user id, the time and the three ids;
        // numbers are appended as decimal text with no separator.
        int random1 = YYUtils.getRandom(100000000, 999999999);
        int random2 = YYUtils.getRandom(100000000, 999999999);
        int random3 = YYUtils.getRandom(100000000, 999999999);

        return YYUtils.md5(
                AppContext.getUserId() + random1 + System.currentTimeMillis() + random2 + wid + bid + random3 + cid
        );
    }

    /**
     * 格式化一位小数
     *
     * @param d       浮点数
     * @param pattern 格式（未使用）
     * @return 字符串形式的格式化结果
     */
    public static String formatOneDecimal(double d, String pattern) {
        // pattern is ignored. The output always has one decimal place, rounded HALF_UP, e.g. 2.25
        // gives "2.3". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    /**
     * 获取广告包名
     */
    public static String getNativePackageName(AdController response) {
        // A null response also returns null, since instanceof is false for null.
        if (!(response instanceof NativeAd2)) {
            return null;
        }
        NativeAd2 nativeResponse = (NativeAd2) response;
        if (nativeResponse.getAppInfo() == null) {
            return null;
        }
        return nativeResponse.getAppInfo().packageName;
    }

    /**
     * 获取广告标题
     * @param response AdController 对象
     * @return 广告标题
     */
    public static String getNativeTitle(AdController response) {
        if (!(response instanceof  NativeAd2)) {
            return null;
        }

        return ((NativeAd2) response).getTitle();
    }

    /**
     * 获取 App 名称
     */
    public static String getNativeAppName(AdController response) {
        if (!(response instanceof NativeAd2)) {
            return null;
        }
        NativeAd2 nativeResponse = (NativeAd2) response;
        if (nativeResponse.getAppInfo() == null) {
            return null;
        }
        return nativeResponse.getAppInfo().appName;
    }

    /**
     * 获取默认标题与描述（若AD不提供则补齐）
     *
     * @param context 上下文
     * @param title   原标题
     * @param desc    原描述
     * @return 处理后的标题与描述数组 [title, desc]
     */
    public static String[] fillDefaultTexts(Context context, String title, String desc) {
        if (context == null) {
            return new String[]{title, desc};
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            return new String[]{title, desc};
        }

        // With neither text present, the resource string takes the title slot and the description
        // is empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return new String[]{
                    YYUtils.getString(context, R.string.yyad_support_legal_read),
                    ""
            };
        }

        // With exactly one text present, that text goes first and the resource string fills the
        // second slot.
        if (!TextUtils.isEmpty(title)) {
            return new String[]{
                    title,
                    YYUtils.getString(context, R.string.yyad_support_legal_read)
            };
        }

        // Reached only when the title is empty and desc is not, so desc moves into the title slot.
        return new String[]{
                desc,
                YYUtils.getString(context, R.string.yyad_support_legal_read)
        };
    }


    /**
     * 格式化优惠券信息
     *
     * @param couponPrice 优惠券金额（单位：元）
     * @return 显示样式如：￥20
     */
    public static String formatCoupon(int couponPrice) {
        return "￥" + couponPrice;
    }

    /**
     * 格式化满减信息
     *
     * @param adPrice   满减门槛金额
     * @param needPrice 减免金额
     * @return 显示样式如：满199减20
     */
    public static String formatFullReduction(int adPrice, int needPrice) {
        // Both ints print as plain decimals, e.g. 199 and 20 give the threshold 199 and the
        // reduction 20 in the template.
        return String.format("满%s减%s", adPrice, needPrice);
    }

    /**
     * 格式化销量
     *
     * @param saleCount 销量数
     * @return 显示样式如：销量 1.2w
     */
    public static String formatSalesCount(int saleCount) {
        // Uses formatCount, so 12345 produces the count text "1.2w".
        return String.format("销量 %s", formatCount(saleCount));
    }


    /**
     * 格式化观看人数
     *
     * @param count 观看人数
     * @return 显示样式如：观看人数: 3.5w
     */
    public static String formatViewCount(int count) {
        return String.format("观看人数: %s", formatCount(count));
    }

    /**
     * 根据长度要求拼接标题与描述
     *
     * @param context   上下文
     * @param title     标题
     * @param desc      描述
     * @param minLength 标题不超过该长度时在其后追加默认文案
     * @return 处理后的标题与描述数组
     */
    public static String[] buildTitleAndDesc(Context context, String title, String desc, int minLength) {
        if (context == null) {
            return new String[]{title, desc};
        }

        String defaultDesc = YYUtils.getString(context, R.string.yyad_support_legal_read);

        // Emptiness is checked before trimming, so a whitespace-only value trims to "" and is
        // treated as missing by the checks below.
        if (!TextUtils.isEmpty(title)) {
            title = title.trim();
        }

        if (!TextUtils.isEmpty(desc)) {
            desc = desc.trim();
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            // The comparison is inclusive: with minLength 4, the title "Sale" (4 chars) becomes
            // "Sale" plus a space and the default text, and desc stays unchanged.
            if (title.length() <= minLength) {
                title = title + " " + defaultDesc;
            }
            return new String[]{title, desc};
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return new String[]{defaultDesc, ""};
        }

        // With only one text present, the default text takes the first slot and the present text
        // moves to the second, unlike fillDefaultTexts, which keeps it first.
        return new String[]{defaultDesc, TextUtils.isEmpty(title) ? desc : title};
    }

    /**
     * 格式化数量（如：1.2w、1000w+）
     *
     * @param count 原始数值
     * @return 格式化字符串
     */
    @SuppressLint("DefaultLocale")
    public static String formatCount(int count) {
        // Negative counts fall through to "1000w+", as do counts of 10000000 or more.
        if (count >= 0 && count < 10000) {
            return count + "";
        } else if (count >= 10000 && count < 10000000) {
            // Dividing the whole thousands by 10 before "%.1f" makes the result read as truncated,
            // not rounded, e.g. 12345 gives 12 / 10.0 = 1.2, shown as "1.2w". 19999 gives 1.9, shown
            // as "1.9w" rather than "2.0w". The formatting follows the default locale.
            double f = (count / 1000) / 10.0;
            return String.format("%.1f", f) + "w";
        }
        return "1000w+";
    }

    /**
     * 构造标题和描述对（如：标题 支持正版阅读 或 支持正版阅读）
     *
     * @param context         上下文
     * @param title           原标题
     * @param desc            原描述
     * @param tooShortLength  标题太短的阈值
     * @return 生成后的标题和描述数组
     */
    public static String[] buildTextPair(Context context, String title, String desc, int tooShortLength) {
        // A null context uses a literal fallback instead of returning early as the other builders
        // do.
        String supportText = context != null
                ? YYUtils.getString(context, R.string.yyad_support_legal_read)
                : "支持正版阅读";

        String first;
        String second = "";
        // When both exist, both are trimmed. Otherwise the present one becomes first, with the
        // title preferred, and second stays empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            first = title.trim();
            second = desc.trim();
        } else {
            first = !TextUtils.isEmpty(desc) ? desc.trim() : "";
            if (!TextUtils.isEmpty(title)) {
                first = title.trim();
            }
        }

        if (!TextUtils.isEmpty(first)) {
            // Strictly shorter, unlike buildTitleAndDesc's inclusive test: with threshold 5,
            // "Sale" gets a space and the support text appended, but "Sales" does not.
            if (first.length() < tooShortLength) {
                first = first + " " + supportText;
            }
        } else {
            // An empty first, including one that was whitespace-only before trimming, is replaced
            // by the support text.
            first = supportText;
        }


        // The array has two elements only when second is non-empty, which requires both inputs to
        // be present; callers must check its length.
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return new String[]{first, second};
        }

        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return new String[]{supportText};
        }

        return new String[]{first};
    }

    /**
     * 判断某个包名是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception from the lookup, including the package-not-found case and a null context,
        // is caught and reported as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 判断当前线程是否为主线程
     *
     * @return true 表示是主线程
     */
    public static boolean isMainThread() {
        // Compares thread objects directly, so it works on threads that have no Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * 判断当前渠道是否支持
     *
     * @param adChannel 渠道名称
     * @return 是否支持
     */
    public static boolean isSupportedChannel(String adChannel) {
        // The literal is the receiver, so a null channel returns false; matching is
        // case-sensitive.
        return "guangdiantong".equals(adChannel) ||
                "toutiao".equals(adChannel) ||
                "baidu".equals(adChannel) ||
                "kuaishou".equals(adChannel);
    }


    /**
     * 获取原生广告最大列表高度（屏幕高度 - 60dp）
     *
     * @return 最大高度（像素）
     */
    public static int getMaxListHeight() {
        if (maxListHeight > 0) {
            return maxListHeight;
        }
        // Screen height minus 60dp converted to pixels; if the result isn't positive it is
        // recomputed on the next call.
        maxListHeight = YYScreenUtil.getHeight(AppContext.getContext()) - YYUtils.dp2px(AppContext.getContext(), 60.0F);
        return maxListHeight;
    }


    /**
     * 判断触摸事件是否在View内部
     *
     * @param view  目标View
     * @param event 点击事件
     * @return 是否在View内部
     */
    public static boolean isTouchInsideView(View view, MotionEvent event) {
        if (event == null) return false;

        // getX and getY are relative to the view that received the event, so the check is
        // meaningful only when that is this view; fractions are truncated.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (view == null) return false;

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // Bounds are exclusive on every side, so a touch at x 0 or at x equal to the width counts
        // as outside.
        return x > 0 && x < width && y > 0 && y < height;
    }

    /**
     * 检查广告内容中是否命中关键词
     */
    public static void checkKeywords(CommerceAdCfg config, NativeAd2 nativeResponse) {
        if (config == null) return;

        YYLog.logE("YYNativeObj", config.toString());

        String title = nativeResponse.getTitle();
        String desc = nativeResponse.getDesc();

        String appName = "";
        if (nativeResponse.getAppInfo() != null) {
            appName = nativeResponse.getAppInfo().appName;
        }

        List<String> keywords = config.descList;
        if (keywords == null) return;

        // For each keyword, title, then desc, then app name are tested, and the first match is
        // logged and ends the scan; nothing is returned to the caller.
        Iterator<String> iterator = keywords.iterator();
        while (iterator.hasNext()) {
            String keyword = iterator.next();
            if (!TextUtils.isEmpty(title) && title.contains(keyword)) {
                YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了标题：" + title);
                return;
            }

            if (!TextUtils.isEmpty(desc) && desc.contains(keyword)) {
                YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了描述：" + desc);
                return;
            }

            if (!TextUtils.isEmpty(appName) && appName.contains(keyword)) {
                YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了应用名称：" + appName);
                return;
            }
        }
    }

    /**
     * 打开深链 URL（跳转第三方应用或网页）
     */
    public static void openUrl(Activity activity, String url) {
        try {
            // Failures such as no activity able to handle the intent are caught and printed, so
            // the caller gets no signal.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机生成带随机 RGB 的不透明颜色
     *
     * @return 随机颜色（int 表示）
     */
    public static int randomColor() {
        Random random = new Random();
        // Each channel takes nextInt(256), a value from 0 to 255, and alpha is fixed at 255, so
        // the color is always opaque.
        return Color.argb(255,
                random.nextInt(256),
                random.nextInt(256),
                random.nextInt(256)
        );
    }
}
