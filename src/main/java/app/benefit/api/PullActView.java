/*
 * Declares the single request a pull-activity view must provide: the award lookup for a task id.
 */
package app.benefit.api;

import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.common.ui.mvp.YLSupporter;

import app.async.task.result.AsyncResult;

public interface PullActView extends YLSupporter {
    AsyncResult<PullActBean> getPullAct(String taskId);
}
