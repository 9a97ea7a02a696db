package app.ui.state.bookclassify;

import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.common.base.BaseContractView;

import java.util.List;

import app.ui.state.bookclassify.model.ClassifyInfo;

/**
 * Contract between the classify screens and their presenter. Both views hand the presenter back to
 * themselves through setPresenter.
 */
public interface BookClassifyContract {

    /**
     * Top-level classify screen that shows the whole classify response, banners and list.
     */
    interface ClassifyView extends BaseContractView<ClassifyPresenter> {
        /**
         * 列表
         * @param info classifyList
         */
        void showClassifyInfo(ClassifyInfo info);

        /**
         * 错误提示
         * @param code code
         * @param msg msg
         */
        void loadError(int code, String msg);

    }

    /**
     * Page for one classify entry, fed with the parts of the matching list item.
     */
    interface ClassifyPageView extends BaseContractView<ClassifyPresenter> {
        /**
         * 列表
         */
        void showClassifyPage(BookClassifyBean.SecondClassifyBean secondClassify,
                              List<BookClassifyBean.ModuleBean> moduleBeans,
                              BookClassifyBean.AdsBean adsBean,
                              List<BookClassifyBean.NavBean> navList);

        /**
         * 错误提示
         * @param code code
         * @param msg msg
         */
        void loadError(int code, String msg);
    }

    /**
     * Each load reports back to the view that was given to the presenter's constructor.
     */
    interface ClassifyPresenter {
        /**
         * 拉取列表
         * @param genre genre
         */
        void loadBookClassify(String genre);

        /**
         * 加载对应分类详情
         * @param classifyId classifyId
         */
        void loadClassifyPage(int classifyId);

        /**
         * Stops requests still in flight for this presenter's tags.
         */
        void cancel();

    }

}
