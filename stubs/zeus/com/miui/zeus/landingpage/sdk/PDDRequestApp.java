// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the app part of the PDD bid request (the app's own request bean; the request sets none of it)
package com.miui.zeus.landingpage.sdk;

public class PDDRequestApp {
}
