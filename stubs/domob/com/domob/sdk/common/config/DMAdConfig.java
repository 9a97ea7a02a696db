// Stand-in for the Domob ad SDK: an ad request
package com.domob.sdk.common.config;

public class DMAdConfig {
    private int templateWidth;
    private int templateHeight;
    private String requestId;
    private String codeId;
    private int adCount = 1;

    public DMAdConfig setTemplateViewSize(int widthDp, int heightDp) {
        this.templateWidth = widthDp;
        this.templateHeight = heightDp;
        return this;
    }

    public DMAdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public DMAdConfig setAdCount(int adCount) {
        this.adCount = Math.max(1, adCount);
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getCodeId() {
        return codeId;
    }
}
