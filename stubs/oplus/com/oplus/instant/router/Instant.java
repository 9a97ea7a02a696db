// Stand-in for the OPPO/OnePlus instant-app router SDK: the router's request and "from" (source) builder types
package com.oplus.instant.router;

public final class Instant {
    private Instant() {
    }

    /** A request to an instant app: preload fetches it ahead, request opens it. */
    public abstract static class Req {
        public abstract void preload(android.content.Context context);

        public abstract void request(android.content.Context context);
    }

    /** Builds the "from" (source) description sent with a request. */
    public abstract static class FromBuilder {
        public abstract String build();

        public abstract FromBuilder set(String key, String value);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);
    }
}
