package analytics.core.event;

import androidx.annotation.NonNull;

import com.bytedance.applog.event.EventBasicData;
import com.bytedance.applog.event.EventPolicy;

import org.json.JSONObject;

/**
 * 事件策略解析器
 */
public interface EventPolicyResolver {

    /**
     * 解析事件的处理策略
     * @param state 事件状态
     * @param eventName 事件名称
     * @param params 事件参数
     * @param eventBasicData 事件基本数据
     * @return 事件处理策略
     */
    EventPolicy resolvePolicy(int state,
                              @NonNull String eventName,
                              @NonNull JSONObject params,
                              @NonNull EventBasicData eventBasicData);

    /**
     * 解析器优先级
     * @return 优先级
     */
    int getPriority();

}
