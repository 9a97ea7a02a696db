/*
 * Feeds a RecyclerView of wall ads from the adapter's own copy of the ad list. It shows a big card
 * at every fifth position and a small card elsewhere, and each channel gets its own layout.
 * onCreateViewHolder inflates the layout for the type that getItemViewType returns, and gives
 * every holder the shared activity reference and the wallListener binder; onBindViewHolder then
 * passes the ad and its position to that holder. Holders report clicks and removals back through
 * wallListener, which sends clicks to the external AdClickListener and turns removals into
 * removeAd calls. addAds and removeAd change the list only while holding its lock.
 */
package com.evveza.ui.activity.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;
import com.evveza.ui.activity.wall.adapter.holder.BigWallViewHolder;
import com.evveza.ui.activity.wall.adapter.holder.SmallWallViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ad.core.AdController;
import ad.model.core.render.AdRenderable;
import app.ad.holder.list.binding.AdViewBinder;

/**广告墙的广告流*/
public class NativeWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String logTag = "NativeWallAdapter";

    /**大图类型1*/
    public final int viewTypeBigMix = 1;
    /**大图类型2*/
    public final int viewTypeBigGdt = 2;
    public final int viewTypeSpare = 3;
    /**oppo广告*/
    public final int viewTypeBigOppo = 4;
    /**淘宝联盟*/
    public final int viewTypeBigTanx = 5;
    /**vivo广告*/
    public final int viewTypeBigVivo = 6;
    /**
     * Small-card type for channels without a dedicated small layout. It is also the layout that
     * any unlisted view type falls back to in onCreateViewHolder.
     */
    public final int viewTypeSmallOther = 7;
    public final int viewTypeSmallGdt = 8;
    public final int viewTypeSpare2 = 9;
    /**oppo广告*/
    public final int viewTypeSmallOppo = 10;
    /**淘宝联盟*/
    public final int viewTypeSmallTanx = 11;
    /**vivo广告*/
    public final int viewTypeSmallVivo = 12;

    /**
     * Receives every click that wallListener reports; it may be null, in which case clicks are
     * dropped.
     */
    public AdClickListener clickListener;
    /**活动*/
    public WeakReference<Activity> activityRef;

    /**广告数据*/
    @NonNull
    public final List<AdRenderable> adList;

    /**
     * Single callback the adapter's owner gets whenever any card reports a click through
     * wallListener.
     */
    public interface AdClickListener {
        void onAdClick();
    }

    /**构造*/
    public NativeWallAdapter(@NonNull List<AdRenderable> dataList, WeakReference<Activity> activityWeakRef, AdClickListener listener) {
        // Copies the caller's entries into a list the adapter owns, so addAds and removeAd never
        // change the caller's list and later changes to the caller's list are not seen here.
        adList = new ArrayList<>();
        adList.addAll(dataList);
        this.activityRef = activityWeakRef;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdRenderable ad = adList.get(position);
        // A null entry yields type 0, which the default case of onCreateViewHolder turns into the
        // small generic layout.
        if (ad == null) {
            return 0;
        }
        String channel = ad.getAdConfig().getCp();
        // Big cards land on positions 0, 5, 10 and so on, and small cards on the rest; the channel
        // code then picks the layout, e.g. an "oppo" ad at position 5 gives viewTypeBigOppo and at
        // position 6 gives viewTypeSmallOppo.
        if (position % 5 == 0) {
            switch (channel) {
                case "oppo":
                    return viewTypeBigOppo;
                case "vivo":
                    return viewTypeBigVivo;
                case "guangdiantong":
                    return viewTypeBigGdt;
                case "tanxsdk":
                    return viewTypeBigTanx;
                default:
                    return viewTypeBigMix;

            }
        } else {
            switch (channel) {
                case "oppo":
                    return viewTypeSmallOppo;
                case "vivo":
                    return viewTypeSmallVivo;
                case "guangdiantong":
                    return viewTypeSmallGdt;
                case "tanxsdk":
                    return viewTypeSmallTanx;
                default:
                    return viewTypeSmallOther;
            }
        }
    }

    /**
     * Every holder created in onCreateViewHolder extends YYAdViewHolder, so this cast holds for
     * all view types.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ((YYAdViewHolder) holder).bind(adList.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        YYLog.logD(logTag, "viewType: " + viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Case order does not matter in a switch: the default in the middle catches
        // viewTypeSmallOther and every type without its own case, including the 0 returned for a
        // null entry.
        switch (viewType) {
            case viewTypeSmallOppo:
                View viewSmallOppo = inflater.inflate(R.layout.wall_small_oppo, parent, false);
                return new SmallWallViewHolder(viewSmallOppo, activityRef, wallListener);
            case viewTypeSmallTanx:
                View viewSmallTanx = inflater.inflate(R.layout.wall_small_tanx, parent, false);
                return new SmallWallViewHolder(viewSmallTanx, activityRef, wallListener);
            case viewTypeSmallVivo:
                View viewSmallVivo = inflater.inflate(R.layout.wall_small_vivo, parent, false);
                return new SmallWallViewHolder(viewSmallVivo, activityRef, wallListener);
            case viewTypeSmallGdt:
                View viewSmallGdt = inflater.inflate(R.layout.wall_small_gdt, parent, false);
                return new SmallWallViewHolder(viewSmallGdt, activityRef, wallListener);
            default:
                View viewSmallOther = inflater.inflate(R.layout.wall_small_other, parent, false);
                return new SmallWallViewHolder(viewSmallOther, activityRef, wallListener);

            case viewTypeBigOppo:
                View viewBigOppo = inflater.inflate(R.layout.wall_big_oppo, parent, false);
                return new BigWallViewHolder(viewBigOppo, activityRef, wallListener);
            case viewTypeBigTanx:
                View viewBigTanx = inflater.inflate(R.layout.wall_big_tanx, parent, false);
                return new BigWallViewHolder(viewBigTanx, activityRef, wallListener);
            case viewTypeBigVivo:
                View viewBigVivo = inflater.inflate(R.layout.wall_big_vivo, parent, false);
                return new BigWallViewHolder(viewBigVivo, activityRef, wallListener);
            case viewTypeBigGdt:
                View viewBigGdt = inflater.inflate(R.layout.wall_big_gdt, parent, false);
                return new BigWallViewHolder(viewBigGdt, activityRef, wallListener);
            case viewTypeBigMix:
                View viewBigMix = inflater.inflate(R.layout.wall_big_mix, parent, false);
                return new BigWallViewHolder(viewBigMix, activityRef, wallListener);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAds(List<AdRenderable> dataList) {
        // Locks the list so additions cannot interleave with removeAd; notifyDataSetChanged then
        // rebinds all visible cards, so their big or small type is recomputed from the new
        // positions.
        synchronized (adList) {
            adList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void removeAd(@NonNull RecyclerView.ViewHolder holder, @NonNull AdRenderable ad, int position) {
        // The removal is announced after the item leaves the list, at the index where it was found,
        // and only when an item matched.
        synchronized (adList) {
            // Matches by isSameAd instead of trusting a holder position, so the reported index is
            // the entry's current place; e.g. in [A, B, C], removing B stops at index 1 and
            // announces only that slot.
            Iterator<AdRenderable> iterator = adList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item.isSameAd(ad)) {
                    iterator.remove();
                    notifyItemRemoved(index);
                    break;
                }
                index++;
            }
        }
    }

    public @NonNull List<String> getRecentAppNames() {
        List<String> channelList = new ArrayList<>();

        // Returns the channel codes of the last five ads in list order, or of every ad when there
        // are fewer; with 8 ads it reads indices 3 to 7.
        int size = adList.size();
        if (size < 5) {
            for (AdRenderable item : adList) {
                channelList.add(item.getAdConfig().getCp());
            }
        } else {
            for (int index = size - 5; index < size; index++) {
                channelList.add(adList.get(index).getAdConfig().getCp());
            }
        }

        return channelList;
    }

    /**
     * Binder shared by all holders as their route back to the adapter. Click and remove are acted
     * on; onAdReady and onRelease defer to the interface's default methods; the other callbacks do
     * nothing here. It is set with the other field initializers before the constructor body runs,
     * so it exists before any holder is created.
     */
    public AdViewBinder wallListener = new AdViewBinder() {
        @Override
        public void onAdClick(AdController response) {
            if (clickListener != null) {
                clickListener.onAdClick();
            }
        }

        @Override
        public void onAdExpose(AdController response) {

        }

        @Override
        public void onAdShow(AdController response) {

        }

        @Override
        public void onAdError(int code, String msg) {

        }

        @Override
        public void onAdReady(AdController ad) {
            AdViewBinder.super.onAdReady(ad);
        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onStartDownload() {

        }

        @Override
        public void onRelease() {
            AdViewBinder.super.onRelease();
        }

        @Override
        public void onAdRemove(RecyclerView.ViewHolder holder, AdRenderable ad, int position) {
            // A holder's close button calls this right after onAdExpose; removeAd then finds the
            // ad by identity in the current list.
            removeAd(holder, ad, position);
        }
    };
}
