package com.evveza.adreader.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.activity.base.BaseActivity;

/**
 * A passage of a book to share: the book, the chapter and the selected text, with a button that
 * opens the share sheet.
 */
public class ShareDetailActivity extends BaseActivity {

    /** Kotlin-style factory, as the callers use it. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void start(Activity activity, int type, int bookId, String bookName, String chapter, String content,
                          String cover, String token, String author, String source) {
            Intent intent = new Intent(activity, ShareDetailActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            intent.putExtra("chapter", chapter);
            intent.putExtra("content", content);
            intent.putExtra("cover", cover);
            intent.putExtra("token", token);
            intent.putExtra("author", author);
            intent.putExtra("source", source);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView book = new TextView(this);
        book.setText("《" + intent.getStringExtra("bookName") + "》 " + intent.getStringExtra("chapter"));
        root.addView(book);
        TextView content = new TextView(this);
        content.setText(intent.getStringExtra("content"));
        root.addView(content);
        Button share = new Button(this);
        share.setText("分享");
        share.setOnClickListener(v -> ShareDialog.Companion.newInstance(intent.getIntExtra("type", 1), intent.getStringExtra("bookName"),
                intent.getStringExtra("content"), "", intent.getStringExtra("cover"), intent.getStringExtra("token"),
                intent.getStringExtra("author"), intent.getStringExtra("source")).show(getSupportFragmentManager(), "share"));
        root.addView(share);
        setContentView(root);
    }
}
