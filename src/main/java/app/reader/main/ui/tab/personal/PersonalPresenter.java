package app.reader.main.ui.tab.personal;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;

import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.main.ui.floating.bean.FloatConfig;
import app.reader.main.ui.tab.personal.bean.PersonalResponse;
import app.reader.main.util.config.FloatConfigHolder;

/**
 * Loads the personal page's data and the floating icon's configuration from the server.
 */
public class PersonalPresenter implements PersonalContract.Presenter {
    private PersonalContract.View view;

    public PersonalPresenter(PersonalContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        return params;
    }

    @Override
    public void loadData() {
        ApiEngine.postPath("/user/personal", params(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                PersonalContract.View target = view;
                if (target == null || response == null) {
                    return;
                }
                if (response.getCode() != 0) {
                    target.loadError(response.getCode(), response.getMsg());
                    return;
                }
                PersonalResponse bean = JsonUtils.fromJson(response.getData(), PersonalResponse.class);
                if (bean != null) {
                    target.onDataLoaded(bean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                PersonalContract.View target = view;
                if (target != null) {
                    target.loadError(code, message);
                }
            }
        });
    }

    @Override
    public void loadConfig() {
        ApiEngine.postPath("/user/floatConfig", params(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (view == null || response == null || response.getCode() != 0) {
                    return;
                }
                FloatConfig config = JsonUtils.fromJson(response.getData(), FloatConfig.class);
                FloatConfigHolder.getInstance().setConfig(config);
            }
        });
    }

    @Override
    public void cancel() {
        view = null;
    }
}
