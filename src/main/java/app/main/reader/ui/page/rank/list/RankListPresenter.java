package app.main.reader.ui.page.rank.list;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.BookSelectedApi;
import com.evveza.adreader.ui.main.rankList.newversion.item.BookRankListItemPageFragment;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.List;

import static app.rank.list.RankListContract.TYPE_NORMAL;
import app.rank.list.model.RankListData;
import app.rank.list.model.RankNavGroup;
import app.rank.list.model.RankNavItem;
import app.rank.list.model.RankTag;
import app.reader.constants.JsonUtils;

/**
 * Loads the rank screen's data (/rank/second/page: the channels with their ranks, and the chosen
 * rank's first books), picks the channel and the rank to show, and makes a page per rank.
 */
public class RankListPresenter implements RankListContract.Presenter {
    private RankListContract.RankView view;
    private int classify;
    private int rankId;
    private int channelId;
    private int selectedIndex;
    private List<RankNavItem> navItems;
    private boolean cancelled;

    public RankListPresenter(RankListContract.RankView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void load(int classify, int rankId, int navType, int navId) {
        this.classify = classify;
        this.rankId = rankId;
        cancelled = false;
        BookSelectedApi.instance().getRankListSecondPage(EvveZaApplication.getContext(), rankId, navType, navId, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (cancelled || view == null) {
                    return;
                }
                if (response.getCode() != 0) {
                    view.onLoadError(response.getCode(), response.getMsg());
                    return;
                }
                view.onRankDataReceived(JsonUtils.parseObject(response.getData(), RankListData.class));
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!cancelled && view != null) {
                    view.onLoadError(code, msg);
                }
            }
        });
    }

    /** The asked channel, else the one the server chose, else the first. */
    private RankNavGroup chosenGroup(RankListData bean) {
        if (bean == null || bean.topList == null || bean.topList.isEmpty()) {
            return null;
        }
        for (RankNavGroup group : bean.topList) {
            if (group != null && group.classify != null && group.classify.categoryId != null
                    && group.classify.categoryId == classify) {
                return group;
            }
        }
        for (RankNavGroup group : bean.topList) {
            if (group != null && group.choice != null && group.choice == 1) {
                return group;
            }
        }
        return bean.topList.get(0);
    }

    @Override
    public List<RankNavItem> buildNavItems(RankListData bean) {
        RankNavGroup group = chosenGroup(bean);
        if (group == null || group.navList == null || group.navList.isEmpty()) {
            return null;
        }
        return group.navList;
    }

    @Override
    public void onDataLoaded(RankListData bean) {
        RankNavGroup group = chosenGroup(bean);
        channelId = group != null && group.classify != null && group.classify.categoryId != null ? group.classify.categoryId : 0;
        navItems = group == null ? null : group.navList;
        selectedIndex = indexOf(rankId);
    }

    /** The rank's position among the ranks: the one asked, else the server's choice, else 0. */
    private int indexOf(int wantedRankId) {
        if (navItems == null) {
            return 0;
        }
        int chosen = -1;
        for (int i = 0; i < navItems.size(); i++) {
            RankNavItem item = navItems.get(i);
            if (item.itemId != null && item.itemId == wantedRankId) {
                chosen = i;
                break;
            }
            if (chosen < 0 && item.choice != null && item.choice == 1) {
                chosen = i;
            }
        }
        chosen = Math.max(chosen, 0);
        for (int i = 0; i < navItems.size(); i++) {
            navItems.get(i).selected = i == chosen;
        }
        return chosen;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void bindPages(List<BookRankListItemPageFragment> fragments, List<RankNavItem> navs, String trace) {
        fragments.clear();
        for (RankNavItem nav : navs) {
            RankTag tag = chosenTag(nav);
            fragments.add(BookRankListItemPageFragment.newInstance(nav.itemId == null ? 0 : nav.itemId, TYPE_NORMAL,
                    nav.displayName, tag == null || tag.type == null ? 0 : tag.type, tag == null ? "" : tag.value, trace));
        }
    }

    /** The rank's chosen tag (its category filter), or none. */
    private static RankTag chosenTag(RankNavItem nav) {
        if (nav.tagList == null) {
            return null;
        }
        for (RankTag tag : nav.tagList) {
            if (tag != null && tag.choice != null && tag.choice == 1) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public void applySelection(int classify, int rankId) {
        boolean classifySwitch = classify != this.classify;
        this.classify = classify;
        this.rankId = rankId;
        selectedIndex = indexOf(rankId);
        if (view != null) {
            view.onClassifyChanged(classifySwitch, selectedIndex);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
