// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (the interface, as in the SDK).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
