// Stand-in for the Tanx (Alimama) ad SDK: a request callback of the SDK's HTTP client
package com.alimm.tanx.core.net.okhttp;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

public abstract class tanxc_do implements ResultCall {
}
