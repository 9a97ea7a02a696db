/*
 * A drop-down sort menu built from a SortGroup, with one SingleOrderView per option. bind treats
 * the first option as the default, storing its name and value as both current and default. Picking
 * an option records the name in currentTitle, puts key to value in selectedParams, stores the
 * value in selectedTitle, calls onOrderChanged and hides the menu. Clicking outside the options
 * hides the menu and calls onDismiss. Check marks are matched by option name through
 * refreshChecked.
 */
package com.evveza.adreader.ui.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evveza.adreader.R;

import java.util.HashMap;

import app.history.model.SearchOptions;

public class SearchOrderViewGroup extends FrameLayout {
    public String currentTitle;                             // 当前排序方式的标题，默认是第一个
    /**
     * Holds at most one entry because it is cleared on each pick; it stays empty for the default
     * order until an option is clicked.
     */
    public HashMap<String, String> selectedParams = new HashMap<>();
    private String defaultTitle;
    public String defaultValue;
    /**
     * Holds the selected option's value, not its name.
     */
    public String selectedTitle;
    private ViewGroup orderGroup;
    private OrderStateListener stateListener;

    public SearchOrderViewGroup(Context context) {
        this(context, null);
    }

    public SearchOrderViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_order_view_group, this);

        orderGroup = findViewById(R.id.order_view_group_layout);

        //点击外部空白处，关闭排序菜单
        this.setOnClickListener(this::onOutsideClick);
    }

    /**
     * The rows' check marks are not refreshed here; that happens only when refreshChecked is
     * called.
     */
    private void onOrderSelected(SearchOptions.SortGroup.SortOption bean,
                                 SearchOptions.SortGroup sortGroup,
                                 View v, String s) {
        currentTitle = bean.name;
        selectedParams.clear();
        selectedParams.put(sortGroup.key, bean.value);
        selectedTitle = bean.value;
        if (stateListener != null) {
            stateListener.onOrderChanged(bean.name);
        }
        this.setVisibility(GONE);
    }

    private void onOutsideClick(View v) {
        setVisibility(GONE);
        if (stateListener != null) {
            stateListener.onDismiss();
        }
    }

    public void refreshChecked() {
        int count = orderGroup.getChildCount();

        for (int i = 0; i < count; i++) {
            SingleOrderView view = (SingleOrderView) orderGroup.getChildAt(i);
            view.refreshCheckState(currentTitle);
        }
    }

    public void bind(SearchOptions.SortGroup bean, String trace) {
        // bean.options must not be empty, since get(0) throws on an empty list.
        currentTitle = bean.options.get(0).name;
        defaultTitle = bean.options.get(0).name;
        selectedTitle = bean.options.get(0).value;
        defaultValue = bean.options.get(0).value;

        for (SearchOptions.SortGroup.SortOption o : bean.options) {
            SingleOrderView view = new SingleOrderView(getContext());
            view.setOrderView(o);
            // Each row is checked against the first option's name as it is created, so only rows
            // with that name start with the mark.
            view.refreshCheckState(currentTitle);

            view.track("40-4-6", o.id, trace, new HashMap<>());
            view.setOnClickListener((cView, s) -> onOrderSelected(o, bean, cView, s));

            orderGroup.addView(view);
        }
    }

    /**
     * Restores the title and value and clears selectedParams, but does not notify the listener.
     */
    public void resetOrder() {
        // refreshChecked runs after currentTitle is restored, so the default row regains its mark.
        currentTitle = defaultTitle;
        refreshChecked();
        selectedTitle = defaultValue;
        selectedParams.clear();
    }

    public void setOrderViewStateListener(OrderStateListener dismissListener) {
        this.stateListener = dismissListener;
    }

    public interface OrderStateListener {
        void onOrderChanged(String title);

        void onDismiss();
    }
}
