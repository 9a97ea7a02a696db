package com.evveza.adreader.ui.main.bookshelf.item;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.bean.shelf.BookShelfRecommend;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.viewHolder.bookShelf.BookShelfRenderObject;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.bookshelf.contract.BookShelfCallback;
import app.core.main.logic.event.BookShelfEvent;
import app.db.entity.BookCacheManager;
import app.db.entity.UserSession;
import app.reader.core.util.image.ImageLoader;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.PayableChapter;
import app.ui.state.RefreshListener;
import app.ui.state.StateHandler;
import app.reader.constants.JsonUtils;

/**
 * The shelf's books (page 1 of the shelf): a grid of covers (style 1) or a list (style 2). A
 * tap opens the book in the reader; a long press enters edit mode, where taps select books and
 * the edit menu deletes the selected ones after a confirmation.
 */
public class BookShelfItemFragment extends Fragment {

    /** What the shelf screen hears from its book page. */
    public interface BookShelfItemListener {
        void onReadTimeUpdate(int readTime, String jumpUrl);

        void onShowRecommend(BookShelfRecommend._$6Bean.ListBeanXXXX item);

        void onLeftTextChange(String content);

        void onEditComplete();

        void onEditExit();

        void onEditEnter();

        void onMoreButtonShow();

        /** The shelf needs a signed-in user (loginType: the trace of the entry that asks). */
        void userLoginEvent(String loginType);
    }

    public static final String SELECT_ALL = "全选";
    public static final String SELECT_NONE = "取消全选";
    /** Local books are numbered from here, above the server's book and chapter ids. */
    private static final int LOCAL_BOOK_IDS = 1_000_000_000;
    /** A chapter heading of a txt book: 第…章 (节, 回) at the start of a line. */
    private static final Pattern CHAPTER_HEADING = Pattern.compile("\\s*第[0-9零一二三四五六七八九十百千万]+[章节回].*");

    public View contentLayout;
    public View editMenuView;
    public View loadingView;

    private RecyclerView recyclerView;
    private final List<BookShelfRenderObject> books = new ArrayList<>();
    private final ShelfAdapter adapter = new ShelfAdapter();
    private boolean editMode;
    private int style = 1;
    private BookShelfItemListener itemListener;
    private BookShelfCallback bookShelfCallback;
    private RefreshListener refreshListener;
    private StateHandler stateHandler;

    public static BookShelfItemFragment newInstance(String bookName, String bookId, String chapterId, int bookType) {
        BookShelfItemFragment fragment = new BookShelfItemFragment();
        Bundle args = new Bundle();
        args.putString("bookName", bookName);
        args.putString("bookId", bookId);
        args.putString("chapterId", chapterId);
        args.putInt("bookType", bookType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemListener(BookShelfItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setBookShelfCallback(BookShelfCallback bookShelfCallback) {
        this.bookShelfCallback = bookShelfCallback;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout menu = new LinearLayout(inflater.getContext());
        menu.setGravity(Gravity.CENTER);
        Button delete = new Button(inflater.getContext());
        delete.setText("删除");
        delete.setOnClickListener(v -> confirmDelete());
        menu.addView(delete);
        menu.setVisibility(View.GONE);
        content.addView(menu);
        root.addView(content);
        ProgressBar loading = new ProgressBar(inflater.getContext());
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentLayout = content;
        editMenuView = menu;
        loadingView = loading;
        style = UserSession.getShelfStyle() == 1 ? 1 : 2;
        applyStyle();
        loadBooks();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshShelf();
    }

    /** Reads the shelf's books again. */
    public void loadBooks() {
        books.clear();
        books.addAll(BookShelfManager.getInstance().getRenderObjects());
    }

    public void notifyShelfChanged() {
        adapter.notifyDataSetChanged();
    }

    public void refreshShelf() {
        loadBooks();
        notifyShelfChanged();
    }

    public void refreshItems() {
        notifyShelfChanged();
    }

    public List<BookShelfRenderObject> getBooks() {
        return books;
    }

    public void handleBookEvent(BookShelfEvent event) {
        refreshShelf();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (!loading && stateHandler != null) {
            stateHandler.onStop();
        }
    }

    /** Switches between the grid (style 1) and the list (style 2), and remembers the choice. */
    public void switchShelfStyle() {
        style = style == 1 ? 2 : 1;
        UserSession.setShelfStyle(style);
        applyStyle();
    }

    private void applyStyle() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(style == 1 ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();
    }

    public void setBottomPadding(int padding) {
        if (recyclerView != null) {
            recyclerView.setPadding(0, 0, 0, padding);
            recyclerView.setClipToPadding(false);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (BookShelfRenderObject book : books) {
                book.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showEditMenu() {
        setEditMode(true);
        if (editMenuView != null) {
            editMenuView.setVisibility(View.VISIBLE);
        }
        updateLeftText();
        if (itemListener != null) {
            itemListener.onEditEnter();
        }
    }

    public void onEditModeExit() {
        setEditMode(false);
        if (itemListener != null) {
            itemListener.onEditExit();
        }
    }

    /** Selects all books, or none when all are selected. */
    public void toggleSelectAll() {
        boolean all = allSelected();
        for (BookShelfRenderObject book : books) {
            book.selected = !all;
        }
        adapter.notifyDataSetChanged();
        updateLeftText();
    }

    private boolean allSelected() {
        for (BookShelfRenderObject book : books) {
            if (!book.selected) {
                return false;
            }
        }
        return !books.isEmpty();
    }

    private void updateLeftText() {
        if (itemListener != null) {
            itemListener.onLeftTextChange(allSelected() ? SELECT_NONE : SELECT_ALL);
        }
    }

    private void confirmDelete() {
        List<BookShelfRenderObject> selected = new ArrayList<>();
        for (BookShelfRenderObject book : books) {
            if (book.selected) {
                selected.add(book);
            }
        }
        if (selected.isEmpty() || getContext() == null) {
            return;
        }
        if (bookShelfCallback != null) {
            bookShelfCallback.onConfirm();
        }
        new AlertDialog.Builder(getContext())
                .setMessage("确定从书架删除" + selected.size() + "本书吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, w) -> {
                    deleteBooks(selected);
                    if (itemListener != null) {
                        itemListener.onEditComplete();
                    }
                })
                .setOnDismissListener(d -> {
                    if (bookShelfCallback != null) {
                        bookShelfCallback.onDismiss();
                    }
                })
                .show();
    }

    /** Takes the books off the shelf (their downloaded chapters too). */
    public void deleteBooks(List<BookShelfRenderObject> selected) {
        for (BookShelfRenderObject book : selected) {
            BookShelfManager.getInstance().remove(book.bookShelfItem.getBookId(), true);
        }
        refreshShelf();
    }

    /**
     * A local txt file was picked: it becomes a local shelf book, numbered after every book on the
     * shelf from LOCAL_BOOK_IDS, its chapters (split at their headings) stored where the reader
     * reads downloaded chapters, and it is opened in the reader.
     */
    public void onLocalBookImported(Intent data) {
        if (data == null || data.getData() == null || getActivity() == null) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        String name = data.getData().getLastPathSegment();
        try (Cursor cursor = resolver.query(data.getData(), new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        name = name == null ? "" : name.replaceFirst("(?i)\\.txt$", "");
        List<String[]> chapters = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resolver.openInputStream(data.getData()), StandardCharsets.UTF_8))) {
            String title = name;
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                if (CHAPTER_HEADING.matcher(line).matches()) {
                    addChapter(chapters, title, text);
                    title = line.trim();
                    text = new StringBuilder();
                } else {
                    text.append(line).append('\n');
                }
            }
            addChapter(chapters, title, text);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (chapters.isEmpty()) {
            return;
        }
        int bookId = LOCAL_BOOK_IDS;
        for (BookShelfItem book : BookShelfManager.getInstance().getBooks()) {
            bookId = Math.max(bookId, book.getBookId() + book.getChapterCount() + 1);
        }
        for (int i = 0; i < chapters.size(); i++) {
            PayableChapter.Content chapter = new PayableChapter.Content();
            chapter.bookId = bookId;
            chapter.chapterId = bookId + i + 1;
            chapter.chapterName = chapters.get(i)[0];
            chapter.content = chapters.get(i)[1];
            chapter.prevChapterId = i == 0 ? 0 : chapter.chapterId - 1;
            chapter.lastChapter = i == chapters.size() - 1;
            chapter.nextChapterId = chapter.lastChapter ? 0 : chapter.chapterId + 1;
            BookCacheManager.saveChapter(getActivity(), bookId, chapter.chapterId, new Gson().toJson(chapter));
        }
        BookInfo info = new BookInfo();
        info.setSiteBookID(bookId);
        info.setName(name);
        BookShelfManager.getInstance().addBook(info, bookId + 1, true, false, true);
        BookShelfItem item = BookShelfManager.getInstance().getBook(bookId);
        item.setLocal(true);
        item.setChapterCount(chapters.size());
        BookShelfManager.getInstance().updateBook(item);
        refreshShelf();
        JsonUtils.openBook(getActivity(), true, bookId, 0, "60-1-1");
    }

    private static void addChapter(List<String[]> chapters, String title, StringBuilder text) {
        if (text.toString().trim().length() > 0) {
            chapters.add(new String[]{title, text.toString()});
        }
    }

    private void onBookClick(BookShelfRenderObject book) {
        if (editMode) {
            book.selected = !book.selected;
            adapter.notifyDataSetChanged();
            updateLeftText();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        JsonUtils.openBook(getActivity(), true, book.bookShelfItem.getBookId(), 0, "20");
    }

    private class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(style == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            ImageView cover = new ImageView(parent.getContext());
            item.addView(cover, new LinearLayout.LayoutParams(180, 240));
            TextView name = new TextView(parent.getContext());
            item.addView(name);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BookShelfRenderObject book = books.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            item.setOrientation(style == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            ImageLoader.load((ImageView) item.getChildAt(0), book.bookShelfItem.getBookCover());
            TextView name = (TextView) item.getChildAt(1);
            name.setText((editMode && book.selected ? "✓ " : "") + book.bookShelfItem.getBookName());
            item.setOnClickListener(v -> onBookClick(book));
            item.setOnLongClickListener(v -> {
                if (!editMode) {
                    book.selected = true;
                    showEditMenu();
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }
}
