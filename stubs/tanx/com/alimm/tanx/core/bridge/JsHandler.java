// Stand-in for the Tanx (Alimama) ad SDK: a handler of a JS bridge command
package com.alimm.tanx.core.bridge;

import java.util.AbstractMap;

public interface JsHandler {
    void handler(AbstractMap params, Callback callback);
}
