package com.evveza.adreader.ui.main.bookstore.page.assemble;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evveza.adreader.R;

import app.bookstore.assemble.presenter.RankItem;
import app.reader.core.util.image.ImageLoader;

/**
 * The items of a store block's own page (BookStorePageAssembleFragment): one row per item, its
 * image and name, with a load-more footer.
 */
public class AssembleAdapter extends BaseQuickAdapter<RankItem, BaseViewHolder> implements LoadMoreModule {

    public AssembleAdapter() {
        super(R.layout.item_assemble_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RankItem item) {
        holder.setText(R.id.assemble_rank_name, item.name);
        ImageView image = holder.getView(R.id.assemble_rank_image);
        ImageLoader.load(image, item.imageUrl);
    }
}
