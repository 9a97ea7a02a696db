/*
 * Declares the sign-in screen's view and presenter pair. The presenter loads store books, submits
 * a choice, claims a reward and cancels requests. The view shows books, a sign result or an error.
 */
package app.sign.contract;

import app.bookstore.model.ChoiceBean;
import app.cache.reading.ContinueReadAge;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.common.base.BaseContractView;

import java.util.List;

public interface SignContract {

    interface View2 extends BaseContractView<Presenter> {
        void showError(int code, String msg);

        void showSignResult(SignData data);

        void showBooks(List<ChoiceBean> books);
    }

    interface Presenter {

        void loadBookStore();

        void cancel();

        void claimReward(ContinueReadAge.Reward reward);

        void submitChoice(String chanIds, String choiceId, String bPrefer);
    }
}
