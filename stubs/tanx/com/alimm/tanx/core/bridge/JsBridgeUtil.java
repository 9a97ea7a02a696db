// Stand-in for the Tanx (Alimama) ad SDK: the JS bridge's ad interface
package com.alimm.tanx.core.bridge;

public class JsBridgeUtil {
    public interface AdInterface {
        void adClose();

        void adSkip(boolean skip);
    }
}
