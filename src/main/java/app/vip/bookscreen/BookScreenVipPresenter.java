/*
 * Presenter linking BookScreenVipView to its model; initData does nothing.
 */
package app.vip.bookscreen;

import com.evveza.adreader.ui.main.welfare.child.web.vip.BookScreenVipView;
import com.evveza.common.ui.mvp.YLPresenter;

public class BookScreenVipPresenter extends YLPresenter<BookScreenVipView, BookScreenVipModel> {

    @Override
    public void initData() {

    }
}
