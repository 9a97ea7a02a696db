// Stand-in for the vendor device-id provider (com.android.id): no device id provider exists here: making one fails, so the app's fallback runs
package com.android.id.impl;

public class IdProviderImpl {
    public IdProviderImpl() {
        throw new UnsupportedOperationException("no device id provider on this device");
    }
}
