package com.taltavik.riextensions.social.facebook;

import c.e.h_2;
import c.e.l;

/**
 * Login outcomes reach the listener with request ID 0; when no listener is set they are only
 * logged.
 */
public final class FacebookManager$1 implements h_2<com.facebook.login.h_2> {

        @Override
		public void onSuccess(final com.facebook.login.h_2 loginResult) {
            FacebookManager.log("login success " + loginResult.toString());
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onSuccess(0);
        }

		@Override
		public void a() {
        	FacebookManager.log("login cancel ");
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onCancel(0);
        }

		@Override
		public void a(final l error) {
        	FacebookManager.log("login error " + error);
			if(FacebookManager.getListener() != null)
				FacebookManager.getListener().onError(0, error.toString());
        }
    }
