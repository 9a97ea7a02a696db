/*
 * Declares four values of the "pull_act_free_ad" table, each paired with its setter by key: an int
 * free ad type, a Date end time, a long read time and an int duration type.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Date;

@Table(name = "pull_act_free_ad" )
public interface PullActFreeAd {


    @MethodAlias(name = "free_adv_type")
    void setFreeAdvType(int freeAdvType);

    @MethodAlias( name = "end_time" )
    void setEndTime(Date endTime);
    @MethodAlias( name = "read_time" )
    void setReadTime(long readTime);
    @MethodAlias( name = "duration_type" )
    void setDurationType(int durationType);

    /**
     * None of these getters declares a default value, unlike the getters in LoginConf or
     * PullActDlg.
     */
    @Getter( name = "end_time" )
    Date getEndTime();
    @Getter( name = "free_adv_type" )
    int getFreeAdvType();
    @Getter( name = "duration_type" )
    int getDurationType();
    @Getter( name = "read_time" )
    long getReadTime();
}
