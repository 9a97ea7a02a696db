package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the app server's STAND-IN ({@link StubServer}): the books, chapters, categories, store
 * channels, ranks, reward tables and ad sites of the data file, and the queries the answers are
 * made of.
 * A chapter's id is the book's id plus its number (1, 2, ...), as the reader expects.
 */
final class Library {

    static final class Chapter {
        String title;
        String text;
    }

    static final class Book {
        int bookId;
        String name;
        String author;
        int categoryId;
        int readers;
        double score;
        String updated;
        int full;
        String copyright;
        String intro;
        /** 1: chapters after freeChapters must be bought. */
        int fee;
        int freeChapters;
        /** 1: free for VIP members (the reader offers its download). */
        int vipFree;
        List<Chapter> chapters = new ArrayList<>();

        int chapterCount() {
            return chapters.size();
        }

        int firstChapterId() {
            return bookId + 1;
        }

        /** The number (1-based) of a chapter id of this book, or 0 when it has no such chapter. */
        int chapterNo(int chapterId) {
            int no = chapterId - bookId;
            return no >= 1 && no <= chapters.size() ? no : 0;
        }

        boolean isPaidChapter(int no) {
            return fee == 1 && no > freeChapters;
        }

        int words() {
            int words = 0;
            for (Chapter chapter : chapters) {
                words += chapter.text.split("\\s+").length;
            }
            return words;
        }
    }

    static final class Category {
        int id;
        String name;
        int gender;
    }

    /** A book-store tab: type 1 a page of books, 2 the block lists, 3 the ranks. */
    static final class Channel {
        int id;
        String name;
        int type;
        /** 0 all books, 1 and 2 the books of the categories of that gender. */
        int gender;
        int selected;
    }

    static final class Rank {
        int id;
        String name;
        /** readers, score or updated. */
        String sort;
    }

    static final class ReadTask {
        int minutes;
        int coins;
    }

    static final class Exchange {
        int id;
        String name;
        int coins;
        int amount;
        int unit;
    }

    /** A day's sign-in prize: its coins, and its minutes (type 1: VIP time, 2: ad-free time). */
    static final class SignPrize {
        int type;
        int coins;
        int minutes;
    }

    /**
     * A benefit act (the welfare service's getPopCfg and getWelfareCfg, BenefitActBean): its task
     * type (2 watch videos, 4 the new reader's sign-in, 5 the fourteen-day sign-in, 15 the red
     * package), the key its levels are claimed by, each level's reward (amounts, of rewardType: 2
     * coins), the videos each level of the video task needs (counts) and the styles that draw it
     * (posSet: the entries that show it; extra: the dialog's texts), and its children: acts of
     * their own that go with it (the fourteen-day sign-in's double reward, claimed by its key).
     */
    static final class BenefitAct {
        int id;
        int taskType;
        String key;
        String title;
        int rewardType;
        List<Integer> amounts;
        List<Integer> counts;
        List<Style> styles = new ArrayList<>();
        List<BenefitAct> children = new ArrayList<>();
    }

    static final class Style {
        int id;
        int style;
        String posSet;
        Map<String, String> extra;
    }

    /** The withdraw config (PurseWithDrawBean): the smallest amount and the amounts offered, in cents. */
    static final class Withdraw {
        int minAmount;
        List<Integer> amounts;
    }

    private static final class Data {
        List<Channel> channels = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Rank> ranks = new ArrayList<>();
        List<SignPrize> signPrizes = new ArrayList<>();
        List<ReadTask> readTasks = new ArrayList<>();
        int firstLoginCoins;
        /** The app info's settings (AppBasicInfo): the hot-start splash switch and its interval in seconds. */
        Map<String, Integer> appInfo;
        List<Exchange> exchange = new ArrayList<>();
        /** The coin exchange's VIP levels (unit 1: days, 2: minutes of VIP time), ids apart from the ad-free ones in "exchange". */
        List<Exchange> vipExchange = new ArrayList<>();
        List<Book> books = new ArrayList<>();
        /**
         * The ad sites' configs (com.evveza.ad.api.AdApi.fetchAdList -> ad.config.AdConfigResponse),
         * each its siteId and the fields of AdConfigResponse that it sets, as the app reads them.
         */
        List<JsonObject> adSites = new ArrayList<>();
        /**
         * The reader's ad settings (readInit, app.ad.config2.AdInitConfig), answered as they stand:
         * e.g. whether ads are off, the chapter-end ad's and the insert ads' PopTimeCfg.
         */
        JsonObject readInit;
        /** The reader's listening config in /read/config (TtsConfigBean: gift and unlock minutes, VIP page, buttons). */
        JsonObject ttsCfg;
        /** The reader's chapter-ad settings in /read/config (ChapterReadState: the first chapter with ads, ads on VIP chapters). */
        JsonObject chapterAdsCfg;
        /** The chapter-end withdrawal card's config in /read/config (withdrawCfg, ReadAdStrategyCfg: startChapter, interval, times, cash1..cash3). */
        JsonObject withdrawCfg;
        /** The chapter-end video links in /read/config's coinExchange (CoinExcChangeBean.TextLinkBean: type, description, exposeRatio). */
        List<JsonObject> textLinkList = new ArrayList<>();
        /** The reader's countdown reward in /read/config (UserReadCfg.CountdownLayerBean: id, awardWay, readAge, the book it offers). */
        JsonObject countdownLayer;
        /** The countdown reward's video position (/action/27, RewardActivityBean: id, extra the position id). */
        JsonObject rewardActivity;
        /** The app's pop ads (OverlayPopCfg): "1" entering the app, "2" leaving the reader, "3" leaving the app. */
        Map<String, Map<String, Integer>> popCfg;
        List<BenefitAct> benefitActs = new ArrayList<>();
        Withdraw withdraw;
        /** The reader's VIP rewards in minutes: "task" after a video, "daily" once a day. */
        Map<String, Integer> vipRewards;
    }

    private final Data data;

    private Library(Data data) {
        this.data = data;
    }

    /** Reads the data file: system property "evveza.stub.data", else stubs/server/data/books.json. */
    static Library load() throws IOException {
        Path file = Paths.get(System.getProperty("evveza.stub.data", "stubs/server/data/books.json"));
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Library(StubServer.GSON.fromJson(reader, Data.class));
        }
    }

    List<Book> books() {
        return data.books;
    }

    List<Channel> channels() {
        return data.channels;
    }

    List<Category> categories() {
        return data.categories;
    }

    List<Rank> ranks() {
        return data.ranks;
    }

    List<SignPrize> signPrizes() {
        return data.signPrizes;
    }

    List<ReadTask> readTasks() {
        return data.readTasks;
    }

    List<Exchange> exchanges() {
        return data.exchange;
    }

    List<Exchange> vipExchanges() {
        return data.vipExchange;
    }

    int firstLoginCoins() {
        return data.firstLoginCoins;
    }

    int appInfo(String name) {
        return data.appInfo.get(name);
    }

    JsonObject readInit() {
        return data.readInit;
    }

    JsonObject ttsCfg() {
        return data.ttsCfg;
    }

    JsonObject chapterAdsCfg() {
        return data.chapterAdsCfg;
    }

    JsonObject withdrawCfg() {
        return data.withdrawCfg;
    }

    List<JsonObject> textLinkList() {
        return data.textLinkList;
    }

    JsonObject countdownLayer() {
        return data.countdownLayer;
    }

    JsonObject rewardActivity() {
        return data.rewardActivity;
    }

    Map<String, Map<String, Integer>> popCfg() {
        return data.popCfg;
    }

    List<BenefitAct> benefitActs() {
        return data.benefitActs;
    }

    Withdraw withdraw() {
        return data.withdraw;
    }

    int vipReward(String kind) {
        return data.vipRewards.get(kind);
    }

    JsonObject adSite(int siteId) {
        for (JsonObject site : data.adSites) {
            if (site.get("siteId").getAsInt() == siteId) {
                return site;
            }
        }
        return null;
    }

    Book book(int bookId) {
        for (Book book : data.books) {
            if (book.bookId == bookId) {
                return book;
            }
        }
        return null;
    }

    /** The book a chapter id belongs to, or null. */
    Book bookOfChapter(int chapterId) {
        for (Book book : data.books) {
            if (book.chapterNo(chapterId) > 0) {
                return book;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category category : data.categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    String categoryName(Book book) {
        Category category = category(book.categoryId);
        return category == null ? "" : category.name;
    }

    Channel channel(int id) {
        for (Channel channel : data.channels) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    Rank rank(int id) {
        for (Rank rank : data.ranks) {
            if (rank.id == id) {
                return rank;
            }
        }
        return null;
    }

    /** The categories of a channel's gender (all for gender 0). */
    List<Category> categoriesOf(int gender) {
        List<Category> found = new ArrayList<>();
        for (Category category : data.categories) {
            if (gender == 0 || category.gender == gender) {
                found.add(category);
            }
        }
        return found;
    }

    List<Book> booksOfCategory(int categoryId) {
        List<Book> found = new ArrayList<>();
        for (Book book : data.books) {
            if (book.categoryId == categoryId) {
                found.add(book);
            }
        }
        return found;
    }

    /** The books of a gender (all for 0), the most read first. */
    List<Book> booksOfGender(int gender) {
        List<Book> found = new ArrayList<>();
        for (Book book : data.books) {
            Category category = category(book.categoryId);
            if (gender == 0 || (category != null && category.gender == gender)) {
                found.add(book);
            }
        }
        found.sort(Comparator.comparingInt((Book b) -> b.readers).reversed());
        return found;
    }

    /** The books of a rank in its order, only those of categoryId when it is not 0. */
    List<Book> ranked(Rank rank, int categoryId) {
        List<Book> found = new ArrayList<>();
        for (Book book : data.books) {
            if (categoryId == 0 || book.categoryId == categoryId) {
                found.add(book);
            }
        }
        Comparator<Book> order;
        if ("score".equals(rank.sort)) {
            order = Comparator.comparingDouble(b -> b.score);
        } else if ("updated".equals(rank.sort)) {
            order = Comparator.comparing(b -> b.updated);
        } else {
            order = Comparator.comparingInt(b -> b.readers);
        }
        found.sort(order.reversed());
        return found;
    }

    /** The books whose title or author holds the keyword (case-insensitive); none for a blank keyword. */
    List<Book> search(String keyword) {
        List<Book> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return found;
        }
        for (Book book : data.books) {
            if (book.name.toLowerCase(Locale.ROOT).contains(key) || book.author.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(book);
            }
        }
        return found;
    }

    /** The page (1-based) of a list, empty past its end. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Book ids from a comma separated list. */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        for (String part : text.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return ids;
    }
}
