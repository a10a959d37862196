/*
 * Runs coins that burst outward from a point and then home in on the player. spawnCoins and
 * spawnCoinsWithCount queue coins at scattered positions, with directions drawn from a shared pool
 * of angles. Each coin drifts outward while its rotation field decays to zero, then pulls toward
 * the player until it is within 400 units and is collected. The angle table and pool are static
 * and are built by the first Coin constructed.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class Coin extends GameObject {
    /**
     * Angles 0 to 350 in steps of 10, 36 values shared by all coins.
     */
    public static Integer[] angleValues;
    public static NumberPool<Integer> angleDegreesPool;
    public boolean collected, isHoming;
    public Point velocity;

    public Timer lifeTimer;
    public float homingSpeed;
    public static final int coinAnimId = PlatformService.nameToId("coin");
    public static final int collectedAnimId = PlatformService.nameToId("coin");

    public Coin(float x, float y) {
        super(359);
        lifeTimer = new Timer(1.5f);
        
        // Built only once, when the table is still null.
        if (angleValues == null) {
            angleValues = new Integer[36];

            for (int i = 0; i < angleValues.length; i++) {
                angleValues[i] = 10 * i;
            }

            angleDegreesPool = new NumberPool<>(angleValues);
        }

        position.set(x, y);
        positionDelta.set(0, 0);
        animation = new SkeletonAnimation(this, BitmapCacher.coinSkeleton);

        animation.setAnimation(coinAnimId, false, 1);

        this.collision = new CollisionAABB(this);
        this.collision.aabb.xPadding = -1500;
        this.collision.aabb.yPadding = -1500;
        this.collision.setLayer("ignoreCollisions");
        homingSpeed = 0.3f;
        SoundManager.loadSound(111, "audio/player/coinCollected.ogg");

        animation.spineSkeleton.setTimeScale(3);
        z = 500f;

    }

    public static void spawnCoins(Point position) {
        Coin[] coins = new Coin[PlatformService.randomInRange(30, 50)];

        for (int i = 0; i < coins.length; i++) {
            // The first new Coin creates angleDegreesPool, so the pool exists before next() is
            // called in the same iteration. Coins land up to 60 units off horizontally and 50
            // vertically.
            coins[i] = new Coin(position.x + PlatformService.randomInRange(-60, 60), position.y + PlatformService.randomInRange(-50, 50));
            coins[i].velocity = new Point();
            float angle = angleDegreesPool.next();
            coins[i].velocity.x = Utility.cos(angle);
            coins[i].velocity.y = Utility.sin(angle);
            PolygonMap.getInstance().entitiesToAdd.add(coins[i]);
            coins[i].z = 500f;
            // rotation is used as the coin's initial outward speed, between 5 and 50.
            coins[i].rotation = PlatformService.randomInRange(5, 50);
            coins[i].lifeTimer.start();

        }

    }


    public static void spawnCoinsWithCount(Point position,int count) {
        // Works like spawnCoins with a caller-chosen count, except that lifeTimer is not started.
        Coin[] coins = new Coin[count];
        for (int i = 0; i < coins.length; i++) {
            coins[i] = new Coin(position.x + PlatformService.randomInRange(-60, 60), position.y + PlatformService.randomInRange(-50, 50));
            coins[i].velocity = new Point();
            float angle = angleDegreesPool.next();
            coins[i].velocity.x = Utility.cos(angle);
            coins[i].velocity.y = Utility.sin(angle);
            PolygonMap.getInstance().entitiesToAdd.add(coins[i]);
            coins[i].z = 500f;
            coins[i].rotation = PlatformService.randomInRange(5, 50);

        }

    }


    @Override
    public void updateAnimation() {

        // rotation decays toward zero and scales the direction vector, so the burst slows down.
        // Once rotation reaches exactly zero, isHoming latches on.
        rotation = Utility.approachZero(rotation, 0.08f);

        position.x += velocity.x * rotation;
        position.y += velocity.y * rotation;

        if(rotation == 0){
            isHoming = true;
        }

        if(isHoming){
            moveTowardPlayer(ViewGameplay.playerQuery.getPlayer());
        }

        animation.advance(3);
        collision.refreshBounds();

    }

    @Override
    public void updateSelf() {
    }

    @Override
    public boolean onObjectCollision(GameObject gameObject) {
        if (collected) return false;

        if (gameObject.typeId == 100) {
            ViewGameplay.playerQuery.onCoinCollided(gameObject);
        }

        return false;
    }

    public final void collect() {
        collected = true;
        ScoreManager.incrementCombo();
        setHidden(true);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void onAnimationSpineEvent(int trackId, float time, String event) {

    }

    @Override
    public void onAnimationComplete(int event) {
        // Both ids come from the name "coin", so this starts that same animation again with
        // setAnimation(..., true, -1).
        if(event == coinAnimId) {
            animation.setAnimation(collectedAnimId, true, -1);
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraPos) {
        SpineSkeleton.draw(spriteBatch, animation.spineSkeleton.skeleton, cameraPos);
        collision.draw(spriteBatch, cameraPos);
    }


    public final void moveTowardPlayer(Player player) {
        // Distance is measured before the step. Each call covers homingSpeed of the remaining gap
        // and raises homingSpeed by 0.01 (0.3, 0.31, ...), so the pull tightens every frame.
        float distance = Utility.distance(player.position, this.position);

        this.position.x = Utility.lerp(this.position.x,player.position.x, homingSpeed);
        this.position.y = Utility.lerp(this.position.y,player.position.y, homingSpeed);

        homingSpeed += 0.01f;

        if (distance < 400) {
            collect();
        }
    }
}
