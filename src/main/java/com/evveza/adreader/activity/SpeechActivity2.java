package com.evveza.adreader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.speech.SpeechService;
import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;

import java.util.HashMap;

import app.db.entity.BookCacheManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import app.reader.page.controller.PayableChapter;
import sdk.task.core.executor.AsyncExecutor;

/**
 * The listening screen: it reads the book aloud chapter by chapter through SpeechService (the
 * device's text to speech), from the chapter stored on the device or fetched from the server.
 * Listening needs VIP or listening time left (UserSession's limit); when neither holds it stops.
 */
public class SpeechActivity2 extends BaseActivity {

    private static final String KEY_BOOK_ID = "bookId";
    private static final String KEY_CHAPTER_ID = "chapterId";
    private static final String KEY_BOOK_NAME = "bookName";
    private static final String KEY_FROM = "from";
    private static final String KEY_IN_SHELF = "inShelf";
    private static final String KEY_TTS_CONFIG = "ttsConfig";

    private int bookId;
    private int chapterId;
    private int nextChapterId;
    private String from;
    private TextView chapterView;
    private TextView stateView;
    private TextView playButton;

    public static void start(Context context, int bookId, int chapterId, String bookName, String from,
                             boolean inShelf, TtsConfigBean ttsConfig) {
        Intent intent = new Intent(context, SpeechActivity2.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_CHAPTER_ID, chapterId);
        intent.putExtra(KEY_BOOK_NAME, bookName);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_IN_SHELF, inShelf);
        if (ttsConfig != null) {
            intent.putExtra(KEY_TTS_CONFIG, new Gson().toJson(ttsConfig));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bookId = intent.getIntExtra(KEY_BOOK_ID, 0);
        chapterId = intent.getIntExtra(KEY_CHAPTER_ID, 0);
        from = intent.getStringExtra(KEY_FROM);
        setContentView(buildContent(intent.getStringExtra(KEY_BOOK_NAME)));
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        map.put("from", from == null ? "" : from);
        map.put("inShelf", intent.getBooleanExtra(KEY_IN_SHELF, false) ? "1" : "0");
        StatTracker.getInstance().track("12-32-2", "show", map);
        play(chapterId);
    }

    private LinearLayout buildContent(String bookName) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#F7F3EC"));
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad * 2, pad, pad);
        TextView title = text(root, bookName, 20);
        title.getPaint().setFakeBoldText(true);
        chapterView = text(root, "", 15);
        stateView = text(root, "", 13);
        playButton = text(root, "暂停", 17);
        playButton.setOnClickListener(v -> {
            if ("iflyPlaying".equals(EvveZaApplication.playState)) {
                SpeechService.stopService(this);
                showState();
            } else {
                play(chapterId);
            }
        });
        text(root, "下一章", 17).setOnClickListener(v -> play(nextChapterId > 0 ? nextChapterId : chapterId + 1));
        text(root, "退出听书", 17).setOnClickListener(v -> {
            SpeechService.stopService(this);
            finish();
        });
        return root;
    }

    private TextView text(LinearLayout root, String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view);
        return view;
    }

    /** Whether the user may listen now: VIP, or listening time left. */
    private static boolean canListen() {
        return UserSession.isVip() || System.currentTimeMillis() < UserSession.getLimitEndTime();
    }

    private void play(int id) {
        if (!canListen()) {
            SpeechService.stopService(this);
            ToastUtil2.show(this, "听书时长已用完", Toast.LENGTH_SHORT);
            showState();
            return;
        }
        chapterId = id;
        stateView.setText("加载中…");
        Context app = getApplicationContext();
        AsyncExecutor.post(Dispatcher.IO, () -> {
            String record = BookCacheManager.readChapter(app, bookId, id);
            if (TextUtils.isEmpty(record) && ChapterApi.instance().downloadChapter(app, bookId, "", id, false, false)) {
                record = BookCacheManager.readChapter(app, bookId, id);
            }
            PayableChapter.Content content = parse(record, id);
            AsyncExecutor.runOn(Dispatcher.MAIN, () -> speak(content));
        });
    }

    /** The chapter record: the JSON of PayableChapter.Content, or plain text (first line the name). */
    static PayableChapter.Content parse(String record, int chapterId) {
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        String trimmed = record.trim();
        if (trimmed.startsWith("{")) {
            try {
                PayableChapter.Content content = new Gson().fromJson(trimmed, PayableChapter.Content.class);
                if (content != null && content.content != null) {
                    return content;
                }
            } catch (RuntimeException ignored) {
                // Not a chapter record: read it as text.
            }
        }
        PayableChapter.Content content = new PayableChapter.Content();
        int lineEnd = trimmed.indexOf('\n');
        content.chapterId = chapterId;
        content.chapterName = lineEnd < 0 ? "" : trimmed.substring(0, lineEnd).trim();
        content.content = lineEnd < 0 ? trimmed : trimmed.substring(lineEnd + 1);
        return content;
    }

    private void speak(PayableChapter.Content content) {
        if (isFinishing()) {
            return;
        }
        if (content == null || TextUtils.isEmpty(content.content)) {
            stateView.setText("章节加载失败");
            return;
        }
        if (content.isVip == 1 && !UserSession.isVip()) {
            // A paid chapter is read aloud only once it is bought.
            stateView.setText("本章需解锁后收听");
            return;
        }
        nextChapterId = content.lastChapter ? 0 : content.nextChapterId;
        chapterView.setText(TextUtils.isEmpty(content.chapterName) ? content.title : content.chapterName);
        Intent service = new Intent(this, SpeechService.class);
        service.putExtra(SpeechService.EXTRA_TEXT, content.content);
        startService(service);
        showState();
    }

    private void showState() {
        boolean playing = "iflyPlaying".equals(EvveZaApplication.playState);
        stateView.setText(playing ? "正在朗读" : "已暂停");
        playButton.setText(playing ? "暂停" : "播放");
    }
}
