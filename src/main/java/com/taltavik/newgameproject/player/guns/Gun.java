package com.taltavik.newgameproject.player.guns;

import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.Laser;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WeaponXBullet;
import com.taltavik.newgameproject.bullets.playerbullets.WideGunBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.gamemanager.Utility;

/**
 * A gun the player carries: its bullet settings, its rate of fire and its ammunition (-1 never
 * runs out). Each shot leaves the player's gun bone along the aim angle, as the bullet its name
 * gives: the wide gun's fan of wide gun bullets, weapon X's bullets, the laser gun's laser bolts,
 * and the tank's custom shells for the other guns (the hammer and homing guns are subclasses).
 */
public class Gun {
    public String name;
    public int type;
    public BulletData bulletData = new BulletData();
    /** Seconds between two shots. */
    public float fireInterval = 0.2f;
    /** Seconds until the next shot is allowed. */
    public float cooldown;
    public int ammo = -1;

    public Gun() {
    }

    public Gun(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Held trigger: fires whenever the cooldown allows.
     */
    public void update(Player player) {
        if (cooldown <= 0) {
            fire(player);
        }
    }

    /**
     * The cooldown runs down by dt frames (60 a second).
     */
    public void updateCooldown(float dt) {
        if (cooldown > 0) {
            cooldown -= dt / 60f;
        }
    }

    /**
     * One shot, unless the gun is cooling down or empty. Returns whether it fired.
     */
    public boolean fire(Player player) {
        if (cooldown > 0 || ammo == 0) {
            return false;
        }
        cooldown = fireInterval;
        if (ammo > 0) {
            ammo--;
        }
        // Recorded before the bullets leave: a hammer throw counts only while none of its hammers are out.
        ScoreManager.accuracy.recordShot(type, player);
        shoot(player);
        return true;
    }

    /**
     * Sets the shot up from the player's gun bone and aim, then spawns its bullet.
     */
    public void shoot(Player player) {
        float angle = player.isAiming ? player.aimAngle : 180;
        float dirX = -Utility.cos(angle) * player.facingDirection;
        float dirY = -Utility.sin(angle);
        float x = player.position.x;
        float y = player.position.y;
        if (player.gunAnimation != null && player.gunAnimation.handBone != null) {
            x = player.gunAnimation.handBone.getWorldX();
            y = player.gunAnimation.handBone.getWorldY();
        }
        float spriteAngle = player.facingDirection == 1 ? 180 - angle : angle;
        float damage = bulletData.damage == 0 ? player.damage : bulletData.damage;
        if (player.damageBoostActive) {
            damage *= Player.damageMultiplier;
        }
        bulletData.owner = player;
        bulletData.initialize(x, y, dirX, dirY, player.getScaleX(), player.getScaleY(), spriteAngle, damage, false, player.drawOrder + 1);
        spawnBullet(bulletData);
    }

    public void spawnBullet(BulletData data) {
        if ("wideGun".equals(name)) {
            WideGunBullet.spawnFan(data);
        } else if ("weaponX".equals(name)) {
            WeaponXBullet.spawn(data);
        } else if ("laserGun".equals(name)) {
            Laser.spawn(data);
        } else {
            PlayerCustomBullet.generateBullet(data);
        }
    }

    public void release() {
        if (bulletData != null) {
            bulletData.deallocate();
        }
        bulletData = null;
    }
}
