// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: registers the login callback
// for the Login request code; a result's "permissions" extra (comma list) makes the LoginResult.
package com.facebook.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Granted permissions come only from a comma-separated "permissions" extra here,
                // whereas the real SDK takes them from the access token that the login returns.
                Set<String> granted = new LinkedHashSet<>();
                if (data != null && data.getStringExtra("permissions") != null) {
                    for (String p : data.getStringExtra("permissions").split(",")) {
                        granted.add(p);
                    }
                }
                return CallbackManagerImpl.deliver(resultCode, data, callback, new LoginResult(granted));
            }
        });
    }
}
