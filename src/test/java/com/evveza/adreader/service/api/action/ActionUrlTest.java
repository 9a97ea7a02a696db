package com.evveza.adreader.service.api.action;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The action URLs of a server whose configured address has a path of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionUrlTest {

    @After
    public void forgetTheServer() {
        ActionUrl.setBaseUrl(null);
    }

    @Test
    public void anActionGoesToTheServersPathOnce() {
        ActionUrl.setBaseUrl("http://127.0.0.1:8080/api");

        String url = ActionUrl.getUrl(RuntimeEnvironment.getApplication(), 7, new HashMap<>());

        assertTrue(url, url.startsWith("http://127.0.0.1:8080/api/user/login?t="));
    }
}
