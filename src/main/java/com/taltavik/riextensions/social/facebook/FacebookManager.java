package com.taltavik.riextensions.social.facebook;

import android.content.Intent;

import c.e.e_2;
import c.e.o;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.LifeCycleEventListener;
import com.taltavik.riextensions.utilities.Debug;

/**
 * Only onActivityResult does any work; the other lifecycle hooks are empty.
 */
public class FacebookManager implements LifeCycleEventListener {

	public static e_2 callbackManager;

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
		o.b(ExtensionManager.context);
		o.a(ExtensionManager.context);
		o.c();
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
