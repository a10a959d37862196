// Stand-in for Play Install Referrer's com.android.installreferrer.api.InstallReferrerClient and
// its Builder. There is no Play Store service here: a connection attempt is recorded in `calls`
// and answered SERVICE_UNAVAILABLE, and getInstallReferrer without a connection throws, as the
// library does.
package com.android.installreferrer.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class InstallReferrerClient {
    public static final List<String> calls = new ArrayList<>();

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer();

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override
                public void startConnection(InstallReferrerStateListener listener) {
                    synchronized (calls) {
                        calls.add("startConnection");
                    }
                    // This stub always answers SERVICE_UNAVAILABLE, right away and on the calling
                    // thread. The real client binds to the Play Store's referrer service, reports
                    // OK when that service connects, and answers later.
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
                }

                @Override
                public void endConnection() {
                    synchronized (calls) {
                        calls.add("endConnection");
                    }
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
                }
            };
        }
    }
}
