/*
 * Pairs a rule's match flag with userConfig; the shown callers let a match through when userConfig
 * is true.
 */
package app.ad.filter.rule;

public class FilterResult {
    // 是否过滤
    public boolean shouldFilter;
    // 是否按照用户配置过滤
    public boolean userConfig;

    public FilterResult(boolean filter, boolean userConfig) {
        this.shouldFilter = filter;
        this.userConfig = userConfig;
    }
}
