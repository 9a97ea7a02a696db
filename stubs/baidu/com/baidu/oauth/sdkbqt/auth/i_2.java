// Stand-in for the Baidu OAuth sign-in SDK: the callbacks of the sign-in web page
package com.baidu.oauth.sdkbqt.auth;

public class i_2 {
    /** The page asks to cancel. */
    public interface qc_2 {
        void a();
    }

    /** The page's title changed. */
    public interface qg_2 {
        void a(String title);
    }
}
