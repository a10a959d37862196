package com.taltavik.gamemanager;

/**
 * Hangs entities under the parents their map entries name.
 */
public class ChildParentManager {

    /**
     * Attaches e to the map entity named e.parentName, when there is one.
     */
    public static void linkToParent(Entity e) {
        if (e.parentName == null) {
            return;
        }
        Entity parent = PolygonMap.entitiesByName.get(e.parentName);
        if (parent != null && parent != e && e.parent != parent) {
            parent.addChild(e);
        }
    }
}
