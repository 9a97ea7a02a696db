package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;
import java.util.List;

import app.reader.main.data.shelf.BookShelfManager;

/**
 * The shelf's server calls: recommendations, and the books that open from a link, a push, the
 * built-in list or the pull-back list. A book the server names is added to the shelf before the
 * caller is told to open it.
 */
public class ShelfApi {

    private static final ShelfApi INSTANCE = new ShelfApi();

    public static ShelfApi instance() {
        return INSTANCE;
    }

    /** Told the shelf id of the book to open, or why no book can be opened. */
    public interface OnBookListener {
        void onOpenFail(int code, String message);

        void openBook(int bookId);
    }

    public interface OnLoadListener {
        void onLoaded(boolean success);
    }

    /** A book as the server names it. */
    static class BookData {
        int bookId;
        String bookName;
        String author;
        String cover;
        String copyrightName;
        String source;
        String tips;
        int chapterId;
        int isFee;

        BookInfo toBookInfo() {
            BookInfo info = new BookInfo();
            info.setSiteBookID(bookId);
            info.setName(bookName);
            info.setAuthor(author);
            info.setImageUrl(cover);
            info.setCopyrightName(copyrightName);
            info.setSource(source);
            info.setTips(tips);
            info.setIsFee(isFee);
            return info;
        }
    }

    /** /book/detail's answer: {book: {...}, bookRank: {...}} (the shelf takes the book). */
    static class BookDetailData {
        BookData book;
    }

    /** The book of a /book/detail answer, null when there is none. */
    static BookData detailBook(ApiResponse response) {
        BookDetailData detail = response.getCode() == 0 ? ApiEngine.convert(response.getData(), BookDetailData.class) : null;
        return detail == null ? null : detail.book;
    }

    public void getRecommendBook(Context context, String bookId, int type, String packageName, String channel,
                                 String version, String position, int page, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("type", String.valueOf(type));
        params.put("packageName", packageName);
        params.put("channel", channel);
        params.put("version", version);
        params.put("position", position);
        params.put("page", String.valueOf(page));
        post("/shelf/recommend", params, listener);
    }

    public void getBookInfoByWapId(Context context, String bookId, String chapterId, OnBookListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("wapBookId", bookId);
        params.put("chapterId", chapterId);
        openFromServer("/book/info/wap", params, listener);
    }

    public void getBookInfoByDeeplinkId(Context context, String bookId, String chapterId, OnBookListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deeplinkBookId", bookId);
        params.put("chapterId", chapterId);
        openFromServer("/book/info/deeplink", params, listener);
    }

    /** The pull-back book for a user whose shelf holds shelfBookIds. */
    public void getPullBook(Context context, List<Integer> shelfBookIds, OnBookListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shelfBookIds", join(shelfBookIds));
        openFromServer("/shelf/pull/book", params, listener);
    }

    public void getDefaultOpenBook(Context context, String bookId, String chapterId, String source, int retryCount, OnBookListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params.put("source", source);
        params.put("retryCount", String.valueOf(retryCount));
        openFromServer("/shelf/default/book", params, listener);
    }

    /** Adds the built-in books of the install source to the shelf. */
    public void getBuiltinBookNew(Context context, String bookId, String source, OnLoadListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("source", source);
        post("/shelf/builtin/books", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                boolean added = false;
                if (response.getCode() == 0) {
                    BookData[] books = ApiEngine.convert(response.getData(), BookData[].class);
                    if (books != null) {
                        for (BookData book : books) {
                            if (book != null && book.bookId > 0) {
                                BookShelfManager.getInstance().addBook(book.toBookInfo(), book.chapterId, true, true, true);
                                added = true;
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onLoaded(added);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onLoaded(false);
                }
            }
        });
    }

    /** Adds the book to the shelf and answers (book id, the book's info). */
    public void getBookDetailAddToBookShelf(Context context, String bookId, String chapterId, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        post("/book/detail", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookData book = detailBook(response);
                if (book == null || book.bookId <= 0) {
                    return;
                }
                int chapter = book.chapterId != 0 ? book.chapterId : parseInt(chapterId);
                BookInfo info = book.toBookInfo();
                BookShelfManager.getInstance().addBook(info, chapter, true, true, true);
                if (callback != null) {
                    callback.onResult(book.bookId, info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /** Answers (code, the book's {@link BookInfo} or null). */
    public void getBookDetail(Context context, int bookId, int chapterIndex, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("chapterIndex", String.valueOf(chapterIndex));
        post("/book/detail", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookData book = detailBook(response);
                if (callback != null) {
                    callback.onResult(response.getCode(), book == null ? null : book.toBookInfo());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onResult(code, null);
                }
            }
        });
    }

    private void openFromServer(String path, HashMap<String, String> params, OnBookListener listener) {
        post(path, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookData book = response.getCode() == 0 ? ApiEngine.convert(response.getData(), BookData.class) : null;
                if (book == null || book.bookId <= 0) {
                    if (listener != null) {
                        listener.onOpenFail(response.getCode(), response.getMsg());
                    }
                    return;
                }
                BookShelfManager.getInstance().addBook(book.toBookInfo(), book.chapterId, true, true, true);
                if (listener != null) {
                    listener.openBook(book.bookId);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onOpenFail(code, message);
                }
            }
        });
    }

    private static void post(String path, HashMap<String, String> params, ApiListener listener) {
        ApiEngine.postPath(path, params, listener);
    }

    static String join(List<Integer> ids) {
        StringBuilder text = new StringBuilder();
        if (ids != null) {
            for (Integer id : ids) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(id);
            }
        }
        return text.toString();
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
