package app.reader.main.api;

import app.base.core.task.AsyncRequest;

/**
 * The sign-in dialogs' requests: today's sign state (action 38), the sign list (115), the
 * reward (117), signing a day (90), the seven-day sign config and a day's prize.
 */
public final class SignDialogApi {
    private SignDialogApi() {
    }

    public static AsyncRequest signInfoTask(MainDialogApi api) {
        return DialogRequests.action(38);
    }

    public static AsyncRequest signRewardTask(MainDialogApi api) {
        return DialogRequests.action(117);
    }

    public static AsyncRequest signListTask(MainDialogApi api) {
        return DialogRequests.action(115);
    }

    public static AsyncRequest signDoTask(MainDialogApi api, int id, String source, int count) {
        return DialogRequests.action(90, "id", String.valueOf(id), "source", source == null ? "" : source,
                "count", String.valueOf(count));
    }

    public static AsyncRequest signConfigTask(MainDialogApi api, boolean refresh) {
        return DialogRequests.path("/sign/seven/conf", "refresh", DialogRequests.flag(refresh));
    }

    public static AsyncRequest signPrizeTask(MainDialogApi api, String source, int id) {
        return DialogRequests.action(117, "source", source == null ? "" : source, "id", String.valueOf(id));
    }
}
