// Stand-in for the Facebook SDK's com.facebook.share.widget.MessageDialog: as ShareDialog, for the
// Message request code.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(CallbackManagerImpl.MESSAGE);
    }
}
