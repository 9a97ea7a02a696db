/*
 * Adds no fields of its own, so its JSON carries only the common request fields inherited from
 * AdBaseParams.
 */
package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;

public class AdDefaultParams extends AdBaseParams {

    public AdDefaultParams() {
    }

}
