package com.taltavik.gamemanager;

/**
 * Told when an entity joins or leaves the map under the entity that the listener is set on.
 */
public interface EntityLifecycleListener {

    void onEntityCreated(Entity e);

    void onEntityDestroyed(Entity e);
}
