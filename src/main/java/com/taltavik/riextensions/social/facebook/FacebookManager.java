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

/**
 * Only onActivityResult does any work; the other lifecycle hooks are empty.
 */
public class FacebookManager implements LifeCycleEventListener {

	public static CallbackManager callbackManager;

	public static String publicProfilePermission = "public_profile";
	public static String userLikesPermission = "user_likes";
	public static String userPostsPermission = "user_posts";
	public static String publishActionsPermission = "publish_actions";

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
	 * Uses ExtensionManager.context, so call this after that context is assigned.
	 */
	public static void initializeSdk() {
		FacebookSdk.sdkInitialize(ExtensionManager.context);
		FacebookSdk.loadDefaultsFromMetadata(ExtensionManager.context);
		FacebookSdk.fullyInitialize();
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookManager$1());
		new ShareDialog((Activity) ExtensionManager.activity).registerCallback(callbackManager, new FacebookManager$2());
		new MessageDialog((Activity) ExtensionManager.activity).registerCallback(callbackManager, new FacebookManager$3());
	}

	public static void log(final String message){
		Debug.log("FacebookManager > " + message);
	}

    @Override
    public void onCreate(Object arg) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume(Object arg) {
    }

    @Override
    public void onPause(Object arg) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(Object arg) {
    }

	 /**
	  * Results that arrive before callbackManager is assigned are logged and dropped.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Object data) {
	        if(FacebookManager.callbackManager == null){
	        	log("Callbackmanager is null!!!");
	        	return;
	        }
	    	// data must be an Intent or null; any other type throws ClassCastException here.
	    	callbackManager.onActivityResult(requestCode, resultCode, (Intent)data);
	    }
}
