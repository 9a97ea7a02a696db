/*
 * Empty model tied to BookScreenVipPresenter through the generic parameter.
 */
package app.vip.bookscreen;

import com.evveza.common.ui.mvp.YLModel;

public class BookScreenVipModel extends YLModel<BookScreenVipPresenter> {

}
