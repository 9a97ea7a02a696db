// Stand-in for the Baidu OAuth sign-in SDK: the sign-in screen the app receives results in
package com.baidu.oauth.sdkbqt.view;

public class WebViewActivity extends a_2 {
}
