/*
 * Weapon pickup object, type 365, that either falls from a thrown position or sits where the map
 * placed it. While not grounded, each animation update applies gravity and velocity, finds the
 * ground under it, and lands once it passes groundY. Landing plays the land animation, which then
 * returns to the weapon pose. Touching an object with typeId 100 hands it to the player's
 * pickUpWeapon. After disableCollisions, landing starts the respawn and blink timers that hide it.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.GameObjectUtils;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class PlayerWeapon extends GameObject {
    public String weaponName;
    public static final int fallAnimationId, landAnimationId;
    public int weaponAnimId;

    public boolean collisionsDisabled;
    public Timer lifeTimer;
    public Timer respawnTimer;
    public Timer blinkTimer;
    public float groundY;


    public PlayerWeapon(float x, float y, float groundY, String weaponName, int weaponAnimId, float health){

        super(365);

        position.set(x, y);
        initComponents();

        // Thrown weapon falls with physics
        lifeTimer.start();
        this.groundY = groundY;
        // It starts moving up and left; y grows downward, since landing is detected as position.y
        // passing groundY.
        velocity.y = -15;
        velocity.x = -5;
        fallSpeed = 10;
        airFriction = 0.5f;
        grounded = false;

        this.weaponName = weaponName;
        this.weaponAnimId = weaponAnimId;
        this.health = health;
        // Health and maxHealth both take the given value, so a copy starts at full health equal to
        // the source's current health.
        maxHealth = health;

        // Force first frame of weapon pose
        animation.setAnimation(weaponAnimId, false, -1);
        animation.update();
        animation.setAnimation(fallAnimationId, false, -1);
    }
    public PlayerWeapon(float x, float y, float groundY, PlayerWeapon existingWeapon){

        // Copies the name, animation id and current health, but not the position or timers.
        this(x, y, groundY, existingWeapon.weaponName, existingWeapon.weaponAnimId, existingWeapon.health);

    }

    public PlayerWeapon(EntityMapInfo mapInfo) {
        super(365, mapInfo);

        initComponents();

        // The HP property defaults to "10" and must parse as an int; both health fields get it.
        health = maxHealth = Integer.parseInt(mapInfo.properties.get("HP", "10"));

        grounded = true;

        // Example: "PlayerWeaponKnife.png" becomes "PlayerWeaponKnife", then "Knife", then
        // "knife". "PlayerWeaponAxe.png" keeps its prefix and becomes "playerweaponaxe".
        weaponName = cleanWeaponName(name).toLowerCase();
        weaponAnimId = PlatformService.getStringId(weaponName);
        animation.setAnimation(weaponAnimId, false,-1);
    }

    static {
        fallAnimationId = PlatformService.getStringId("PlayerWeaponfall");
        landAnimationId = PlatformService.getStringId("PlayerWeaponLand");
    }

    static public boolean isPlayerWeapon(String name){
        // This is a case-insensitive substring test, so "my_playerweapon_2" counts.
        if(name.toUpperCase().contains("PlayerWeapon".toUpperCase()))
            return true;
        return false;
    }


    @Override
    public void updateSelf() {
    }

    @Override
    public void updateAnimation() {

        // Restart the life timer once it elapses
        if(lifeTimer.isFinished()) lifeTimer.reset();

        // Physics until the weapon lands
        if(!grounded){
            GameObjectUtils.applyGravity(this);
            GameObjectUtils.applyVelocity(this);
            // X velocity is lerped toward 0 with a factor of 0.05 on each airborne step.
            velocity.x = Utility.lerp(velocity.x,0,0.05f);

            CollisionPoly poly = PolygonMap.getInstance().findPolygon(position.x,groundY, CollisionPoly.FLAG_GROUND | CollisionPoly.FLAG_WALL, collision.poly);
            // The landing line becomes the smaller of the polygon's height at this x and the
            // player's bottom.
            if(poly != null) groundY = Utility.min(poly.getYAtX(position.x), ViewGameplay.getPlayer().bottom);

            if(position.y > groundY){
                grounded = true;
                animation.setAnimation(landAnimationId, false, 1);

                // Only weapons that had disableCollisions called start the despawn timers; others
                // stay on the ground.
                if(collisionsDisabled){

                    respawnTimer.start();
                    blinkTimer.start();
                }
            }
        }

        // Display effects for despawn
        if(blinkTimer.isFinished()) visible = !visible;
        if(respawnTimer.isFinished()) setHidden(true);

        // Update animation
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX());
        animation.update();
        collision.refreshBounds();
    }

    @Override
    public void onAnimationComplete(int eventIndex) {

        // Return to weapon pose after the landing animation
        if(eventIndex == landAnimationId){
            animation.setAnimation(weaponAnimId, false, -1);
        }
    }

    public void disableCollisions() {
        collision.setLayer("ignoreCollisions");
        collisionsDisabled = true;
    }


    @Override
    public void onAnimationSpineEvent(int eventIndex, float trackTime, String data) {

    }

    @Override
    public void resetAll() {

    }

    public final void initComponents() {
        BitmapCacher.loadWeapon();
        animation = new SkeletonAnimation(this, BitmapCacher.weaponSkeleton);

        collision = new CollisionAABB(this, -200, -200);

        collision.setLayer("onlyWithPlayer");

        // Timer lengths are 2.5 for life, 3 for respawn and 0.1 for blink, in the Timer's own
        // units.
        lifeTimer = new Timer(2.5f);
        respawnTimer = new Timer(3);
        blinkTimer = new Timer(0.1f);

    }

    @Override
    public boolean onObjectCollision(GameObject dynamicEntity){

        // Only typeId 100 triggers a pick-up, and the method returns false in every case.
        if(dynamicEntity.typeId == 100){

            Player player = ViewGameplay.getPlayer();
            if(player != null) {

                player.pickUpWeapon(this);

                visible = true;
                // Moves the weapon to the same layer that disableCollisions uses.
                collision.setLayer("ignoreCollisions");
            }

        }

        return false;
    }

    @Override
    public void setupEntitiesToDraw() {

        super.setupEntitiesToDraw();
    }

    @Override
    public void drawEntity(PolygonSpriteBatch batch, Point offset) {

        if(!visible){SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, offset);collision.draw(batch, offset);}

    }

    public void attachSpawner(BulletSpawner spawner) {

    }

    @Override
    public void onFinish(){

        // PlayerStatePickUpWeapon calls this once the weapon is equipped.
        setHidden(true);
    }

    public final String cleanWeaponName(String rawName){

        // Strip the file extension
        if(rawName.contains(".")){

            int index =  rawName.indexOf('.');
            // Only the first dot counts, so "a.b.png" becomes "a".
            rawName = rawName.substring(0, index);
        }

        // Knife names drop the PlayerWeapon prefix
        if(rawName.contains("Knife")) rawName = rawName.replace("PlayerWeapon", "");

        return rawName;
    }
}
