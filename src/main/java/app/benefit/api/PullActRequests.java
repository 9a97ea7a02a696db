/*
 * Requests the pull-activity award with device identifiers, the continue-reading book id and the
 * shelf book ids, then keeps only an award with a non-zero prize type. Such an award is saved as
 * JSON in DefaultKV under key_pull_act_config and returned. A prize type of 0 maps to null and
 * leaves the saved value as it was.
 */
package app.benefit.api;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.PullActConf;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYPhoneUtil;

import app.async.task.result.AsyncResult;
import app.async.task.result.request.RequestBuilder;
import app.core.base.task.net.RequestFactory;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReadHistoryManager;
import app.cache.UserSettings;

public final class PullActRequests {
    public static AsyncResult fetchPullAct(PullActView view, String taskId) {
        return RequestFactory.create(new RequestBuilder<PullActConf>() {
            {
                setUrl("https://api.bookapp.example/goway/act/app/comnSw/pullActAward");
                addParam("ua", YYPhoneUtil.getUserAgent(EvveZaApplication.getContext(), UserSettings.INSTANCE.getRunningMode()));
                addParam("aid", JsonUtils.getAid());
                addParam("oaid", JsonUtils.getOaid());
                addParam("imei", JsonUtils.getImei());
                addParam("idfa", "");
                addParam("isGotDIdAward", "2");
                addParam("continueReadBId", ReadHistoryManager.getInstance().getContinueReadBId());
                addParam("shelfBookIds", BookShelfManager.getInstance().getShelfBookIds());
                // The taskId argument is sent as the bookId parameter.
                addParam("bookId", taskId);
            }
        }).map(conf -> {
            PullActBean bean = conf.getData();
            if (bean.getPrizeType() == 0) {
                return null;
            }
            // Only awards with a non-zero prize type overwrite this key, so it holds the latest
            // such award across calls.
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_pull_act_config", Util.Gson.toJson(bean));
            return bean;
        }).method(1);
    }
}
