// Stand-in for the Facebook SDK's com.facebook.CallbackManager and its Factory: it hands each
// activity result to the callback registered for that request code and keeps a record of them.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
