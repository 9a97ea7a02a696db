/*
 * Shows a recommended-book card at chapter end. The attribute constructor inflates the layout and
 * routes the two buttons to a BookRecommendListener set through setBookRecommendListener. bindBook
 * fills the cover, intro, name, category labels and shelf-button state. applyTheme recolors every
 * part from a per-theme palette that is kept in the color fields. The shelf button's text acts as
 * its state: "已加入书架" blocks the add click and selects the themed added color, and showAddedState
 * sets that text directly. Calling applyTheme after bindBook or showAddedState lets the button
 * take its color from the current text.
 */
package com.evveza.adreader.ui.read.readPage.recommend.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evveza.adreader.R;

import app.reader.base.widget.listener.BookRecommendListener;
import app.reader.main.data.shelf.BookShelfManager;
import chapterend.task.book.BookItem;
import app.reader.core.util.DisplayUtils;
import app.reader.core.util.image.ImageLoader;

public class RecommendBookView extends FrameLayout {

    /**
     * These fields hold the last applied palette and all start at 0. An unknown theme applied
     * before any known one therefore uses color 0, which is fully transparent.
     */
    public int cardBgColor = 0;
    public int introColor = 0;
    public int secondaryTextColor = 0;
    public int labelColor = 0;
    public int labelBgColor = 0;
    public int tertiaryTextColor = 0;
    public int changeColor = 0;
    public int strokeColor = 0;
    public int lineColor = 0;
    public int addedTextColor = 0;
    public int skinTheme;
    public int textColor;
    public boolean isNight;
    public ConstraintLayout container;
    public ImageView cover;
    public ImageView coverMask;
    public TextView intro;
    public TextView name;
    public Group labelGroup;
    public TextView label1;
    public TextView label2;
    public Group classifyGroup;
    public TextView classify1;
    public TextView classify2;
    public View classifyLine;
    public TextView changeBtn;
    public TextView addBtn;
    public View line;
    public BookRecommendListener listener;

    /**
     * Inflates nothing, leaving every child view null; listener wiring and theming need the
     * attribute constructor.
     */
    public RecommendBookView(Context context) {
        super(context);
    }

    public RecommendBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.read_recommend_book, this);
        container = findViewById(R.id.read_recommend_book_contianer);
        cover = findViewById(R.id.read_recommend_book_cover);
        coverMask = findViewById(R.id.read_recommend_book_cover_mask);
        intro = findViewById(R.id.read_recommend_book_intro);
        name = findViewById(R.id.read_recommend_book_name);
        labelGroup = findViewById(R.id.read_recommend_book_label_root);
        label1 = findViewById(R.id.read_recommend_book_label1);
        label2 = findViewById(R.id.read_recommend_book_label2);
        classifyGroup = findViewById(R.id.read_recommend_book_classify_root);
        classify1 = findViewById(R.id.read_recommend_book_classify1);
        classify2 = findViewById(R.id.read_recommend_book_classify2);
        classifyLine = findViewById(R.id.read_recommend_book_classify_line);
        changeBtn = findViewById(R.id.read_recommend_book_change);
        addBtn = findViewById(R.id.read_recommend_book_add);
        line = findViewById(R.id.read_recommend_book_line);

        changeBtn.setOnClickListener(v -> {
            onChangeClick(v);
        });
        addBtn.setOnClickListener(v -> {
            onAddClick(v);
        });
    }


    /**
     * Forwards to the listener's onOpen; nothing happens when no listener is set.
     */
    private void onChangeClick(View v) {
        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * The check matches the button text, so once the book shows as already on the shelf the click
     * does nothing. Otherwise the click forwards to the listener's onClose.
     */
    private void onAddClick(View v) {
        if ("已加入书架".equals(addBtn.getText())) {
            return;
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Sets the color to secondaryTextColor rather than addedTextColor. The next applyTheme
     * switches the button to addedTextColor, because it reads this text. A view without the button
     * returns early.
     */
    public void showAddedState() {
        if (addBtn == null) return;
        addBtn.setText("已加入书架");
        addBtn.setTextColor(secondaryTextColor);
    }


    /**
     * theme, textColor and nightMode are all stored, but only theme affects the colors applied
     * here.
     */
    public void applyTheme(int theme, int textColor, boolean nightMode) {
        this.skinTheme = theme;
        this.textColor = textColor;
        this.isNight = nightMode;
        try {
            // 未知主题时沿用上一次的颜色
            int cardBgColor = this.cardBgColor;
            int introColor = this.introColor;
            int secondaryTextColor = this.secondaryTextColor;
            int labelColor = this.labelColor;
            int labelBgColor = this.labelBgColor;
            int tertiaryTextColor = this.tertiaryTextColor;
            int changeColor = this.changeColor;
            int strokeColor = this.strokeColor;
            int lineColor = this.lineColor;
            int addedTextColor = this.addedTextColor;
            // The cover mask is hidden first so that only theme 6 shows it.
            coverMask.setVisibility(GONE);
            // Themes 2 and 7 share one palette, as do themes 4 and 8. Within each palette, the
            // intro, labels and change button share one color, and the name and category texts
            // share another.
            if (theme == 2 || theme == 7) {
                cardBgColor = 0xFFECDEBE;
                labelBgColor = 0xFFD5C6A8;
                strokeColor = 0xFFC9B999;
                introColor = 0xFF462E0C;
                labelColor = 0xFF462E0C;
                changeColor = 0xFF462E0C;
                secondaryTextColor = 0xFF716145;
                tertiaryTextColor = 0xFF716145;
                lineColor = 0xFFE1D2B2;
                addedTextColor = 0xFF9A855F;
            } else if (theme == 3) {
                cardBgColor = 0xFFE5E5E5;
                labelBgColor = 0xFFDADADA;
                strokeColor = 0xFFCBCBCB;
                introColor = 0xFF222222;
                labelColor = 0xFF222222;
                changeColor = 0xFF222222;
                secondaryTextColor = 0xFF666666;
                tertiaryTextColor = 0xFF666666;
                lineColor = 0xFFD9D9D9;
                addedTextColor = 0xFF838383;
            } else if (theme == 1) {
                cardBgColor = 0xFFCBDABD;
                labelBgColor = 0xFFB7C7A7;
                strokeColor = 0xFFB7C7A7;
                introColor = 0xFF262C1F;
                labelColor = 0xFF262C1F;
                changeColor = 0xFF262C1F;
                secondaryTextColor = 0xFF4E5744;
                tertiaryTextColor = 0xFF4E5744;
                lineColor = 0xFFBFD0AE;
                addedTextColor = 0xFF77826D;
            } else if (theme == 4 || theme == 8) {
                cardBgColor = 0xFFFBD9D5;
                labelBgColor = 0xFFF0CBC7;
                strokeColor = 0xFFEEC1BB;
                introColor = 0xFF4D1A23;
                labelColor = 0xFF4D1A23;
                changeColor = 0xFF4D1A23;
                secondaryTextColor = 0xFF9F5F57;
                tertiaryTextColor = 0xFF9F5F57;
                lineColor = 0xFFF5CFCA;
                addedTextColor = 0xFFA7777B;
            } else if (theme == 5) {
                cardBgColor = 0xFF48413D;
                labelBgColor = 0xFF5C534B;
                strokeColor = 0xFF625C58;
                introColor = 0xFFB4A79F;
                labelColor = 0xFFB4A79F;
                changeColor = 0xFFB4A79F;
                secondaryTextColor = 0xFF988D88;
                tertiaryTextColor = 0xFF988D88;
                lineColor = 0xFF534B46;
                addedTextColor = 0xFF7E736D;
            } else if (theme == 6) {
                cardBgColor = 0xFF202020;
                labelBgColor = 0xFF2F2F2F;
                strokeColor = 0xFF444444;
                introColor = 0xFF707070;
                labelColor = 0xFF707070;
                changeColor = 0xFF707070;
                secondaryTextColor = 0xFF565656;
                tertiaryTextColor = 0xFF565656;
                lineColor = 0xFF303030;
                addedTextColor = 0xFF474747;

                coverMask.setVisibility(VISIBLE);
            }
            // The chosen palette is written back so that the next unknown theme and showAddedState
            // reuse it.
            this.cardBgColor = cardBgColor;
            this.introColor = introColor;
            this.secondaryTextColor = secondaryTextColor;
            this.labelColor = labelColor;
            this.labelBgColor = labelBgColor;
            this.tertiaryTextColor = tertiaryTextColor;
            this.changeColor = changeColor;
            this.strokeColor = strokeColor;
            this.lineColor = lineColor;
            this.addedTextColor = addedTextColor;

            intro.setTextColor(introColor);
            label1.setTextColor(labelColor);
            label2.setTextColor(labelColor);
            changeBtn.setTextColor(changeColor);
            name.setTextColor(secondaryTextColor);
            classify1.setTextColor(tertiaryTextColor);
            classify2.setTextColor(tertiaryTextColor);
            line.setBackgroundColor(lineColor);
            classifyLine.setBackgroundColor(lineColor);

            // The shelf button's color depends on its current text, so the color is right only if
            // the text was set before this call.
            if ("已加入书架".equals(addBtn.getText())) {
                addBtn.setTextColor(addedTextColor);
            } else {
                addBtn.setTextColor(changeColor);
            }

            ((GradientDrawable) container.getBackground()).setColor(cardBgColor);

            ((GradientDrawable) label1.getBackground()).setColor(labelBgColor);
            ((GradientDrawable) label2.getBackground()).setColor(labelBgColor);

            ((GradientDrawable) changeBtn.getBackground()).setStroke(DisplayUtils.dp(getContext(), 0.5f), strokeColor);
            ((GradientDrawable) addBtn.getBackground()).setStroke(DisplayUtils.dp(getContext(), 0.5f), strokeColor);

        } catch (Exception e) {
            // Reached when a background is not a GradientDrawable or a child view is missing. The
            // fields and any text colors set before the failure remain, and the later steps are
            // skipped.
            e.printStackTrace();
        }
    }

    public void bindBook(BookItem book) {
        // A null book or context returns without touching the card, so the previous book's content
        // stays.
        if (book == null || getContext() == null) {
            return;
        }

        ImageLoader.loadImage(cover, book.bookPicUrl, 2);
        intro.setText(book.intro);
        // The name is wrapped in 《》 book-title marks.
        name.setText("《" + book.bookName + "》");
        labelGroup.setVisibility(VISIBLE);
        // With exactly two comma-separated categories both labels show; otherwise only the first
        // part is used. label2 is hidden for other counts and shown again for a two-category
        // book. An empty category leaves the previous labels.
        if (!TextUtils.isEmpty(book.category)) {
            // String.split drops trailing empty parts, so "A,B" gives two labels, "A,B," also
            // gives two, and "A,B,C" shows only A.
            String[] arr = book.category.split(",");
            if (arr.length == 2) {
                label1.setText(arr[0]);
                label2.setText(arr[1]);
                label2.setVisibility(VISIBLE);
            } else {
                label1.setText(arr[0]);
                label2.setVisibility(GONE);
            }
        }

        // The shelf state is read from BookShelfManager only at bind time; later shelf changes
        // show only after showAddedState or another bindBook.
        if (BookShelfManager.getInstance().isInBookShelf(book.bookId)) {
            addBtn.setText("已加入书架");
        } else {
            addBtn.setText("加书架，等会看");
        }
        // classify1 and classify2 never receive text in this method.
        classifyGroup.setVisibility(VISIBLE);
        classify1.setVisibility(GONE);
        classify2.setVisibility(GONE);
        classifyLine.setVisibility(GONE);
    }

    /**
     * With no listener, both button clicks do nothing.
     */
    public void setBookRecommendListener(BookRecommendListener listener) {
        this.listener = listener;
    }
}
