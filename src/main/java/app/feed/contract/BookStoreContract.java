/*
 * Defines the presenter and view roles for the book store screen and the shared int codes they
 * use. The presenter starts loads with paging, position and loading flags, and hands results back
 * to the view as BookStoreRenderObject lists, errors or failures; the view also reports its page
 * count and takes its presenter through BaseContractView.
 */
package app.feed.contract;

import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.common.base.BaseContractView;

import java.util.List;

public interface BookStoreContract {

    // Values used for BookStoreRenderObject.type
    int VIEW_TYPE_0 = 0;
    int VIEW_TYPE_1 = 1;
    int VIEW_TYPE_2 = 2;
    int VIEW_TYPE_3 = 3;
    int VIEW_TYPE_4 = 4;
    int VIEW_TYPE_5 = 5;
    int VIEW_TYPE_6 = 6;
    int VIEW_TYPE_7 = 7;
    int VIEW_TYPE_8 = 8;
    int VIEW_TYPE_9 = 9;
    int VIEW_TYPE_10 = 10;
    int VIEW_TYPE_11 = 11;
    int VIEW_TYPE_12 = 12;
    int VIEW_TYPE_13 = 13;
    int VIEW_TYPE_14 = 14;
    int VIEW_TYPE_15 = 15;
    int VIEW_TYPE_16 = 16;
    /**
     * No constant here has 17 and none below has 24, so code cannot assume every number in this
     * range is a defined view type.
     */
    int VIEW_TYPE_18 = 18;
    int VIEW_TYPE_19 = 19;
    int VIEW_TYPE_20 = 20;
    int VIEW_TYPE_21 = 21;
    int VIEW_TYPE_22 = 22;
    int VIEW_TYPE_23 = 23;
    int VIEW_TYPE_25 = 25;
    int VIEW_TYPE_26 = 26;
    int VIEW_TYPE_27 = 27;
    int VIEW_TYPE_28 = 28;
    int VIEW_TYPE_29 = 29;
    int VIEW_TYPE_30 = 30;
    int VIEW_TYPE_31 = 31;
    int VIEW_TYPE_32 = 32;
    int VIEW_TYPE_33 = 33;
    int VIEW_TYPE_34 = 34;
    int VIEW_TYPE_35 = 35;
    int VIEW_TYPE_36 = 36;
    int VIEW_TYPE_60 = 60;
    int VIEW_TYPE_61 = 61;
    int VIEW_TYPE_62 = 62;
    /**
     * RankBannerPresenter sets render types 100, 3, 28 and 29, all values listed here.
     */
    int VIEW_TYPE_100 = 100;
    int VIEW_TYPE_101 = 101;

    /**
     * Section, action and extra codes reuse the same small numbers as the view types, so only the
     * field a value sits in tells which set it belongs to.
     */
    int SECTION_TYPE_1 = 1;
    int SECTION_TYPE_2 = 2;
    int SECTION_TYPE_3 = 3;
    int SECTION_TYPE_4 = 4;
    int SECTION_TYPE_5 = 5;
    int SECTION_TYPE_6 = 6;
    int SECTION_TYPE_7 = 7;
    int SECTION_TYPE_8 = 8;

    int ACTION_TYPE_1 = 1;
    int ACTION_TYPE_2 = 2;
    int ACTION_TYPE_3 = 3;
    int ACTION_TYPE_4 = 4;
    int ACTION_TYPE_5 = 5;
    int ACTION_TYPE_6 = 6;
    int ACTION_TYPE_7 = 7;
    int ACTION_TYPE_8 = 8;
    int ACTION_TYPE_10 = 10;
    int ACTION_TYPE_12 = 12;
    int ACTION_TYPE_13 = 13;
    int ACTION_TYPE_14 = 14;
    int ACTION_TYPE_15 = 15;
    int ACTION_TYPE_16 = 16;

    int EXTRA_TYPE_2 = 2;

    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;
    int MODE_4 = 4;

    interface Presenter {
        void cancel();

        void load(int type, String dateNum, boolean showLoading);

        void loadSection(String moreAction, String position, String mode);

        void loadPage(String moreAction, boolean showLoading, String position, int count);

        void loadBanners(String moreAction, boolean showLoading, boolean add, String position, String vipFree);

    }
    interface View extends BaseContractView<Presenter> {
        /**
         * Shares its signature with showFailure, so which of the two the presenter calls is the
         * only difference the view sees.
         */
        void showError(int response, String message, boolean loadMore);

        void showBooks(List<BookStoreRenderObject> books, boolean hasUpdate, boolean isLook);

        int getPageCount();

        /**
         * All five arguments after the list are plain booleans, so callers must keep this exact
         * order.
         */
        void showBannerBooks(List<BookStoreRenderObject> banner, boolean update,boolean showLoading, boolean isfinish, boolean isLookoBook);

        void showFailure(int response, String message, boolean loadMore);
    }

}
