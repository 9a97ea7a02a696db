/*
 * Declares the last message id as one int under the key "lastMsgId" in the "message_conf" table,
 * with a matching setter and getter.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "message_conf" )
public interface MessageConf {

    @MethodAlias( name =   "lastMsgId" )
    void setLastMsgId(int lastMsgId);

    @Getter( name =   "lastMsgId" )
    int getLastMsgId();
}
