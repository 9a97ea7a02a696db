package com.evveza.adreader.ui.read.readPage.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evveza.adreader.ui.read.readPage.recommend.processor.RewardTextChainProcessor;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.chapterend.config.ChapterEndAdLoader;
import app.reader.chapterend.anchor.BannerTask;
import app.reader.chapterend.anchor.ChapterEndAnchorAd;
import app.reader.chapterend.anchor.ChapterEndCard;
import app.reader.chapterend.anchor.ChapterEndWithdrawCard;
import app.reader.chapterend.anchor.ReadTimeTaskPage;
import chapterend.task.ChapterEndParams;

/**
 * The cards of the chapter-end area (RecomView): the reward text link, the withdrawal card, the
 * anchor ad, and the tasks the server configures (the reading-time task, the recommendation
 * banner; their types rotate through the chapters, see ChapterEndParams.taskTypeList). On show,
 * the cards that can show this chapter are stacked in that order while the height lasts; the
 * reader's page events and theme are passed on to them. It follows the reader's life cycle
 * (resume, pause, stop, destroy).
 */
public class RecommendProcessManager implements LifecycleObserver {

    private static final String TAG = "chapterEndTask";

    private ChapterEndParams params;
    private final Map<String, ChapterEndCard> cards = new LinkedHashMap<>();
    private final List<ChapterEndCard> shown = new ArrayList<>();
    private int startedType = -1;

    /** The chapter's parameters, handed to every card. */
    public void setContext(ChapterEndParams params) {
        this.params = params;
        for (ChapterEndCard card : cards.values()) {
            card.setChapter(params);
        }
    }

    /** A task type the server configured: it joins the rotation. */
    public void addTaskType(int type) {
        if (params == null) {
            return;
        }
        if (params.taskTypeList == null) {
            params.setTaskTypeList(new ArrayList<>());
        }
        if (!params.taskTypeList.contains(type)) {
            params.taskTypeList.add(type);
        }
    }

    /** The task of this type is the current one: its card is made. */
    public void startTask(int type) {
        if (params == null) {
            return;
        }
        startedType = type;
        if (params.readingTaskCfg != null && params.readingTaskCfg.type == type) {
            card("task", ReadTimeTaskPage::new);
        } else if (params.bannerCfg != null && params.bannerCfg.type == type) {
            card("banner", BannerTask::new);
        } else {
            YYLog.logD(TAG, "no card for task type " + type);
        }
    }

    /** The card made for a task type (the reading-time task or the banner), null while none is. */
    public ChapterEndCard getCard(int type) {
        if (params == null) {
            return null;
        }
        if (params.readingTaskCfg != null && params.readingTaskCfg.type == type) {
            return cards.get("task");
        }
        if (params.bannerCfg != null && params.bannerCfg.type == type) {
            return cards.get("banner");
        }
        return null;
    }

    public int getStartedType() {
        return startedType;
    }

    private interface Maker {
        ChapterEndCard make();
    }

    private ChapterEndCard card(String key, Maker maker) {
        ChapterEndCard card = cards.get(key);
        if (card == null) {
            card = maker.make();
            card.setRecommendManager(this);
            card.setChapter(params);
            card.onCreate();
            cards.put(key, card);
        }
        return card;
    }

    /** The cards in the order they are stacked. */
    List<ChapterEndCard> ordered() {
        card("text", RewardTextChainProcessor::new);
        card("withdraw", ChapterEndWithdrawCard::new);
        card("anchor", ChapterEndAnchorAd::new);
        List<ChapterEndCard> list = new ArrayList<>();
        for (String key : new String[]{"text", "task", "banner", "withdraw", "anchor"}) {
            ChapterEndCard c = cards.get(key);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Shows the cards that can show this chapter in the container (a vertical stack), as long as
     * the remaining height holds them.
     */
    public void show(ViewGroup container, ChapterEndAdLoader chapterEnd) {
        hide();
        container.removeAllViews();
        if (params == null) {
            return;
        }
        LinearLayout stack = new LinearLayout(container.getContext());
        stack.setOrientation(LinearLayout.VERTICAL);
        container.addView(stack, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        int remain = params.remainHeight;
        params.hasOtherTask = false;
        ChapterEndCard.ChapterEndRef ref = new ChapterEndCard.ChapterEndRef(chapterEnd);
        for (ChapterEndCard card : ordered()) {
            card.setChapter(params);
            params.setRemainHeight(remain);
            if (!card.canShow(ref)) {
                continue;
            }
            int need = card.getTopMargin() + card.getHeight() + card.getBottomMargin();
            if (need > remain) {
                YYLog.logD(TAG, card.getClass().getSimpleName() + " does not fit: " + need + " > " + remain);
                continue;
            }
            if (card.rootView == null) {
                View view = card.createView(inflater, stack);
                if (card.rootView == null) {
                    card.rootView = view;
                }
                card.onAttach();
            }
            if (card.rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) card.rootView.getParent()).removeView(card.rootView);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = card.getTopMargin();
            lp.bottomMargin = card.getBottomMargin();
            stack.addView(card.rootView, lp);
            card.show();
            card.setShown(true);
            shown.add(card);
            remain -= need;
            if (card instanceof ReadTimeTaskPage || card instanceof BannerTask) {
                params.hasOtherTask = true;
            }
        }
        params.setRemainHeight(remain);
    }

    /** Hides every card shown. */
    public void hide() {
        for (ChapterEndCard card : shown) {
            card.hide();
            card.setShown(false);
        }
        shown.clear();
    }

    public boolean isShowing() {
        return !shown.isEmpty();
    }

    /** The page within the chapter's end changed. */
    public void onPageIndexChanged(int pageIndex) {
        for (ChapterEndCard card : shown) {
            card.onPointerChanged(pageIndex);
        }
    }

    /** Scrolling settled on the page: the shown cards resume. */
    public void onScrollEnd() {
        for (ChapterEndCard card : shown) {
            card.onResume();
        }
    }

    /** The reader turned away: the shown cards pause. */
    public void onPageChange() {
        for (ChapterEndCard card : shown) {
            card.onPause();
        }
    }

    /** The chapter's text ended here: the shown cards bring their content up to date. */
    public void onTextEnd() {
        for (ChapterEndCard card : shown) {
            card.updateView();
        }
    }

    /** Reading (re)started: the cards start over when a new day began. */
    public void onReadStart() {
        for (ChapterEndCard card : cards.values()) {
            card.resetIfNewDay();
            card.onStart();
        }
    }

    public void applyTheme(int skin, int bgColor, int textColor, boolean isNight) {
        for (ChapterEndCard card : cards.values()) {
            card.applyTheme(skin, bgColor, textColor, isNight);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onHostResume() {
        for (ChapterEndCard card : shown) {
            card.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onHostPause() {
        for (ChapterEndCard card : shown) {
            card.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onHostStop() {
        for (ChapterEndCard card : cards.values()) {
            card.onStop();
        }
    }

    /** The reader is closing: every card is let go. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        hide();
        for (ChapterEndCard card : cards.values()) {
            card.onDetach();
            card.destroy();
        }
        cards.clear();
    }
}
