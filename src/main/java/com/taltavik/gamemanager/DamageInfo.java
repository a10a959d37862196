/*
 * A plain record of one hit. copyFrom overwrites it field by field, so one instance can be reused
 * for each new hit.
 */
package com.taltavik.gamemanager;

/**
 * One hit: who dealt it, how much, with which attack and when.
 */
public class DamageInfo {
    public Entity source;
    public float damage;
    public int attackId;
    public String attackName;
    public int attachmentId;
    public long time;
    public int hitCount;
    public boolean isStun;
    public boolean isLift;
    public boolean isInstant;
    public boolean isAnimationHit;

    /**
     * Copies every field; source ends up as the same Entity reference, not a copy of it.
     */
    public void copyFrom(DamageInfo info) {
        source = info.source;
        damage = info.damage;
        attackId = info.attackId;
        attackName = info.attackName;
        attachmentId = info.attachmentId;
        time = info.time;
        hitCount = info.hitCount;
        isStun = info.isStun;
        isLift = info.isLift;
        isInstant = info.isInstant;
        isAnimationHit = info.isAnimationHit;
    }
}
