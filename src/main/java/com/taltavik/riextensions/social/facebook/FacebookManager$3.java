package com.taltavik.riextensions.social.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.facebook.share.Sharer;

/**
 * Every outcome is reported with request ID 1, exactly as in FacebookManager$2, and is only logged
 * when no listener is set.
 */
public final class FacebookManager$3 implements FacebookCallback<Sharer.Result> {

    @Override
    public void onCancel() {
        FacebookManager.log("Sharing cancel");
        if (FacebookManager.getListener() != null)
            FacebookManager.getListener().onCancel(1);
    }

    @Override
    public void onError(final FacebookException error) {
        FacebookManager.log("Sharing error " + error);
        if (FacebookManager.getListener() != null)
            FacebookManager.getListener().onError(1, error.toString());
    }

    @Override
    public void onSuccess(final Sharer.Result result) {
        FacebookManager.log("Sharing success");
        if (FacebookManager.getListener() != null)
            FacebookManager.getListener().onSuccess(1);
    }
}
