/*
 * Pairs an animation id with a loop count, and only names that contain stand, attack or walk
 * produce an id.
 */
package com.taltavik.newgameproject.enemies;

import com.taltavik.platform.PlatformService;

public class EnemyAnimationLoopInfo {

    public int loopCount, animIndex;

    /**
     * The match ignores case. Any other name leaves animIndex at its previous value, which is 0 on
     * a new instance.
     */
    public void parseName(String name){
      if (name.toLowerCase().contains("stand")){
            animIndex=PlatformService.stringToId(name);
        } else  if (name.toLowerCase().contains("attack")){
            animIndex=PlatformService.stringToId(name);
        } else  if (name.toLowerCase().contains("walk")){
            animIndex=PlatformService.stringToId(name);
        }
    }

}
