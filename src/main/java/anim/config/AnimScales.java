package anim.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 动画缩放
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnimScales {
    /**
     * 小
     */
    float SCALE_SMALL = 0.8F;
    /**
     * 中
     */
    float SCALE_MEDIUM = 1.2F;
    /**
     * 大
     */
    float SCALE_LARGE = 1.4F;

}
