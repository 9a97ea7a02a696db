package com.evveza.adreader.ui.search.associate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;

/**
 * The books whose names match what the user is typing on the search page (path /search/associate,
 * parameter keyword; answer: a list of {bookId, bookName, authorName}). The list follows the
 * keyword (updateKeyword, 300 ms after the last change); a tap opens the book's detail page and
 * tells the host (OnAssociateItemClickListener) so it keeps the book in the search history.
 */
public class SearchAssociateFragment extends Fragment {

    public static final String PATH = "/search/associate";
    private static final String ARG_KEYWORD = "keyword";
    private static final String ARG_TRACE = "trace";
    static final long DELAY_MS = 300L;

    /** The host hears which book was picked. */
    public interface OnAssociateItemClickListener {
        void onAssociateItemClick(int bookId, String bookName);
    }

    /** One matching book. */
    public static class AssociateItem {
        public int bookId;
        public String bookName;
        public String authorName;
    }

    private final List<AssociateItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable request = this::request;
    private OnAssociateItemClickListener listener;
    private RecyclerView list;
    private String keyword = "";
    private String trace = "";
    private int generation;

    public static SearchAssociateFragment newInstance(String keyword, String trace) {
        SearchAssociateFragment fragment = new SearchAssociateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        args.putString(ARG_TRACE, trace);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnAssociateItemClickListener) {
            listener = (OnAssociateItemClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new ItemAdapter());
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        trace = args == null ? "" : args.getString(ARG_TRACE, "");
        updateKeyword(args == null ? "" : args.getString(ARG_KEYWORD, ""));
    }

    /** The keyword changed: the matches are asked again shortly after the last change. */
    public void updateKeyword(String newKeyword) {
        keyword = newKeyword == null ? "" : newKeyword.trim();
        handler.removeCallbacks(request);
        if (keyword.isEmpty()) {
            show(new ArrayList<>());
            return;
        }
        handler.postDelayed(request, DELAY_MS);
    }

    public String getKeyword() {
        return keyword;
    }

    private void request() {
        final int asked = ++generation;
        final String word = keyword;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", word);
        ApiEngine.postPathWithTag(PATH, PATH, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // Answers for an older keyword are dropped.
                if (asked != generation || !isAdded()) {
                    return;
                }
                List<AssociateItem> found = new ArrayList<>();
                if (response.getCode() == 0 && response.getData() != null) {
                    Gson gson = new Gson();
                    List<AssociateItem> parsed = gson.fromJson(gson.toJson(response.getData()),
                            new TypeToken<List<AssociateItem>>() {
                            }.getType());
                    if (parsed != null) {
                        found.addAll(parsed);
                    }
                }
                show(found);
            }

            @Override
            public void onFailure(int code, String message) {
                if (asked == generation && isAdded()) {
                    show(new ArrayList<>());
                }
            }
        });
    }

    private void show(List<AssociateItem> found) {
        items.clear();
        items.addAll(found);
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private void onItemClick(AssociateItem item, int position) {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("pos", String.valueOf(position + 1));
        StatTracker.getInstance().track("40-3-1", "click", map);
        String bookTrace = StatTracker.getInstance().buildTrace(trace, "40-3-1", String.valueOf(item.bookId));
        if (listener != null) {
            listener.onAssociateItemClick(item.bookId, item.bookName);
        }
        BookDetailActivity.start(getActivity(), item.bookId, bookTrace);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(request);
        generation++;
        super.onDestroyView();
    }

    final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_associate, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AssociateItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.associate_name)).setText(item.bookName);
            TextView author = holder.itemView.findViewById(R.id.associate_author);
            author.setText(item.authorName);
            author.setVisibility(TextUtils.isEmpty(item.authorName) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onItemClick(item, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
