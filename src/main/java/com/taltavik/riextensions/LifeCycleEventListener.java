package com.taltavik.riextensions;

/**
 * Receives the host activity's life cycle and activity results from ExtensionManager. The Object
 * arguments are the activity (onCreate, onResume, onPause, onDestroy) and the result Intent.
 */
public interface LifeCycleEventListener {

    void onCreate(Object activity);

    void onStart();

    void onResume(Object activity);

    void onPause(Object activity);

    void onStop();

    void onDestroy(Object activity);

    void onActivityResult(int requestCode, int resultCode, Object data);
}
