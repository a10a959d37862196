/*
 * Receives success, error-with-message or cancel outcomes, each tagged with an integer request ID.
 */
package com.taltavik.riextensions.social.facebook;

public interface FacebookListener {

	public void onSuccess(int requestID);
	
	public void onError(int requestID, String message);
	
	public void onCancel(int requestID);
}
