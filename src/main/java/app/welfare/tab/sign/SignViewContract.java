/*
 * Operations SignModel provides for loading the seven-day sign configuration and posting a sign;
 * both answer asynchronously through callbacks.
 */
package app.welfare.tab.sign;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.common.Result;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.ui.mvp.YLSupporter;

public interface SignViewContract extends YLSupporter {

    void getSignConfig(Result<SignData> callback);

    void postSign(String source, ApiListener listener);
}
