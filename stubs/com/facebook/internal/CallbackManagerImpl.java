// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl: callbacks are kept by
// request code (the SDK's offset 0xface plus Login 0, Share 1, Message 2); every result received
// is recorded in `results`.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int REQUEST_CODE_OFFSET = 0xface;
    public static final int LOGIN = REQUEST_CODE_OFFSET;
    public static final int SHARE = REQUEST_CODE_OFFSET + 1;
    public static final int MESSAGE = REQUEST_CODE_OFFSET + 2;

    /** "requestCode,resultCode" of each result received. */
    public static final List<String> results = new ArrayList<>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        results.add(requestCode + "," + resultCode);
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /**
     * The SDK's reading of a result: cancelled, an "error" extra, or success with the result made
     * from the intent.
     */
    public static <T> boolean deliver(int resultCode, Intent data, FacebookCallback<T> callback, T success) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data != null && data.getStringExtra("error") != null) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            callback.onSuccess(success);
        }
        return true;
    }
}
