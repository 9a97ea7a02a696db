package app.reader.main.api;

import app.base.core.task.AsyncRequest;

/**
 * The requests the main screen's welfare dialogs (sign-in, cash, read-time tasks, red package)
 * get their data from; the main screen builds them through SignDialogApi, CashDialogApi and
 * TaskDialogApi.
 */
public interface MainDialogApi {
    AsyncRequest signInfoTask();

    AsyncRequest signRewardTask();

    AsyncRequest signListTask();

    AsyncRequest signDoTask(int id, String source, int count);

    AsyncRequest cashConfigTask(boolean refresh);

    AsyncRequest signConfigTask(boolean refresh);

    AsyncRequest cashWithdrawTask(int id);

    AsyncRequest signPrizeTask(String source, int id);

    AsyncRequest taskConfigTask(boolean refresh);

    AsyncRequest cashInfoTask(boolean refresh);

    AsyncRequest taskListTask();

    AsyncRequest taskRewardTask();

    AsyncRequest cashPrizeTask(int id);

    AsyncRequest redPackageTask();

    AsyncRequest newUserSignTask(String source, boolean refresh);

    AsyncRequest cashAccountTask();

    AsyncRequest cashSignTask(boolean refresh);

    AsyncRequest cashTaskListTask();
}
