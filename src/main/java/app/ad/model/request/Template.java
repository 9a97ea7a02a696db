/*
 * Wraps one template ID, serialized as template_id, for a bid request's list of supported
 * templates.
 */
package app.ad.model.request;

import com.google.gson.annotations.SerializedName;

public class Template {

    @SerializedName(value = "template_id")
    public String templateId;

    public Template(String template_id) {
        this.templateId = template_id;
    }
}
