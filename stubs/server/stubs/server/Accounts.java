package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Part of the app server's STAND-IN ({@link StubServer}): the users and what each did, kept in
 * memory: coins and their records, sign-in days, today's reading time and claimed read tasks, the
 * cloud shelf (reading position per book), auto-buy switches, the VIP time rewards and coins gave. A request
 * acts for the user of its "userId" parameter; the many calls that send none act for the user last
 * signed in from the app ("0", a guest, before any sign-in).
 */
final class Accounts {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A coin record: type 1 earned, 2 spent. */
    static final class CoinRecord {
        final int id;
        final int type;
        final int amount;
        final String desc;
        final String time;

        CoinRecord(int id, int type, int amount, String desc) {
            this.id = id;
            this.type = type;
            this.amount = amount;
            this.desc = desc;
            this.time = LocalDateTime.now().format(TIME);
        }
    }

    /** A book on the user's cloud shelf with the reading position. */
    static final class Progress {
        int bookId;
        String bookName;
        int chapterId;
        String chapterName;
        int offset;
        String time;
        String source;
    }

    static final class User {
        final String id;
        final String key;
        final String token = UUID.randomUUID().toString().replace("-", "");
        boolean newUser = true;
        /** Signed in with WeChat (the personal page's loginType 1); a device's guest is not. */
        boolean wechat;
        int coins;
        final List<CoinRecord> coinRecords = new ArrayList<>();
        final TreeSet<LocalDate> signDays = new TreeSet<>();
        LocalDate readDay = LocalDate.now();
        int readSeconds;
        final Set<Integer> claimedTasks = new HashSet<>();
        int videoRewards;
        final Map<Integer, Progress> cloudShelf = new LinkedHashMap<>();
        final Map<Integer, Boolean> autoBuy = new HashMap<>();
        boolean autoBuyAll;
        int firstBookId;
        boolean firstLoginCoinsGiven;
        boolean ttsGiftGiven;
        int raffleTimes = 1;
        /** The benefit acts' rewards claimed once for good (their keys: the red package). */
        final Set<String> claimedRewards = new HashSet<>();
        /** The welfare panels' ad events granted today (their keys), see UserRoutes.adEvent. */
        final Set<String> adEventsToday = new HashSet<>();
        LocalDate adEventDay = LocalDate.now();
        /** The end of the VIP time that rewards and coin exchanges gave (null: none); nothing is paid. */
        LocalDateTime vipEnd;

        /** Adds a reward's VIP minutes: after the VIP time left, else from now. */
        void grantVip(int minutes) {
            vipEnd = (vip() ? vipEnd : LocalDateTime.now()).plusMinutes(minutes);
        }

        boolean vip() {
            return vipEnd != null && vipEnd.isAfter(LocalDateTime.now());
        }

        /** The ad event keys granted today (the set empties on a new day). */
        Set<String> adEvents() {
            if (!LocalDate.now().equals(adEventDay)) {
                adEventDay = LocalDate.now();
                adEventsToday.clear();
            }
            return adEventsToday;
        }

        User(String id) {
            this.id = id;
            this.key = "key" + id;
        }

        String nickName() {
            return "Reader " + id;
        }

        void credit(int amount, String desc) {
            coins += amount;
            coinRecords.add(0, new CoinRecord(coinRecords.size() + 1, 1, amount, desc));
        }

        void spend(int amount, String desc) throws StubServer.ApiError {
            if (amount > coins) {
                throw new StubServer.ApiError(102001, "Not enough coins: " + coins + " of " + amount);
            }
            coins -= amount;
            coinRecords.add(0, new CoinRecord(coinRecords.size() + 1, 2, amount, desc));
        }

        boolean signedToday() {
            return signDays.contains(LocalDate.now());
        }

        /** The days signed in a row up to today (or up to yesterday while today is not signed). */
        int streak() {
            LocalDate day = signedToday() ? LocalDate.now() : LocalDate.now().minusDays(1);
            int count = 0;
            while (signDays.contains(day)) {
                count++;
                day = day.minusDays(1);
            }
            return count;
        }

        /** Today's reading time as the app last reported it (0 on a new day). */
        int todayReadSeconds() {
            rollDay();
            return readSeconds;
        }

        void reportReadSeconds(int seconds) {
            rollDay();
            readSeconds = Math.max(readSeconds, seconds);
        }

        Set<Integer> todayClaimedTasks() {
            rollDay();
            return claimedTasks;
        }

        /** Counts a reward video of today; false once limit videos were rewarded today. */
        boolean takeVideoReward(int limit) {
            rollDay();
            if (videoRewards >= limit) {
                return false;
            }
            videoRewards++;
            return true;
        }

        int todayVideoRewards() {
            rollDay();
            return videoRewards;
        }

        private void rollDay() {
            if (!LocalDate.now().equals(readDay)) {
                readDay = LocalDate.now();
                readSeconds = 0;
                claimedTasks.clear();
                videoRewards = 0;
            }
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> userByDevice = new HashMap<>();
    private final Map<String, String> userByWechat = new HashMap<>();
    private String lastSignedIn = "0";
    private int nextUserId = 100001;

    /** The user a request acts for. */
    User user(StubServer.Call call) {
        String id = call.str("userId");
        if (id.isEmpty() || "0".equals(id)) {
            id = lastSignedIn;
        }
        return users.computeIfAbsent(id, User::new);
    }

    /** Signs in the device (by its oaid; a new user for a new device) and makes it the current user. */
    User signIn(String device) {
        return signIn(userByDevice, device);
    }

    /** Signs in the WeChat user of the auth code (a new user for a new code) and makes it the current user. */
    User signInWechat(String code) {
        User user = signIn(userByWechat, code);
        user.wechat = true;
        return user;
    }

    private User signIn(Map<String, String> userByKey, String key) {
        String id = userByKey.get(key);
        User user;
        if (id == null) {
            id = String.valueOf(nextUserId++);
            userByKey.put(key, id);
            user = users.computeIfAbsent(id, User::new);
        } else {
            user = users.get(id);
            user.newUser = false;
        }
        lastSignedIn = id;
        return user;
    }
}
