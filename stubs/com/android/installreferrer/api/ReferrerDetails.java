// Stand-in for Play Install Referrer's com.android.installreferrer.api.ReferrerDetails: the
// referrer string of the bundle the service returned.
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    private final Bundle details;

    public ReferrerDetails(Bundle details) {
        this.details = details;
    }

    public String getInstallReferrer() {
        return details.getString("install_referrer");
    }
}
