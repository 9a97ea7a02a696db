// Stand-in for the Tanx (Alimama) ad SDK: the remote config
package com.alimm.tanx.core.orange.bean;

public class OrangeBean {
    public int utUploadMaxCount = -1;
}
