/*
 * Reads and writes UserSign records in the NewSignConf map, keyed by user id.
 */
package app.conf;

import app.base.service.ServiceLocator;

import java.util.Map;

public final class SignUtil2 {

    public static NewSignConf.UserSign getSign(String userId) {
        Map<String, NewSignConf.UserSign> userSign = ServiceLocator.locator.getService(NewSignConf.class).getUserSign();
        NewSignConf.UserSign data = userSign.get(userId);
        // A missing id returns a new empty UserSign that is not put into the map, so putSign must
        // be called to keep it.
        if (data == null) {
            return new NewSignConf.UserSign();
        }
        return data;
    }

    public static void putSign(String userId, NewSignConf.UserSign data) {
        Map<String, NewSignConf.UserSign> userSign = ServiceLocator.locator.getService(NewSignConf.class).getUserSign();
        // put replaces any earlier record for the same id.
        userSign.put(userId, data);
    }
}
