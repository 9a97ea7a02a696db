package app.ad.view.group.style.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import ad.model.core.render.AdRenderable;

/**
 * A group of ads shown together in one multi-ad layout. The kind is the number of ads the layout
 * holds, so the group is complete once it has that many. Subclasses give the kind and the layout
 * and may refuse ads in addAd before handing them to this class.
 */
public abstract class AdStyleGroup {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int style;
    private final long seq = SEQUENCE.incrementAndGet();
    private final List<AdRenderable> ads = new ArrayList<>();
    /**
     * In strict mode a group takes one ad per source; otherwise only the same ad twice is refused.
     */
    private boolean strictMode = true;

    /** Whether the slot check below is on; off unless a caller sets it. */
    public boolean checkEnabled;
    /** 0 accepts every source; 1 and 2 select the style's rules against checkIds. */
    public int checkMode;
    public String[] checkIds = new String[0];

    public AdStyleGroup(int style) {
        this.style = style;
    }

    /** The number of ads the layout holds. */
    public abstract int getKind();

    public abstract int getLayout();

    public int getStyle() {
        return style;
    }

    public int getCfgStyle() {
        return style;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * Adds the ad unless the group is complete, or already holds it (in strict mode: an ad of the
     * same source).
     */
    public void addAd(@NonNull AdRenderable ad) {
        if (isComplete()) {
            return;
        }
        for (AdRenderable held : ads) {
            if (held == ad || held.isSameAd(ad)) {
                return;
            }
            if (strictMode && held.getAdData().getSlotId() != null
                    && held.getAdData().getSlotId().equals(ad.getAdData().getSlotId())) {
                return;
            }
        }
        ads.add(ad);
    }

    public List<AdRenderable> getAds() {
        return ads;
    }

    public List<AdRenderable> getAdList() {
        return ads;
    }

    public boolean isComplete() {
        return ads.size() >= getKind();
    }

    /**
     * The sum of the ads' sort prices.
     */
    public int getScore() {
        int score = 0;
        for (AdRenderable ad : ads) {
            score += ad.getAdData().getSortPrice();
        }
        return score;
    }

    public int getWeight() {
        return getScore();
    }

    /** Groups are ordered by creation when all else is equal. */
    public long getSeq() {
        return seq;
    }

    /** True when an ad of the group won its bidding. */
    public boolean isWin() {
        for (AdRenderable ad : ads) {
            if (ad.getAdData().isBiddingWin()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHighValue() {
        return isWin();
    }

    /** The request ids of the ads, joined; the same ads give the same id. */
    public String getGroupId() {
        StringBuilder sb = new StringBuilder();
        for (AdRenderable ad : ads) {
            if (sb.length() > 0) sb.append('_');
            sb.append(ad.getAdData().getRequestId());
        }
        return sb.toString();
    }

    /** The sources (cp) of the ads, comma separated. */
    public String getSsp() {
        StringBuilder sb = new StringBuilder();
        for (AdRenderable ad : ads) {
            if (sb.length() > 0) sb.append(',');
            sb.append(ad.getAdData().getSlotId());
        }
        return sb.toString();
    }
}
