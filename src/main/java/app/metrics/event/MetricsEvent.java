/*
 * Mutable holder for one metrics event: a timestamp, a label and tag, how the user entered, the
 * action type and a duration. Every field is set through the constructor and has a plain getter
 * and setter with no validation, so nulls and negative numbers pass through unchanged. There is no
 * equals or hashCode override, so events compare by identity.
 */
package app.metrics.event;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

/**
 * 指标分析事件    <br>
 * 带有 {@link MetricsEvent#enterFrom}, {@link MetricsEvent#enterMethod} 字段信息
 */
public class MetricsEvent {
  /**
   * No unit is enforced here; MetricsEventBuilder defaults it to 0.
   */
  private long timestamp;
  private String label;
  private String tag;
  private EnterFromMerge enterFrom;
  private EnterMethod enterMethod;
  private ActionType actionType;
  /**
   * Unitless like timestamp; the builder default is 0.
   */
  private long duration;

  /**
   * Arguments are stored as given. Both longs are positional, one at each end, so swapping
   * timestamp and duration compiles without complaint.
   */
  public MetricsEvent(long timestamp, String label, String tag, EnterFromMerge enterFrom,
      EnterMethod enterMethod, ActionType actionType, long duration) {
    this.timestamp = timestamp;
    this.label = label;
    this.tag = tag;
    this.enterFrom = enterFrom;
    this.enterMethod = enterMethod;
    this.actionType = actionType;
    this.duration = duration;
  }

  public ActionType getActionType() {
    return actionType;
  }

  public long getDuration() {
    return duration;
  }

  public String getLabel() {
    return label;
  }

  public EnterFromMerge getEnterFrom() {
    return enterFrom;
  }

  public EnterMethod getEnterMethod() {
    return enterMethod;
  }

  public String getTag() {
    return tag;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Setters write plain fields with no synchronisation, so an event shared across threads needs
   * external locking.
   */
  public void setActionType(ActionType actionType) {
    this.actionType = actionType;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setEnterFrom(EnterFromMerge enterFrom) {
    this.enterFrom = enterFrom;
  }

  public void setEnterMethod(EnterMethod enterMethod) {
    this.enterMethod = enterMethod;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
