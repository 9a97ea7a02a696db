package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import static stubs.server.StubServer.map;

/**
 * Part of the app server's STAND-IN ({@link StubServer}): the user. App config and sign-in of the
 * device, account (coins and their records), VIP state (only the VIP time rewards and coins gave: nothing is
 * paid), seven-day sign-in, read-time tasks, coin exchange, the cloud shelf, the reader's config
 * and reports, the welfare entries and the personal page, answered from what the user did before. The JSON names
 * are those of the beans the clients parse into (AppBasicInfo, LoginUserInfo, SignData,
 * ReadTaskBean, UserReadCfg, VipInfo, PersonalResponse, CloudyBookProgress, ...).
 */
final class UserRoutes {

    static final int ALREADY_SIGNED = 115107;
    static final int NO_REWARD = 115108;
    static final int NOT_REACHED = 115109;
    static final int BAD_TOKEN = 115021;
    static final int NOT_AVAILABLE = 403001;
    static final int NO_AD_SITE = 404004;

    private final Library library;
    private final Accounts accounts;
    private final String baseUrl;
    private final Set<String> notifiedTransactions = new HashSet<>();

    UserRoutes(Library library, Accounts accounts, String baseUrl) {
        this.library = library;
        this.accounts = accounts;
        this.baseUrl = baseUrl;
    }

    void register(Map<String, StubServer.Route> routes) {
        // start (SplashPresenter: actions 35, 87, 114, 107, 7; AppApi)
        routes.put("/app/info", call -> appInfo(accounts.user(call)));
        routes.put("/app/config", call -> map());
        routes.put("/app/cfg", this::appCfg);
        routes.put("/api/ad/conf/new_list", this::adSiteConfig);
        routes.put("/api/ad/conf/readInit", this::readInit);
        routes.put("/api/ad/info/get", this::adInfo);
        routes.put("/app/pop/getCfgMap", call -> library.popCfg());
        routes.put("/act/pull/award", call -> map("prizeType", 0, "amount", 0));
        routes.put("/act/pull/info", call -> null);
        routes.put("/action/111", call -> null);
        routes.put("/goway/act/app/comnSw/pullActAward", call -> map("prizeType", 0, "amount", 0));
        routes.put("/user/login", this::login);
        routes.put("/user/login/wechat", this::loginWechat);
        // user
        routes.put("/user/account/info", call -> account(accounts.user(call)));
        routes.put("/user/vip/info", call -> vipInfo(accounts.user(call), call.integer("bookId", 0)));
        routes.put("/user/ip", call -> call.remoteAddress);
        routes.put("/user/personal", call -> personal(accounts.user(call)));
        routes.put("/user/floatConfig", call -> map());
        routes.put("/user/first/login", this::firstLogin);
        routes.put("/user/message/list", call -> messages(accounts.user(call)));
        routes.put("/user/record/list", call -> coinRecords(call));
        for (int action = 53; action <= 56; action++) {
            // sent gifts, recharges, book orders, bought chapters: nobody has paid for anything
            routes.put("/action/" + action, call -> map("list", new ArrayList<>(), "count", 0));
        }
        // sign-in
        routes.put("/sign/seven/conf", call -> signData(accounts.user(call)));
        routes.put("/sign/list", this::sign);
        routes.put("/sign/reward", this::sign);
        routes.put("/sign/adSignInfo", call -> {
            Accounts.User user = accounts.user(call);
            return map("signedCount", user.signDays.size(), "remainAdSignCount", 0);
        });
        // read-time tasks and the reader
        routes.put("/task/readTime", call -> readTask(reportRead(call)));
        routes.put("/task/readTime/reward", this::claimReadTask);
        routes.put("/read/task/age", call -> readTask(reportRead(call)));
        routes.put("/goway/act/app/wz/getReadAge", call -> readTask(reportRead(call)));
        routes.put("/read/task/extra", this::readTaskExtra);
        routes.put("/read/task/config", call -> readConfig(reportRead(call), 0));
        routes.put("/read/config", call -> readConfig(reportRead(call), call.integer("bookId", 0)));
        routes.put("/read/chapter/end/task", call -> new ArrayList<>());
        routes.put("/action/27", this::rewardActivity);
        // the listening voice package (TtsManager's path), gzipped as ChapterApi.downloadBdTtsGzip unpacks it
        routes.put("/tts/voice.gz", call -> new StubServer.Raw(200, "application/gzip", gzip("stand-in voice: the device's speech")));
        routes.put("/read/tts/gift", call -> {
            accounts.user(call).ttsGiftGiven = true;
            return null;
        });
        routes.put("/chapter/autobuy", call -> {
            Accounts.User user = accounts.user(call);
            user.autoBuyAll = "1".equals(call.str("autoBuy"));
            return map("autoBuy", user.autoBuyAll ? 1 : 0);
        });
        routes.put("/book/autobuy", call -> {
            boolean on = "1".equals(call.str("autoBuy"));
            accounts.user(call).autoBuy.put(call.integer("bookId", 0), on);
            return map("bookId", call.integer("bookId", 0), "autoBuy", on ? 1 : 0);
        });
        routes.put("/book/first", call -> {
            Accounts.User user = accounts.user(call);
            if (user.firstBookId == 0 && library.book(call.integer("bookId", 0)) != null) {
                user.firstBookId = call.integer("bookId", 0);
            }
            return map("bookId", user.firstBookId);
        });
        routes.put("/action/103", this::shareInfo);
        routes.put("/report/chapter/read", call -> null);
        routes.put("/report/newuser/read", call -> null);
        // cloud shelf
        routes.put("/cloud/shelf/update", this::cloudUpdate);
        routes.put("/cloud/shelf/progress", call -> progress(accounts.user(call).cloudShelf.get(call.integer("bookId", 0))));
        routes.put("/cloud/shelf/list", call -> {
            List<Object> list = new ArrayList<>();
            for (Accounts.Progress progress : accounts.user(call).cloudShelf.values()) {
                list.add(0, progress(progress));
            }
            return list;
        });
        // welfare
        routes.put("/welfare/matrix/list", this::welfareMatrix);
        routes.put("/coin/exchange", this::exchange);
        routes.put("/vip/reward/task", call -> vipReward(call, "task"));
        routes.put("/vip/reward/daily", call -> vipReward(call, "daily"));
        routes.put("/raffle/config", call -> raffleConfig(accounts.user(call)));
        routes.put("/raffle/draw", this::raffleDraw);
        // the welfare account (app.benefit.api, RequestFactory: the envelope is the bean)
        routes.put("/goway/benefit/app/assemble/getWelfareCfg", call -> benefitCfg(accounts.user(call), true));
        routes.put("/goway/benefit/app/assemble/getPopCfg", call -> benefitCfg(accounts.user(call), false));
        routes.put("/goway/benefit/app/assemble/getReadCfg", call -> benefitCfg(accounts.user(call), false));
        routes.put("/goway/benefit/app/account/getInfo", call -> account(accounts.user(call)));
        routes.put("/goway/benefit/app/account/register", call -> map("transAmount", 0));
        routes.put("/goway/benefit/app/reward/getToken", call -> accounts.user(call).token);
        routes.put("/goway/benefit/app/withdraw/getCfg", call -> withdrawCfg(accounts.user(call)));
        routes.put("/goway/benefit/app/reward/notify", this::rewardNotify);
        // reward videos and sign-in by video (com.evveza.ad.api.AdApi, ApiRequester: the same envelope)
        routes.put("/app/coin/reward", this::videoCoinReward);
        routes.put("/goway/act/app/signin/byVideo", this::signByVideo);
        routes.put("/assemble/app/video/notify", call -> null);
        // web pages (WebViewActivity loads every page from this server)
        routes.put("/h5/vip", call -> page("VIP", "VIP membership cannot be bought here."));
        routes.put("/h5/help", call -> page("Help", "Read books from the store; sign in every day and read to earn coins."));
        routes.put("/h5/welfare", call -> welfarePage(accounts.user(call)));
        routes.put("/h5/teen", call -> page("Teen mode", "Teen mode limits reading time and hides paid content."));
        routes.put("/h5/withdraw", call -> page("Withdraw", "Cash withdrawal is not available."));
        routes.put("/h5/readPref", call -> readPrefPage());
        routes.put("/h5/benefit", call -> benefitPage(accounts.user(call)));
        routes.put("/newWithdrawal", routes.get("/h5/withdraw"));
        // the welfare panels (sign-in double by video, treasure box): WelfareViewHelper / BoxPresenter
        routes.put("/welfare/ad/event", this::adEvent);
        routes.put("/welfare/wabao/info", call -> box(accounts.user(call)));
        routes.put("/vip/reward/grant", this::grantVip);
    }

    // ---- start

    /**
     * AppBasicInfo: the data file's hot-start switch and interval ("appInfo"), else the defaults
     * (shelf style 1, welfare shown, no shortcuts, widgets or tabs).
     */
    private Object appInfo(Accounts.User user) {
        return map("oesdk", "", "blockCfg", map("wangzhuanSwitch", 1, "earnMoneyClose", 0, "benefitTabHide", 0, "normalMyPageVip", 0),
                "hotStartSplashTime", library.appInfo("hotStartSplashTime"), "hotStartReqSwitch", library.appInfo("hotStartReqSwitch"),
                "hookTouch", 0, "shelfStyle", 1, "supShelfReadHisToryTab", 1,
                "desktopEntrance", new ArrayList<>(), "isMsgUpdate", user.coinRecords.isEmpty() ? 0 : 1, "msgVersion",
                String.valueOf(user.coinRecords.size()), "defaultTab", 1, "pushConf", map("needTips", 0),
                "teenCfg", map("times", -1), "urLs", map("helpUrl", baseUrl + "/h5/help"), "tabConfList", new ArrayList<>(),
                "desktopWidgets", new ArrayList<>());
    }

    /** AppCfgData: one sign-in popup a day until the user signed in today (isSignInCurDay). */
    private Object appCfg(StubServer.Call call) {
        boolean signed = "1".equals(call.str("isSignInCurDay")) || accounts.user(call).signedToday();
        return map("sevenSignPopUpCfg", map("id", 1, "popCount", signed ? 0 : 1, "interval", 0),
                "continueReadAge", map("enabled", 0, "stage", 0, "mode", 0, "delaySeconds", 0));
    }

    /**
     * An ad site's config (AdApi.fetchAdList -> ad.config.AdConfigResponse): the site's row of the
     * data file's "adSites" as it stands, its siteCfgId the site's id unless the row gives one; a
     * site without one has no ad config. A row's "delayMillis" answers it that late.
     */
    private Object adSiteConfig(StubServer.Call call) throws StubServer.ApiError {
        int siteId = call.integer("siteId", 0);
        JsonObject site = library.adSite(siteId);
        if (site == null) {
            throw new StubServer.ApiError(NO_AD_SITE, "no ad config for site " + siteId);
        }
        JsonObject config = site.deepCopy();
        if (!config.has("siteCfgId")) {
            config.addProperty("siteCfgId", siteId);
        }
        long delayMillis = config.has("delayMillis") ? config.remove("delayMillis").getAsLong() : 0;
        return delayMillis > 0 ? new StubServer.Late(delayMillis, config) : config;
    }

    /**
     * An ad of the app's own ad source (cp "evveza", app.common.ad.core.source.server.AdLoader ->
     * ad.evveza.nativead.ApiResponse2): a plain image ad made from the requested slot id ("code").
     */
    private Object adInfo(StubServer.Call call) {
        String code = call.str("code");
        String image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOwD9wKAAIYAUbjA7okAAAAAElFTkSuQmCC";
        return map("id", Math.abs(code.hashCode()), "code", code, "type", 1, "title", "Ad " + code,
                "description", "Plain ad for slot " + code, "image", image, "icon", image, "with", 1, "height", 1,
                "gotoUrl", "", "downloadable", 0);
    }

    /** The reader's ad settings (AdConfigLoader.requestReadInit -> AdInitConfig): the data file's "readInit" as it stands. */
    private Object readInit(StubServer.Call call) throws StubServer.ApiError {
        JsonObject init = library.readInit();
        if (init == null) {
            throw new StubServer.ApiError(NO_AD_SITE, "no read ad config");
        }
        return init;
    }

    /** LoginUserInfo: the device's guest user (a new one for a new oaid). */
    private Object login(StubServer.Call call) {
        return loginInfo(accounts.signIn(call.str("oaid")));
    }

    /** LoginUserInfo: the WeChat user of the auth code (code; a new one for a new code). */
    private Object loginWechat(StubServer.Call call) throws StubServer.ApiError {
        if (call.str("code").isEmpty()) {
            throw new StubServer.ApiError(NOT_AVAILABLE, "No WeChat auth code");
        }
        return loginInfo(accounts.signInWechat(call.str("code")));
    }

    private static Object loginInfo(Accounts.User user) {
        return map("userId", user.id, "userKey", user.key, "token", user.token, "nickName", user.nickName(),
                "avatar", "", "sexType", 0, "isNewUser", user.newUser ? 1 : 0);
    }

    // ---- user

    /** The account (UserAcctBean, CashAccountBean.CashAccount): coins; cash is never paid out. */
    private Object account(Accounts.User user) {
        return map("userId", user.id, "coins", user.coins, "cash", 0);
    }

    /**
     * VipInfo: VIP (vipType 2) until the end of the VIP time that rewards and coin exchanges gave
     * the user, as UserVipInfo reads it (vipEndTime) and as VipInfo does (readVipEndTime, a date);
     * whether the book (bookId) is a paid one and free for VIP members.
     */
    private Object vipInfo(Accounts.User user, int bookId) {
        Library.Book book = library.book(bookId);
        Map<String, Object> info = map("vipType", user.vip() ? 2 : 0, "bookIsFee", book == null ? 0 : book.fee,
                "bookVipFree", book == null ? 0 : book.vipFree, "autoRead", 0);
        if (user.vip()) {
            info.put("vipEndTime", user.vipEnd.format(Accounts.TIME));
            info.put("readVipEndTime", user.vipEnd.atZone(ZoneId.systemDefault()).toInstant().truncatedTo(ChronoUnit.SECONDS).toString());
        }
        return info;
    }

    private Object firstLogin(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        if (user.firstLoginCoinsGiven) {
            return 0;
        }
        user.firstLoginCoinsGiven = true;
        user.credit(library.firstLoginCoins(), "First sign-in gift");
        return library.firstLoginCoins();
    }

    /** PersonalResponse: the user, today's reading, the VIP state (as /user/vip/info), the welfare entries. */
    private Object personal(Accounts.User user) {
        int minutes = user.todayReadSeconds() / 60;
        List<Object> items = new ArrayList<>();
        items.add(map("id", 1, "title", "Coins", "subtitle", "", "desc", String.valueOf(user.coins),
                "url", baseUrl + "/h5/welfare", "recordValue", String.valueOf(user.coins)));
        items.add(map("id", 2, "title", "Sign-in", "subtitle", "", "desc", user.streak() + " days in a row",
                "url", baseUrl + "/h5/welfare", "recordValue", String.valueOf(user.streak())));
        return map("userInfo", map("userId", user.id, "userToken", user.token, "settingsId", "", "trackTag", "",
                        "helpUrl", baseUrl + "/h5/help", "messageUrl", "", "readPrefUrl", baseUrl + "/h5/readPref", "vipUrl", baseUrl + "/h5/vip"),
                "loginBlock", map("user", map("loginType", user.wechat ? 1 : 0, "nickname", user.nickName(),
                        "guestName", "Guest", "photoUrl", ""), "readTime", String.valueOf(minutes), "readAllTime", String.valueOf(minutes)),
                "vipStatus", map("vipType", user.vip() ? 2 : 0, "expireDate", user.vip() ? user.vipEnd.format(Accounts.TIME) : ""), "vipPrice", 0,
                "content", map("banners", map("items", new ArrayList<>()),
                        "matrix", map("title", "", "hasMore", false, "items", new ArrayList<>()),
                        "list", map("items", items)),
                "welfare", map("info", map("buttonText", user.signedToday() ? "Signed in" : "Sign in")));
    }

    /** MessageListBean: a notice for each coin record. */
    private Object messages(Accounts.User user) {
        List<Object> list = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Accounts.CoinRecord record : user.coinRecords) {
            String change = (record.type == 1 ? "+" : "-") + record.amount + " coins";
            list.add(map("createTime", record.time, "content", record.desc + ": " + change, "id", record.id,
                    "imageUrl", "", "jumpUrl", "", "title", "Coins", "type", 1, "typeDesc", "Coins"));
            ids.append(ids.length() == 0 ? "" : ",").append(record.id);
        }
        return map("ids", ids.toString(), "list", list);
    }

    /** PagedResponse of CoinRecordItem: the user's coin records, newest first, paged. */
    private Object coinRecords(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        List<Object> list = new ArrayList<>();
        for (Accounts.CoinRecord record : Library.page(user.coinRecords, call.integer("page", 1), call.integer("psize", 20))) {
            list.add(map("id", String.valueOf(record.id), "typeDesc", record.desc, "chargeWay", 0, "type", record.type,
                    "amount", record.amount, "createTime", record.time));
        }
        return map("list", list, "count", user.coinRecords.size());
    }

    // ---- sign-in

    /** The level (1..7) the user's sign-in of today has or will have. */
    private int level(Accounts.User user) {
        int days = library.signPrizes().size();
        int streak = user.streak();
        return user.signedToday() ? (streak - 1) % days + 1 : streak % days + 1;
    }

    /** SignData: today signed or not, the level, the seven prizes (their type from the data file; status 1: already had). */
    private Object signData(Accounts.User user) {
        int level = level(user);
        boolean signedToday = user.signedToday();
        List<Object> prizes = new ArrayList<>();
        for (int i = 1; i <= library.signPrizes().size(); i++) {
            Library.SignPrize prize = library.signPrizes().get(i - 1);
            boolean had = i < level || (i == level && signedToday);
            prizes.add(map("id", i, "type", prize.type, "amount", prize.minutes, "showAmount", prize.coins, "signWay", 2,
                    "withdrawWay", 0, "levelId", i, "status", had ? 1 : 0, "curLevelStatus", i == level ? 1 : 0,
                    "awardDoubleWay", 0, "btnText", had ? "Signed" : "Sign in", "coins", prize.coins, "unit", 2));
        }
        return map("id", 1, "isSignInCurDay", signedToday, "isTodayWatchTV", 0, "isTodayWatchCashVideo", 0,
                "isTodayWithdraw", 0, "levelId", level, "patchTotal", user.signDays.size(), "cashTotal", 0,
                "seventhLevelLimit", 0, "autoSignBtnText", "Sign in", "isCloseShade", 1, "awardType", 2,
                "btnText", signedToday ? "Come back tomorrow" : "Sign in", "style", 1, "prizeList", prizes);
    }

    /**
     * Signs the user in for today (source 2007 claims the continue-reading reward, which is not
     * enabled): records the day, credits the level's coins (and its minutes to the VIP time on a
     * VIP prize's day, type 1) and answers the new SignData.
     */
    private Object sign(StubServer.Call call) throws StubServer.ApiError {
        if ("2007".equals(call.str("source"))) {
            throw new StubServer.ApiError(NO_REWARD, "No continue-reading reward");
        }
        Accounts.User user = accounts.user(call);
        if (!call.str("patchLevel").isEmpty()) {
            // days are signed in a row only, so no missed day of the run is left to sign
            throw new StubServer.ApiError(NOT_REACHED, "No missed day to sign");
        }
        if (user.signedToday()) {
            throw new StubServer.ApiError(ALREADY_SIGNED, "Already signed in today");
        }
        user.signDays.add(LocalDate.now());
        int level = level(user);
        Library.SignPrize prize = library.signPrizes().get(level - 1);
        user.credit(prize.coins, "Sign-in day " + level);
        if (prize.type == 1) {
            user.grantVip(prize.minutes);
        }
        return signData(user);
    }

    // ---- welfare panels

    static final int BOXES_PER_DAY = 3;
    static final int BOX_COINS = 20;

    /** The welfare page: the user's sign-in, coins and today's reading. */
    private StubServer.Raw welfarePage(Accounts.User user) {
        return page("Welfare", (user.signedToday() ? "Signed in today" : "Not signed in today") + ", "
                + user.streak() + " days in a row. Coins: " + user.coins + ". Read today: "
                + user.todayReadSeconds() / 60 + " min.");
    }

    /** The benefit page: today's sign-in prize, the read tasks with their coins, the user's coins; no cash is paid. */
    private StubServer.Raw benefitPage(Accounts.User user) {
        StringBuilder text = new StringBuilder("Sign-in day " + level(user) + ": "
                + library.signPrizes().get(level(user) - 1).coins + " coins" + (user.signedToday() ? " (signed in)." : "."));
        for (int i = 0; i < library.readTasks().size(); i++) {
            Library.ReadTask task = library.readTasks().get(i);
            text.append(" Read ").append(task.minutes).append(" min: ").append(task.coins).append(" coins")
                    .append(taskStatus(user, i) == 3 ? " (claimed)." : ".");
        }
        return page("Benefit", text + " Coins: " + user.coins + ". Cash: 0.");
    }

    /** The reading preference page: the store's channels for boys and for girls with their categories. */
    private StubServer.Raw readPrefPage() {
        StringBuilder text = new StringBuilder("Choose what you like to read.");
        for (Library.Channel channel : library.channels()) {
            if (channel.gender > 0) {
                text.append(' ').append(channel.name).append(':');
                for (Library.Category category : library.categoriesOf(channel.gender)) {
                    text.append(' ').append(category.name);
                }
                text.append('.');
            }
        }
        return page("Reading preference", text.toString());
    }

    private int boxesOpened(Accounts.User user) {
        int n = 0;
        for (String key : user.adEvents()) {
            if (key.startsWith("box_")) {
                n++;
            }
        }
        return n;
    }

    /** RewardDistributeEntity: {wb: the box to open now (keys box_direct_n / box_video_n), how many were opened}. */
    private Object box(Accounts.User user) {
        int opened = boxesOpened(user);
        boolean left = opened < BOXES_PER_DAY;
        return map("wb", map("currentIndex", opened, "hasTimes", opened, "isClick", 0,
                "directKey", left ? "box_direct_" + opened : "", "videoKey", left ? "box_video_" + opened : "",
                "title", left ? "Treasure box " + (opened + 1) + "/" + BOXES_PER_DAY : "All boxes opened today"));
    }

    /**
     * A welfare panel's ad event (key; "" is the panel's default event, by its id): each key is
     * granted once a day. A box key opens the day's next box (coins); sign_double_n doubles today's
     * sign-in coins of level n (only after signing in today).
     */
    private Object adEvent(StubServer.Call call) throws StubServer.ApiError {
        Accounts.User user = accounts.user(call);
        String key = call.str("key");
        if (key == null || key.isEmpty()) {
            key = "default_" + call.str("id");
        }
        if (user.adEvents().contains(key)) {
            throw new StubServer.ApiError(NOT_REACHED, "Already granted today");
        }
        if (key.startsWith("box_")) {
            if (!key.endsWith("_" + boxesOpened(user)) || boxesOpened(user) >= BOXES_PER_DAY) {
                throw new StubServer.ApiError(NOT_REACHED, "No such box");
            }
            user.adEvents().add(key);
            user.credit(BOX_COINS, "Treasure box");
        } else if (key.startsWith("sign_double_")) {
            if (!user.signedToday()) {
                throw new StubServer.ApiError(NOT_REACHED, "Sign in first");
            }
            int level = level(user);
            user.adEvents().add(key);
            user.credit(library.signPrizes().get(level - 1).coins, "Sign-in double day " + level);
        } else {
            user.adEvents().add(key);
        }
        return map("key", key, "coins", user.coins);
    }

    // ---- read-time tasks

    /** Takes the reading time the request reports (readSeconds) and answers the user. */
    private Accounts.User reportRead(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        int seconds = call.integer("readSeconds", -1);
        if (seconds >= 0) {
            user.reportReadSeconds(seconds);
        }
        return user;
    }

    /** Status of read task i: 1 not read long enough, 2 to claim, 3 claimed. */
    private int taskStatus(Accounts.User user, int i) {
        if (user.todayClaimedTasks().contains(i)) {
            return 3;
        }
        return user.todayReadSeconds() >= library.readTasks().get(i).minutes * 60 ? 2 : 1;
    }

    /** ReadTaskBean: today's reading time and the tasks with their state. */
    private Object readTask(Accounts.User user) {
        List<Object> list = new ArrayList<>();
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < library.readTasks().size(); i++) {
            Library.ReadTask task = library.readTasks().get(i);
            int status = taskStatus(user, i);
            list.add(map("duration", task.minutes, "coins", task.coins, "status", status));
            levels.add(map("type", 1, "duration", task.minutes, "coins", task.coins, "status", status));
        }
        return map("actId", 5, "dailyReadAge", user.todayReadSeconds(), "list", list,
                "readAge", map("id", 1, "dailyReadAge", user.todayReadSeconds(), "insertPageTitle", "Read to earn coins", "list", levels),
                "taskList", new ArrayList<>());
    }

    /** Claims the coins of the read task at position once the user read long enough. */
    private Object claimReadTask(StubServer.Call call) throws StubServer.ApiError {
        Accounts.User user = reportRead(call);
        int position = call.integer("position", -1);
        if (position < 0 || position >= library.readTasks().size()) {
            throw new StubServer.ApiError(NOT_REACHED, "No read task " + call.str("position"));
        }
        int status = taskStatus(user, position);
        if (status != 2) {
            throw new StubServer.ApiError(status == 3 ? NO_REWARD : NOT_REACHED,
                    status == 3 ? "Already claimed" : "Read longer to claim this reward");
        }
        Library.ReadTask task = library.readTasks().get(position);
        user.todayClaimedTasks().add(position);
        user.credit(task.coins, "Read " + task.minutes + " minutes");
        return readTask(user);
    }

    /** ReadTaskExtra: the coins of the tasks of the read activity still to claim. */
    private Object readTaskExtra(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        int coins = 0;
        for (int i = 0; i < library.readTasks().size(); i++) {
            if (taskStatus(user, i) == 2) {
                coins += library.readTasks().get(i).coins;
            }
        }
        return map("extra", "actId=" + call.str("actId") + "&levelId=" + call.str("levelId"), "amount", coins, "rewardType", 1);
    }

    /**
     * UserReadCfg: defaults, with the user's coins, tasks, auto-buy, VIP state and coin exchange
     * (the data file's ad-free and VIP levels); the data file's listening, chapter-ad, withdrawal
     * card and countdown configs and text links.
     */
    private Object readConfig(Accounts.User user, int bookId) {
        Map<String, Object> task = (Map<String, Object>) readTask(user);
        Boolean autoBuy = user.autoBuy.get(bookId);
        return map("blockCfg", map("wangzhuanSwitch", 1, "earnMoneyClose", 0, "benefitTabHide", 0, "normalMyPageVip", 0),
                "chapterFlipCfgList", new ArrayList<>(), "readShowVipList", new ArrayList<>(),
                "intervalCfg", map("pullInterval", 0), "unlockChapterCfg", map("status", 0, "freeChapters", 0, "unlockChapters", 0),
                "lowValueUnlockChapter", map("status", 0, "chapters", 0), "hotStartReqSwitch", 0,
                "acct", map("coins", user.coins, "cash", 0),
                "coinExchange", map("exchangeFreeAds", map("userDailyExchangeCnt", 0, "levelList", levels(library.exchanges())),
                        "exchangeVip", map("levelList", levels(library.vipExchanges())), "textLinkList", library.textLinkList()),
                "couldSendTts", user.ttsGiftGiven ? 0 : 1, "dailyReadAge", user.todayReadSeconds(), "delayTimeFactor", 0,
                "flipDuration", 0, "hotStartSplashTime", 0,
                "isAutoBuy", (autoBuy != null ? autoBuy : user.autoBuyAll) ? 1 : 0,
                "readAge", task.get("readAge"), "relocateMode", 0, "taskReadAge", task, "ttsCfg", library.ttsCfg(), "chapterAdsCfg", library.chapterAdsCfg(), "turnPageCnt", 0,
                "withdrawCfg", library.withdrawCfg(), "countdownLayer", library.countdownLayer(),
                "vipInfo", vipInfo(user, bookId));
    }

    /** The coin exchange's levels (CoinExcChangeBean.LevelListBean), at their full price. */
    private static List<Object> levels(List<Library.Exchange> exchanges) {
        List<Object> levels = new ArrayList<>();
        for (Library.Exchange exchange : exchanges) {
            levels.add(map("id", exchange.id, "name", exchange.name, "coins", exchange.coins, "firstCoins", exchange.coins,
                    "isFirst", 0, "amount", exchange.amount, "unit", exchange.unit));
        }
        return levels;
    }

    // ---- reader

    /** The countdown reward's video (ReadAwardManager.requestRewardVideo -> RewardActivityBean): the data file's "rewardActivity", its extra the video's position. */
    private Object rewardActivity(StubServer.Call call) throws StubServer.ApiError {
        JsonObject activity = library.rewardActivity();
        if (activity == null) {
            throw new StubServer.ApiError(NOT_AVAILABLE, "no reward activity");
        }
        return activity;
    }

    /** ShareInfo of a book (bookId): title, text, the user's name. */
    private Object shareInfo(StubServer.Call call) throws StubServer.ApiError {
        Library.Book book = library.book(call.integer("bookId", 0));
        if (book == null) {
            throw new StubServer.ApiError(StoreRoutes.NO_BOOK, "No book " + call.str("bookId"));
        }
        return map("title", book.name, "content", book.intro, "nickName", accounts.user(call).nickName(), "imageUrl", "");
    }

    /** Keeps the reading position of a book on the user's cloud shelf (chapterIndex: a chapter id). */
    private Object cloudUpdate(StubServer.Call call) throws StubServer.ApiError {
        Library.Book book = library.book(call.integer("bookId", 0));
        int chapterId = call.integer("chapterIndex", 0);
        if (book == null || book.chapterNo(chapterId) == 0) {
            throw new StubServer.ApiError(StoreRoutes.NO_CHAPTER, "No chapter " + chapterId + " in book " + call.str("bookId"));
        }
        Accounts.User user = accounts.user(call);
        Accounts.Progress progress = user.cloudShelf.remove(book.bookId);
        if (progress == null) {
            progress = new Accounts.Progress();
            progress.bookId = book.bookId;
        }
        progress.bookName = book.name;
        progress.chapterId = chapterId;
        progress.chapterName = book.chapters.get(book.chapterNo(chapterId) - 1).title;
        progress.offset = call.integer("offset", 0);
        progress.time = call.str("time");
        progress.source = call.str("source");
        user.cloudShelf.put(book.bookId, progress);
        return progress(progress);
    }

    /** CloudyBookProgress, or null for a book not on the cloud shelf. */
    private static Object progress(Accounts.Progress progress) {
        if (progress == null) {
            return null;
        }
        return map("bookId", progress.bookId, "bookName", progress.bookName, "chapterId", progress.chapterId,
                "chapterName", progress.chapterName, "offset", progress.offset, "time", progress.time);
    }

    // ---- welfare

    /** MatrixInfoBean: the welfare entries with the user's state, paged. */
    private Object welfareMatrix(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        int posId = call.integer("adsPosId", 0);
        List<Object> items = new ArrayList<>();
        items.add(map("id", 1, "style", 1, "adsPosId", posId, "displayName", "Daily sign-in",
                "desc", user.signedToday() ? "Signed in, " + user.streak() + " days in a row" : "Sign in today",
                "imageUrl", "", "jumpUrl", baseUrl + "/h5/welfare", "dotFreq", 0, "action", "sign"));
        items.add(map("id", 2, "style", 1, "adsPosId", posId, "displayName", "Read to earn",
                "desc", user.todayReadSeconds() / 60 + " minutes read today", "imageUrl", "", "jumpUrl", baseUrl + "/h5/welfare",
                "dotFreq", 0, "action", "read"));
        items.add(map("id", 3, "style", 1, "adsPosId", posId, "displayName", "Coins", "desc", user.coins + " coins",
                "imageUrl", "", "jumpUrl", baseUrl + "/h5/welfare", "dotFreq", 0, "action", "coins"));
        return map("count", items.size(), "list", Library.page(items, call.integer("page", 1), call.integer("psize", 20)));
    }

    /**
     * Exchanges coins for an exchange level (levelId, else id): ad-free time, or VIP time added to
     * the user's (unit 1: days, 2: minutes).
     */
    private Object exchange(StubServer.Call call) throws StubServer.ApiError {
        Library.Exchange chosen = null;
        List<Library.Exchange> exchanges = new ArrayList<>(library.exchanges());
        exchanges.addAll(library.vipExchanges());
        for (Library.Exchange exchange : exchanges) {
            if (exchange.id == call.integer("levelId", -1) || (chosen == null && exchange.id == call.integer("id", -1))) {
                chosen = exchange;
            }
        }
        if (chosen == null) {
            throw new StubServer.ApiError(NOT_AVAILABLE, "Nothing to exchange for " + call.str("levelId"));
        }
        Accounts.User user = accounts.user(call);
        user.spend(chosen.coins, "Exchange: " + chosen.name);
        if (library.vipExchanges().contains(chosen)) {
            user.grantVip(chosen.unit == 1 ? chosen.amount * 24 * 60 : chosen.amount);
        }
        return map("id", chosen.id, "amount", chosen.amount, "unit", chosen.unit, "coins", user.coins);
    }

    private static final String[] RAFFLE_PRIZES = {"10 coins", "20 coins", "50 coins"};

    /** RaffleConfig: the draws left and the prizes. */
    private Object raffleConfig(Accounts.User user) {
        List<String> prizes = new ArrayList<>();
        for (String prize : RAFFLE_PRIZES) {
            prizes.add(prize);
        }
        return map("status", user.raffleTimes > 0 ? 1 : 0, "times", user.raffleTimes, "prizes", prizes);
    }

    /** RaffleResult: draws a prize (by the user's coin records) while draws are left: its name, as on the board, and what it credited. */
    private Object raffleDraw(StubServer.Call call) throws StubServer.ApiError {
        Accounts.User user = accounts.user(call);
        if (user.raffleTimes <= 0) {
            throw new StubServer.ApiError(NO_REWARD, "No draws left");
        }
        user.raffleTimes--;
        String prize = RAFFLE_PRIZES[(user.coinRecords.size() + user.id.length()) % RAFFLE_PRIZES.length];
        user.credit(Integer.parseInt(prize.split(" ")[0]), "Raffle");
        return map("prize", map("name", prize, "de", prize + " are credited to you"), "userState", map("cashAmount", 0, "times", user.raffleTimes));
    }

    /**
     * Credits, once per transId and for the user's token, a benefit act's or its child's level
     * (key) or the coins of a watched reward video (ecpm).
     */
    private Object rewardNotify(StubServer.Call call) throws StubServer.ApiError {
        Accounts.User user = accounts.user(call);
        if (!user.token.equals(call.str("token"))) {
            throw new StubServer.ApiError(BAD_TOKEN, "Invalid token");
        }
        if (call.str("transId").isEmpty() || !notifiedTransactions.add(call.str("transId"))) {
            throw new StubServer.ApiError(BAD_TOKEN, "Reward already given");
        }
        List<Library.BenefitAct> acts = new ArrayList<>(library.benefitActs());
        for (Library.BenefitAct act : library.benefitActs()) {
            acts.addAll(act.children);
        }
        for (Library.BenefitAct act : acts) {
            for (int level = 0; level < act.amounts.size(); level++) {
                if (key(act, level).equals(call.str("key"))) {
                    return claimAct(user, act, level);
                }
            }
        }
        int coins = Math.max(1, Math.min(100, call.integer("ecpm", 0) / 100));
        user.credit(coins, "Reward video");
        return map("rewardType", 1, "rewardAmount", coins, "amountDesc", coins + " coins");
    }

    // ---- benefit acts (the welfare service)

    /**
     * BenefitInfoConf: one block of the data file's benefit acts with the user's progress, the
     * video task (welfare) or the pop-up acts.
     */
    private Object benefitCfg(Accounts.User user, boolean welfare) {
        List<Object> acts = new ArrayList<>();
        for (Library.BenefitAct act : library.benefitActs()) {
            if (welfare == (act.taskType == 2) && currentLevel(user, act) >= 0) {
                acts.add(benefitAct(user, act));
            }
        }
        return map("isBlack", 0, "blockList", List.of(map("id", 1, "title", welfare ? "Welfare" : "Pop-ups", "actList", acts)));
    }

    /** The key a level is claimed by: the act's key for a one-level act, else key_n. */
    private static String key(Library.BenefitAct act, int level) {
        return act.amounts.size() == 1 ? act.key : act.key + "_" + (level + 1);
    }

    /**
     * The level the user is on, -1 while the act is not offered: the sign-ins count the days signed
     * before today (the new reader's for its first days, then the fourteen-day one in rounds).
     */
    private int currentLevel(Accounts.User user, Library.BenefitAct act) {
        int signed = user.signDays.size() - (user.signedToday() ? 1 : 0);
        int newerDays = 0;
        for (Library.BenefitAct other : library.benefitActs()) {
            newerDays = other.taskType == 4 ? other.amounts.size() : newerDays;
        }
        if (act.taskType == 4) {
            return signed < newerDays ? signed : -1;
        }
        return act.taskType == 5 ? (signed < newerDays ? -1 : (signed - newerDays) % act.amounts.size()) : 0;
    }

    /** A level's reward status: 1 not reached, 2 to claim, 4 claimed. */
    private int levelStatus(Accounts.User user, Library.BenefitAct act, int level) {
        int current = currentLevel(user, act);
        switch (act.taskType) {
            case 4:
            case 5:
                return level < current || (level == current && user.signedToday()) ? 4 : level == current ? 2 : 1;
            case 2:
                return user.adEvents().contains(key(act, level)) ? 4 : user.todayVideoRewards() >= act.counts.get(level) ? 2 : 1;
            default:
                return user.claimedRewards.contains(key(act, level)) ? 4 : 2;
        }
    }

    /**
     * BenefitActBean: the levels with their state (taskExtra), the styles (extra: texts, the video
     * task's levels) and the children, each with its own state.
     */
    private Object benefitAct(Accounts.User user, Library.BenefitAct act) {
        int current = currentLevel(user, act);
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < act.amounts.size(); i++) {
            Map<String, Object> level = map("key", key(act, i), "amount", act.amounts.get(i), "rewardType", act.rewardType,
                    "rewardStatus", levelStatus(user, act, i), "desc", act.amounts.get(i) + " coins");
            if (act.counts != null) {
                level.put("count", act.counts.get(i));
                level.put("finishCount", Math.min(user.todayVideoRewards(), act.counts.get(i)));
            }
            levels.add(level);
        }
        List<Object> styles = new ArrayList<>();
        for (Library.Style style : act.styles) {
            Object extra = act.taskType == 2 ? map("list", levels) : style.extra;
            styles.add(map("id", style.id, "style", style.style, "posSet", style.posSet, "extra", StubServer.GSON.toJson(extra)));
        }
        List<Object> children = new ArrayList<>();
        for (Library.BenefitAct child : act.children) {
            children.add(benefitAct(user, child));
        }
        return map("id", act.id, "key", key(act, current), "title", act.title, "taskType", act.taskType,
                "rewardStatus", levelStatus(user, act, current), "styleList", styles, "children", children,
                "taskExtra", StubServer.GSON.toJson(map("currentIndex", current, "list", levels)));
    }

    /**
     * Claims a level to claim (status 2): a sign-in level signs today, the others are kept as
     * claimed (the video task's for the day); the level's coins are credited (NotifyEntity).
     */
    private Object claimAct(Accounts.User user, Library.BenefitAct act, int level) throws StubServer.ApiError {
        int status = levelStatus(user, act, level);
        if (status != 2) {
            throw new StubServer.ApiError(status == 4 ? NO_REWARD : NOT_REACHED, status == 4 ? "Already claimed" : "Not reached yet");
        }
        if (act.taskType == 4 || act.taskType == 5) {
            user.signDays.add(LocalDate.now());
        } else if (act.taskType == 2) {
            user.adEvents().add(key(act, level));
        } else {
            user.claimedRewards.add(key(act, level));
        }
        int amount = act.amounts.get(level);
        user.credit(amount, act.title + " " + (level + 1));
        return map("rewardType", act.rewardType, "rewardAmount", amount, "amountDesc", amount + " coins");
    }

    /** PurseWithDrawBean: the data file's amounts; the user has no cash (nothing is paid out). */
    private Object withdrawCfg(Accounts.User user) {
        Library.Withdraw withdraw = library.withdraw();
        return map("minAmount", withdraw.minAmount, "amountList", withdraw.amounts, "rule",
                String.format("Cash 0.00 yuan (%d coins); withdrawals start at %.2f yuan.", user.coins, withdraw.minAmount / 100.0));
    }

    /**
     * The reader's VIP reward (kind: task after a video, daily): its minutes from the data file,
     * once a day each, added to the user's VIP time.
     */
    private Object vipReward(StubServer.Call call, String kind) throws StubServer.ApiError {
        if (!accounts.user(call).adEvents().add("vip_reward_" + kind)) {
            throw new StubServer.ApiError(NO_REWARD, "The VIP reward was claimed today");
        }
        accounts.user(call).grantVip(library.vipReward(kind));
        return library.vipReward(kind);
    }

    /** A reward popup's VIP time (VipRewardDialogFragment: minutes): added to the user's VIP time, answered with the new VipInfo. */
    private Object grantVip(StubServer.Call call) throws StubServer.ApiError {
        int minutes = call.integer("minutes", 0);
        if (minutes <= 0) {
            throw new StubServer.ApiError(NOT_AVAILABLE, "No VIP time to grant");
        }
        Accounts.User user = accounts.user(call);
        user.grantVip(minutes);
        return vipInfo(user, 0);
    }

    static final int VIDEO_REWARDS_A_DAY = 5;
    static final int VIDEO_REWARD_COINS = 10;

    /** CoinReward: coins for a watched video, VIDEO_REWARDS_A_DAY times a day (then times -1). */
    private Object videoCoinReward(StubServer.Call call) {
        Accounts.User user = accounts.user(call);
        if (!user.takeVideoReward(VIDEO_REWARDS_A_DAY)) {
            return map("coins", 0, "times", -1);
        }
        user.credit(VIDEO_REWARD_COINS, "Reward video");
        return map("coins", VIDEO_REWARD_COINS, "times", VIDEO_REWARDS_A_DAY - user.todayVideoRewards());
    }

    /**
     * ExtraData: signs in a missed day of this week (signDate, yyyy-MM-dd) or today after a video;
     * a day already signed, a future day or one before this week is refused.
     */
    private Object signByVideo(StubServer.Call call) throws StubServer.ApiError {
        LocalDate day;
        try {
            day = LocalDate.parse(call.str("signDate"));
        } catch (java.time.format.DateTimeParseException e) {
            throw new StubServer.ApiError(NOT_REACHED, "Bad sign date " + call.str("signDate"));
        }
        Accounts.User user = accounts.user(call);
        LocalDate today = LocalDate.now();
        if (day.isAfter(today) || day.isBefore(today.minusDays(library.signPrizes().size() - 1))) {
            throw new StubServer.ApiError(NOT_REACHED, "Cannot sign in for " + day);
        }
        if (!user.signDays.add(day)) {
            throw new StubServer.ApiError(ALREADY_SIGNED, "Already signed in on " + day);
        }
        return map("extra", "signDate=" + day + "&subType=" + call.str("subType"));
    }

    private static byte[] gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static StubServer.Raw page(String title, String text) {
        return new StubServer.Raw(200, "text/html",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + text + "</p></body></html>");
    }
}
