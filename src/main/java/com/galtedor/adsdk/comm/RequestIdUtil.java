package com.galtedor.adsdk.comm;

import java.util.UUID;

/** Ids that tie one ad's reports together. */
public final class RequestIdUtil {

    private RequestIdUtil() {
    }

    /** A new random id: 32 lower-case hex characters. */
    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
