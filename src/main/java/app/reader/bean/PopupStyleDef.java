package app.reader.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description ： 插页样式定义
 * 0=无、1=文字、2=图片
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PopupStyleDef {
    /**
     * 弹窗样式 无
     */
    int STYLE_NONE = 0;
    /**
     * 弹窗样式 文字
     */
    int STYLE_TEXT = 1;
    /**
     * 弹窗样式 图片
     */
    int STYLE_IMAGE = 2;

}
