package com.taltavik.riextensions.social.facebook;

import c.e.h_2;
import c.e.l;

import com.facebook.share.c_2;

/**
 * Sharing outcomes use request ID 1, the same as FacebookManager$3, so the listener cannot tell
 * the two apart.
 */
public final class FacebookManager$2 implements h_2<c_2.a_2> {

        @Override
		public void a() {
        	FacebookManager.log("Sharing cancel");
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onCancel(1);
		}

		@Override
		public void a(final l error) {
        	FacebookManager.log("Sharing error " + error);
			if(FacebookManager.getListener() != null)
				FacebookManager.getListener().onError(1, error.toString());
		}

		@Override
		public void onSuccess(final c_2.a_2 result) {
        	FacebookManager.log("Sharing success");
        	if(FacebookManager.getListener() != null)
        		FacebookManager.getListener().onSuccess(1);
		}
    }
