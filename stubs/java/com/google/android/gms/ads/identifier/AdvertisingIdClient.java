// Stand-in for the advertising-id service (com.google.android.gms.ads.identifier): the service is
// not available here, as on a device without it, so callers keep their stored fallback id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /** Always fails: there is no service to ask. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Advertising id service not available");
    }

    public static final class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
