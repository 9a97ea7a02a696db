/*
 * Fluent builder for MetricsEvent: each setter stores one value and returns this, and build passes
 * the current values to the constructor. Unset fields keep their defaults: 0 for timestamp and
 * duration, "" for label and tag, NO_VALUE for the enter enums and CLICK for the action.
 */
package app.metrics.event;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

/**
 * 分析指标 {@link MetricsEvent} Builder
 */
public class MetricsEventBuilder {
  private long timestamp = 0;
  private String label = "";
  private String tag = "";
  private EnterFromMerge enterFrom = EnterFromMerge.NO_VALUE;
  private EnterMethod enterMethod = EnterMethod.NO_VALUE;
  /**
   * An event built without setActionType is therefore recorded as a click.
   */
  private ActionType actionType = ActionType.CLICK;
  private long duration = 0;

  public MetricsEventBuilder setActionType(ActionType actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Each call copies the current values into a new event, so the builder can be reused and later
   * setter calls leave events already built unchanged. For example, new
   * MetricsEventBuilder().setLabel("x").build() has label "x", tag "" and action CLICK.
   */
  public MetricsEvent build() {
    MetricsEvent event =
        new MetricsEvent(timestamp, label, tag, enterFrom, enterMethod, actionType, duration);
    return event;
  }

  public MetricsEventBuilder setLabel(String label) {
    this.label = label;
    return this;
  }

  public MetricsEventBuilder setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Passing null replaces the NO_VALUE default with null; no check is made here or in the event.
   */
  public MetricsEventBuilder setEnterFrom(EnterFromMerge enterFrom) {
    this.enterFrom = enterFrom;
    return this;
  }

  public MetricsEventBuilder setEnterMethod(EnterMethod enterMethod) {
    this.enterMethod = enterMethod;
    return this;
  }

  public MetricsEventBuilder setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public MetricsEventBuilder setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }
}
