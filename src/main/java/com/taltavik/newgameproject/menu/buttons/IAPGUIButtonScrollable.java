package com.taltavik.newgameproject.menu.buttons;

import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.EntityMapInfo;

/**
 * A button of the in-app purchase lists (map type IAPGUIButtonScrollable). The skeleton its kind
 * shares lives in sharedResources, which BitmapCacher drops with the other GUI resources.
 */
public class IAPGUIButtonScrollable extends GUIButton {
    public static SkeletonResources sharedResources;

    public IAPGUIButtonScrollable(EntityMapInfo mapInfo) {
        super(mapInfo);
    }
}
