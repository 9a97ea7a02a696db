package app.net.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.evveza.common.YYUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UrlSignerTest {

    private static String expectedSign(Uri signed, Map<String, String> post) {
        TreeMap<String, String> all = new TreeMap<>();
        for (String name : signed.getQueryParameterNames()) {
            if (!name.equals("sign")) {
                all.put(name, signed.getQueryParameter(name));
            }
        }
        all.putAll(post);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return YYUtils.md5(text.toString());
    }

    @Test
    public void signCoversQueryIdentityAndFormParams() {
        Map<String, String> post = new HashMap<>();
        post.put("bookId", "42");
        post.put("action", "read");
        Uri signed = Uri.parse(UrlSigner.sign(RuntimeEnvironment.getApplication(),
                "https://api.example/app/conf?page=2", post));

        assertEquals("2", signed.getQueryParameter("page"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), signed.getQueryParameter("packageName"));
        assertEquals(32, signed.getQueryParameter("nonce").length());
        // form params are signed but not put in the query
        assertNull(signed.getQueryParameter("bookId"));
        assertEquals(expectedSign(signed, post), signed.getQueryParameter("sign"));

        // a changed form value no longer matches the signature
        Map<String, String> tampered = new HashMap<>(post);
        tampered.put("bookId", "43");
        assertNotEquals(expectedSign(signed, tampered), signed.getQueryParameter("sign"));
    }

    @Test
    public void eachSignatureHasItsOwnNonce() {
        Uri first = Uri.parse(UrlSigner.signDefault("https://api.example/app/conf"));
        Uri second = Uri.parse(UrlSigner.signDefault("https://api.example/app/conf"));
        assertNotEquals(first.getQueryParameter("nonce"), second.getQueryParameter("nonce"));
        assertNotEquals(first.getQueryParameter("sign"), second.getQueryParameter("sign"));
    }
}
