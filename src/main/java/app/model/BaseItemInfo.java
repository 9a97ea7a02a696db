/*
 * Abstract list item whose subclasses supply every value as a string, from cover and URL to
 * category and index; it holds no state itself.
 */
package app.model;

public abstract class BaseItemInfo {

    //封面
    public abstract String getCover();

    //封面URL
    public abstract String getUrl();

    //标题
    public abstract String getName();

    //描述
    public abstract String getDescription();

    //标签:置顶/其它
    public abstract String getTag();

    //来源
    public abstract String getSource();

    //角标
    public abstract String getSubtitle();

    //分类
    public abstract String getCategory();

    public abstract String getIndex();
}
