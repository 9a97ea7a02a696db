package com.evveza.adreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evveza.adreader.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.reader.constants.JsonUtils;
import app.welfare.matrix.MatrixContract;
import app.welfare.matrix.MatrixPresenter;
import app.welfare.matrix.bean.MatrixInfoBean;

/**
 * The matrix list of the personal page: the server's list of entries (apps, activities) of one
 * matrix; a tap opens the entry's page.
 */
public class MatrixListActivity extends BaseActivity implements MatrixContract.View2 {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MATRIX_ID = "matrixId";

    private MatrixContract.Presenter presenter;
    private final List<MatrixInfoBean.MatrixItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startMatrixListActivity(Context context, String title, int matrixId) {
        Intent intent = new Intent(context, MatrixListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MATRIX_ID, matrixId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < items.size()) {
                JsonUtils.openUrl(this, items.get(position).jumpUrl, items.get(position).displayName, "", "");
            }
        });
        setContentView(list);
        new MatrixPresenter(this);
        presenter.requestMatrix(getIntent().getIntExtra(EXTRA_MATRIX_ID, 0), 1, 20);
    }

    @Override
    public void setPresenter(MatrixContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(MatrixInfoBean info) {
        items.clear();
        adapter.clear();
        if (info != null && info.list != null) {
            for (MatrixInfoBean.MatrixItem item : info.list) {
                items.add(item);
                adapter.add(item.displayName + (item.desc == null ? "" : "\n" + item.desc));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadError(int code, String msg) {
        adapter.clear();
        adapter.add("加载失败");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
