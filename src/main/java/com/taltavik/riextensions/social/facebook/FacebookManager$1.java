package com.taltavik.riextensions.social.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Login outcomes reach the listener with request ID 0; when no listener is set they are only
 * logged.
 */
public final class FacebookManager$1 implements FacebookCallback<com.facebook.login.LoginResult> {

        @Override
		public void onSuccess(final com.facebook.login.LoginResult loginResult) {
            FacebookManager.log("login success " + loginResult.toString());
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onSuccess(0);
        }

		@Override
		public void onCancel() {
        	FacebookManager.log("login cancel ");
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onCancel(0);
        }

		@Override
		public void onError(final FacebookException error) {
        	FacebookManager.log("login error " + error);
			if(FacebookManager.getListener() != null)
				FacebookManager.getListener().onError(0, error.toString());
        }
    }
