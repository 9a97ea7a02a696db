/*
 * Binds a list of classification banners into a banner pager. Each page inflates a banner layout,
 * loads that banner's image with Glide, and forwards taps to an optional click listener together
 * with the banner and its position.
 */
package app.ui.state.bookclassify.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evveza.adreader.R;
import com.evveza.adreader.view.banner.BannerPager;
import com.evveza.common.util.RoundedCornersTransform;

import java.util.List;

import app.reader.constants.BannerClickListener;
import app.ui.state.bookclassify.model.ClassifyInfo;

public class BannerAdapter extends BannerPager.Adapter<BannerPager.BannerViewHolder> {

    /**
     * Optional; while it is null, taps on a banner do nothing.
     */
    private BannerClickListener<ClassifyInfo.Banner> listener;
    public Context context;
    public List<ClassifyInfo.Banner> banners;


    public BannerAdapter(Context context, List<ClassifyInfo.Banner> topsBeans) {
        this.context = context;
        this.banners = topsBeans;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero pages.
        if (banners != null && banners.size() > 0) {
            return banners.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BannerPager.BannerViewHolder holder, final int position) {
        AppCompatImageView imageView = holder.getView(R.id.banner_iv);
        // CenterCrop runs first, then the rounded-corner transform with radius 10.0, so the
        // corners are rounded on the already cropped image.
        Glide.with(context)
                .load(banners.get(position).getImageUrl())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCornersTransform(context, 10.0F, true, true, false, false)))
                .into(imageView);
        // The listener is looked up when the tap happens, not at bind time, so setListener after
        // binding still takes effect; the position is the one captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(BannerAdapter.this) != null) {
                    getListener(BannerAdapter.this).onItemClick(banners.get(position), position);
                }
            }
        });
    }


    @Override
    public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the pager, not the inflater, adds the view to its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_classify_banner, parent, false);
        return new BannerPager.BannerViewHolder(view);
    }

    private static BannerClickListener<ClassifyInfo.Banner> getListener(BannerAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(BannerClickListener<ClassifyInfo.Banner> listener) {
        this.listener = listener;
    }

    public ClassifyInfo.Banner getBanner(int position) {
        // Unlike onBindViewHolder, this guards a null list and an out-of-range index, returning
        // null instead of throwing.
        if (banners == null || position >= banners.size() || position < 0) {
            return null;
        }
        return banners.get(position);
    }
}
