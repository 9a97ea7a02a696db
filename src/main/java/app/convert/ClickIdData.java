/*
 * Holds one click id record with its app id, extra text and ClickIdFrom source. It also converts
 * that source to and from the enum constant's name, so the source can be stored as plain text.
 */
package app.convert;

import com.bytedance.ads.convert.IClickIdReceiver.ClickIdFrom;

public class ClickIdData {
  public String clickId;
  public String appId;
  public String extra;
  public ClickIdFrom from;

  public ClickIdData(String clickId, String appId, String extra, ClickIdFrom from) {
    this.clickId = clickId;
    this.appId = appId;
    this.extra = extra;
    this.from = from;
  }

  /**
   * Returns the enum constant's name, or null when no source was set; parseFrom turns that name
   * back into the constant.
   */
  public String getFrom() {
    return from == null ? null : from.name();
  }

  /**
   * A null string yields null. A string that matches no constant throws inside valueOf, which is
   * caught and printed, so that case also yields null and callers never see the exception.
   */
  public static ClickIdFrom parseFrom(String fromStr) {
    ClickIdFrom from = null;
    try {
      from = fromStr == null ? null : ClickIdFrom.valueOf(fromStr);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return from;
  }
}
