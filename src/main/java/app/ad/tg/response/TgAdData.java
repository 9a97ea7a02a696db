/*
 * An empty ResponseData subclass, whose class TgAdResponse returns from getDataClass.
 */
package app.ad.tg.response;

import ad.response.ResponseData;

public class TgAdData extends ResponseData {
    public TgAdData() {
    }
}
