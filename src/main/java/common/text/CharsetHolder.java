package common.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset request signatures encode their text in.
 */
public final class CharsetHolder {
    public static final Charset charset = StandardCharsets.UTF_8;

    private CharsetHolder() {
    }
}
