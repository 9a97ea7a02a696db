/*
 * Keeps one recorded value per cp, plus a flag for whether that cp has had a first value recorded,
 * in static maps shared by the whole process. applyConfig sets which cps are tracked,
 * recordAdLevel raises values as ad results come in, and getLevel lets DynamicRequestStrategy find
 * the user's layer. A value of 0 means none has been recorded.
 */
package app.ad.userlevel;

import java.util.HashMap;
import java.util.Map;

import app.ad.config.bean.DynamicReqCfg;
import ad.content.item.AdContentItem;
import ad.manager.AdManager;

public class UserValueManager {
    public static final String TAG = "UserValueManager";

    //当前cp最终值
    public static Map<String, Integer> levelValues = new HashMap<>();
    //是否初始赋值过
    public static Map<String, Boolean> finishedFlags = new HashMap<>();

    /**
     * Tracking is defined by levelValues, whose keys are set by applyConfig.
     */
    public static boolean contains(String cp) {
        return levelValues.containsKey(cp);
    }

    public static boolean isSet(String cp){
        return getLevel(cp) != 0;
    }

    /**
     * Untracked cps also return 0, which cannot be told apart from an unset value.
     */
    public static int getLevel(String cp) {
        Integer value = levelValues.get(cp);
        if (value == null) {
            return 0;
        }
        return value;
    }

    /**
     * Rebuilds both maps to hold exactly the configured cps: existing values and flags are kept,
     * new cps start at 0 and false, and cps that are no longer configured are dropped.
     */
    public static void applyConfig(DynamicReqCfg dynamicRequestConfig) {
        Map<String, Integer> oldValues = new HashMap<>();
        for (Map.Entry<String, Integer> entry : levelValues.entrySet()) {
            oldValues.put(entry.getKey(), entry.getValue());
        }
        levelValues.clear();

        Map<String, Boolean> oldFinishedFlags = new HashMap<>();
        for (Map.Entry<String, Boolean> entry : finishedFlags.entrySet()) {
            oldFinishedFlags.put(entry.getKey(), entry.getValue());
        }
        finishedFlags.clear();

        for (String cp : dynamicRequestConfig.cpList) {
            Integer currentValue = oldValues.get(cp);
            if (currentValue != null){
                levelValues.put(cp, currentValue);
            }else {
                levelValues.put(cp, 0);
            }
            Boolean currentFinishedFlag = oldFinishedFlags.get(cp);
            if (currentFinishedFlag != null){
                finishedFlags.put(cp, currentFinishedFlag);
            }else {
                finishedFlags.put(cp, false);
            }
        }
    }

    /**
     * Also true when no cp is tracked.
     */
    public static boolean isAllLevelsSet() {
        for (Map.Entry<String, Integer> entry : levelValues.entrySet()) {
            if (entry.getValue() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the values go back to 0; finishedFlags keep their state, so failed requests on end
     * layers can still be recorded later.
     */
    public static void resetLevels(){
        for (String cp : levelValues.keySet()) {
            levelValues.put(cp, 0);
        }
    }

    /**
     * @param fail 是否是获取广告失败调用的
     */
    public static void recordAdLevel(AdContentItem adContentItem, boolean fail) {
        // Records a value only for valid items from tracked cps; applyConfig fills both maps
        // together, so every tracked cp has a flag.
        String cp = adContentItem.adContent.cp;
        if (adContentItem.isValid() && contains(cp)) {
            //如果是获取广告失败的话，只有动态结束层且已初始赋值过才记录，否则直接过滤掉
            //如果是获取广告成功，不管是不是结束层都算成功
            boolean isFinished = finishedFlags.get(cp);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String message = "设置用户价值层级，过滤失败请求前"+" 广告商: " + cp+ fail +
                        " 是否是动态结束层: " + adContentItem.dynamicEndLevel +
                        " 是否初始赋值过: "+ isFinished;
            }
            // A success always records. A failure records only on the end layer, and only after
            // the cp has already recorded once.
            if (!fail || (adContentItem.dynamicEndLevel && isFinished)){
                finishedFlags.put(cp, true);
                int itemValue = adContentItem.getSlotType();
                int mValue = getLevel(cp);
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String message = cp + " 需要设置的价值: "+itemValue + "" + adContentItem.getSlotType()+ ""+ mValue;
                }
                // The value only rises until it is reset; e.g. with 3 stored, 5 replaces it and a
                // later 2 does not.
                if (mValue == 0 || itemValue > mValue) {
                    levelValues.put(cp, itemValue);
                }
            }
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String message = "设置用户价值层级，被过滤掉" + " 广告商: " + cp + " 是否是动态请求: " + adContentItem.isValid() + " 是否在配置中: " + contains(cp);
            }
        }
    }
}
