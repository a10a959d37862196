/*
 * Initializes the Facebook SDK and routes the outcomes of login, share and message dialogs to one
 * static listener. initializeSdk creates the shared static CallbackManager and registers one
 * callback object per flow on it. onActivityResult, reached through the lifecycle listener
 * interface, forwards activity results into that manager, which then invokes the matching
 * callback. Each callback logs the outcome and, if a listener is set, reports it with request ID 0
 * for login or 1 for both sharing flows. initializeSdk must run before results arrive; otherwise
 * they are dropped with only a log line.
 */
package com.taltavik.riextensions.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.LifeCycleEventListener;
import com.taltavik.riextensions.utilities.Debug;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class FacebookManager implements LifeCycleEventListener {

	/**
	 * Created in initializeSdk and null until then, which onActivityResult checks for.
	 */
	public static CallbackManager callbackManager;

	/**
	 * Permission name strings; public static and not final, so any code can reassign them.
	 */
	public static String publicProfilePermission = "public_profile";
	public static String userLikesPermission = "user_likes";
	public static String userPostsPermission = "user_posts";
	public static String publishActionsPermission = "publish_actions";

	/**
	 * Receiver of every outcome reported by the three callback classes; it may be null, in which
	 * case outcomes are only logged.
	 */
	public static FacebookListener listener;

	// Read and publish permission groups
	static {
		String[] readPermissions = {publicProfilePermission, userLikesPermission, userPostsPermission};
		String[] publishPermissions = {publishActionsPermission};
	}
	
	public static FacebookListener getListener() {
		return listener;
	}

	/**
	 * Order matters: the SDK is initialized and its defaults loaded from manifest metadata before
	 * fullyInitialize, and callbackManager must exist before the three registerCallback calls that
	 * attach to it. Uses ExtensionManager.context and ExtensionManager.activity, so both must be
	 * set first.
	 */
	public static void initializeSdk() {
		FacebookSdk.sdkInitialize(ExtensionManager.context);
		FacebookSdk.loadDefaultsFromMetadata(ExtensionManager.context);
		FacebookSdk.fullyInitialize();
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback());
		// ExtensionManager.activity must be an Activity, or this cast throws ClassCastException.
		new ShareDialog((Activity) ExtensionManager.activity).registerCallback(callbackManager, new ShareCallback());
		new MessageDialog((Activity) ExtensionManager.activity).registerCallback(callbackManager, new MessageCallback());
	}

	/**
	 * Prefixes messages so that Facebook output can be picked out of the Debug log.
	 */
	public static void log(final String message){
		Debug.log("FacebookManager > " + message);
	}

    /**
     * The lifecycle hooks below are required by LifeCycleEventListener but do nothing here; only
     * onActivityResult matters.
     */
    @Override
    public void onCreate(Object activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume(Object activity) {
    }

    @Override
    public void onPause(Object activity) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(Object activity) {
    }

	 /**
	  * Feeds activity results to callbackManager so the registered login, share or message
	  * callback fires. data is cast to Intent, so callers must pass an Intent or null.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Object data) {
	        if(FacebookManager.callbackManager == null){
	        	log("Callbackmanager is null!!!");
	        	return;
	        }
	    	callbackManager.onActivityResult(requestCode, resultCode, (Intent)data);
	    }

    /**
     * Reports login outcomes with request ID 0. The error text passed on is the exception's
     * toString, which includes its class name and not just its message.
     */
    public static final class LoginCallback implements FacebookCallback<com.facebook.login.LoginResult> {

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

    /**
     * Sharing outcomes use request ID 1, the same as MessageCallback, so the listener cannot tell
     * the two apart.
     */
    public static final class ShareCallback implements FacebookCallback<Sharer.Result> {

            @Override
    		public void onCancel() {
            	FacebookManager.log("Sharing cancel");
            	if(FacebookManager.getListener() != null)
            		FacebookManager.getListener().onCancel(1);
    		}

    		@Override
    		public void onError(final FacebookException error) {
            	FacebookManager.log("Sharing error " + error);
    			if(FacebookManager.getListener() != null)
    				FacebookManager.getListener().onError(1, error.toString());
    		}

    		@Override
    		public void onSuccess(final Sharer.Result result) {
            	FacebookManager.log("Sharing success");
            	if(FacebookManager.getListener() != null)
            		FacebookManager.getListener().onSuccess(1);
    		}
        }

    /**
     * Every outcome is reported with request ID 1, exactly as in ShareCallback, and is only logged
     * when no listener is set.
     */
    public static final class MessageCallback implements FacebookCallback<Sharer.Result> {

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
}
