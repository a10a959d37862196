// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: registers the share
// callback for the Share request code; a result's "postId" extra makes the Sharer.Result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;

public class ShareDialog {
    final int requestCode;

    public ShareDialog(Activity activity) {
        this(CallbackManagerImpl.SHARE);
    }

    ShareDialog(int requestCode) {
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return CallbackManagerImpl.deliver(resultCode, data, callback, new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            }
        });
    }
}
