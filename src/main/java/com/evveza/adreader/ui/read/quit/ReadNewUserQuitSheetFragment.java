package com.evveza.adreader.ui.read.quit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.read.NewUserExitCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * The sheet offered to a new user who leaves: a few books to read instead (each can be opened or
 * put on the shelf) and the choice to leave or stay. The host (activity) is the
 * OnQuitSheetListener that opens and shelves books; the OnQuitConfirmListener hears the choice.
 */
public class ReadNewUserQuitSheetFragment extends DialogFragment {

    private static final String ARG_ID = "quit_id";
    private static final String ARG_BOOKS = "quit_books";
    private static final String ARG_TITLE = "quit_title";
    private static final String ARG_BOOK_NAME = "quit_book_name";
    private static final String ARG_BOOK_ID = "quit_book_id";
    private static final String ARG_IN_SHELF = "quit_in_shelf";
    private static final String ARG_AD_EXTRA = "quit_ad_extra";
    private static final String ARG_STYLE = "quit_style";

    /** What the host does for the sheet's books. */
    public interface OnQuitSheetListener {
        void addBookInShelf(NewUserExitCfg.ListBeanX.ListBean book);

        /** Opens the book: its jumpUrl when it has one, else its detail (type is the book id). */
        void clickJump(int type, String reason, String jumpUrl);

        void clickExitRead();

        void currentBookAddToBookshelf(int bookId);
    }

    /** The user's choice: leave (onConfirm) or stay (onCancel, also when the sheet is dismissed). */
    public interface OnQuitConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private OnQuitSheetListener sheetListener;
    private OnQuitConfirmListener quitListener;
    private boolean decided;
    private int configId;

    public static ReadNewUserQuitSheetFragment newInstance(int id, ArrayList<NewUserExitCfg.ListBeanX.ListBean> books, String title) {
        ReadNewUserQuitSheetFragment fragment = new ReadNewUserQuitSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putSerializable(ARG_BOOKS, books == null ? new ArrayList<>() : books);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The sheet of the reading screen: also offers to put the book being left on the shelf when it
     * is not there (inShelf false).
     */
    public static ReadNewUserQuitSheetFragment newInstance(String bookName, int bookId, int id, boolean inShelf, String adExtra,
                                                           List<NewUserExitCfg.ListBeanX.ListBean> books, String title, int style) {
        ReadNewUserQuitSheetFragment fragment = newInstance(id, books == null ? null : new ArrayList<>(books), title);
        Bundle args = fragment.getArguments();
        args.putString(ARG_BOOK_NAME, bookName);
        args.putInt(ARG_BOOK_ID, bookId);
        args.putBoolean(ARG_IN_SHELF, inShelf);
        args.putString(ARG_AD_EXTRA, adExtra);
        args.putInt(ARG_STYLE, style);
        return fragment;
    }

    public void setOnQuitListener(OnQuitConfirmListener listener) {
        this.quitListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnQuitSheetListener) {
            sheetListener = (OnQuitSheetListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sheetListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A sheet: full width, at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_read_new_user_quit_sheet, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        configId = args == null ? 0 : args.getInt(ARG_ID);
        String title = args == null ? null : args.getString(ARG_TITLE);
        List<NewUserExitCfg.ListBeanX.ListBean> books = args == null ? null
                : (List<NewUserExitCfg.ListBeanX.ListBean>) args.getSerializable(ARG_BOOKS);
        ((TextView) view.findViewById(R.id.quit_sheet_title)).setText(title == null || title.isEmpty() ? "再看看这些好书" : title);
        LinearLayout list = view.findViewById(R.id.quit_sheet_books);
        if (args != null && args.getInt(ARG_BOOK_ID) != 0 && !args.getBoolean(ARG_IN_SHELF, true)) {
            list.addView(currentBookRow(list, args.getString(ARG_BOOK_NAME), args.getInt(ARG_BOOK_ID)));
        }
        if (books != null) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            for (NewUserExitCfg.ListBeanX.ListBean book : books) {
                if (book != null) {
                    list.addView(bookRow(inflater, list, book));
                }
            }
        }
        view.findViewById(R.id.quit_sheet_exit).setOnClickListener(v -> decide(true));
        view.findViewById(R.id.quit_sheet_stay).setOnClickListener(v -> decide(false));
        report("show", 0);
    }

    private View bookRow(LayoutInflater inflater, ViewGroup parent, NewUserExitCfg.ListBeanX.ListBean book) {
        View row = inflater.inflate(R.layout.item_quit_sheet_book, parent, false);
        ((TextView) row.findViewById(R.id.quit_book_name)).setText(book.getBookName());
        ((TextView) row.findViewById(R.id.quit_book_author)).setText(book.getAuthorName());
        ImageLoader.load((ImageView) row.findViewById(R.id.quit_book_cover), book.getImageUrl());
        TextView add = row.findViewById(R.id.quit_book_add);
        add.setOnClickListener(v -> {
            if (sheetListener != null) {
                sheetListener.addBookInShelf(book);
            }
            add.setText("已加入书架");
            add.setEnabled(false);
            report("add", book.getBookId());
        });
        row.setOnClickListener(v -> {
            if (sheetListener != null) {
                sheetListener.clickJump(book.getBookId(), "5005", book.getJumpUrl());
            }
            report("click", book.getBookId());
            decided = true;
            dismissAllowingStateLoss();
        });
        return row;
    }

    /** Puts the book being left on the shelf (and the reader then leaves). */
    private View currentBookRow(ViewGroup parent, String bookName, int bookId) {
        TextView row = new TextView(parent.getContext());
        row.setText("将《" + (bookName == null ? "" : bookName) + "》加入书架");
        row.setPadding(0, 24, 0, 24);
        row.setOnClickListener(v -> {
            if (sheetListener != null) {
                sheetListener.currentBookAddToBookshelf(bookId);
            }
            report("addCurrent", bookId);
            decide(true);
        });
        return row;
    }

    private void decide(boolean leave) {
        decided = true;
        dismissAllowingStateLoss();
        if (leave) {
            if (sheetListener != null) {
                sheetListener.clickExitRead();
            }
            if (quitListener != null) {
                quitListener.onConfirm();
            }
        } else if (quitListener != null) {
            quitListener.onCancel();
        }
        report(leave ? "exit" : "stay", 0);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (!decided) {
            decided = true;
            if (quitListener != null) {
                quitListener.onCancel();
            }
        }
    }

    private void report(String action, int bookId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(configId));
        if (bookId != 0) {
            map.put("bookId", String.valueOf(bookId));
        }
        StatTracker.getInstance().track("50-5-1", action, map);
    }
}
