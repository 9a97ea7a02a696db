/*
 * A class rather than an interface, on the exit_recommend_config table. It has four public fields
 * (data, singleDayCount, totalCount and id), each with a getter and a setter bound to a key equal
 * to the field name.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "exit_recommend_config")
public class ExitRecommendConfig {
    /**
     * The fields are public, so writing them directly does not go through the annotated setters.
     */
    public String data;
    public int singleDayCount;
    public int totalCount;
    public int id;
    @AdResponse(name = "data")
    public String getData() {
        return data;
    }
    @AdResponse(name = "singleDayCount")
    public int getSingleDayCount() {
        return singleDayCount;
    }
    @AdResponse(name = "id")
    public int getId() {
        return id;
    }
    @AdResponse(name = "totalCount")
    public int getTotalCount() {
        return totalCount;
    }

    @MethodAlias(name = "data")
    public void setData(String data) {
        this.data = data;
    }
    @MethodAlias(name = "id")
    public void setId(int id) {
        this.id = id;
    }
    @MethodAlias(name = "singleDayCount")
    public void setSingleDayCount(int singleDayCount) {
        this.singleDayCount = singleDayCount;
    }

    @MethodAlias(name = "totalCount")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
