/*
 * Draws an entity's health bar as three stacked images: a back, a fill clipped to the health
 * fraction, and a front, plus a side icon for the large variant. applyBarType sets the bar up for
 * its type. Large bars sit at a fixed spot near the screen's left or right edge, while the small
 * bar follows a Spine bone on the owner's skeleton. Each frame, update moves a small bar to its
 * bone, eases displayedHp toward the owner's health and runs the fade when fadeWhenDead is set.
 * render or renderNoPosition then draws the layers through drawBars.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.GL20;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class HealthBar {
    public Bone rotationBone;
    public float boneOffsetY;
    public boolean hasSkeleton;
    public SpineSkeleton skeleton;
    public Bone hpBone;
    /**
     * Eased copy of owner.health that the fill is drawn from, so damage drains the bar over
     * several frames rather than at once.
     */
    public float displayedHp;
    /**
     * Health seen on the previous fade update; a difference means the owner's health changed.
     */
    public float lastHp;
    public Point position;
    public Entity owner;
    public boolean fadeWhenDead;
    /**
     * Target the visible alpha eases toward: 255 right after a health change, and 0 once fadeTimer
     * runs out.
     */
    public int fadeAlpha;
    public int alpha;
    public Timer fadeTimer;
    public float maxFill;
    public boolean useAltBar;
    public boolean disposed = false;
    public int frontAlpha;
    public int barType;


    public HealthBar(Entity owner, String barType, Point position){
        this(owner, barType, position, null);
    }

    /**
     * The position is copied into a new Point, so moving the bar does not move the caller's point.
     */
    public HealthBar(Entity owner, String barType, Point position, Bone hpBone){
        this.barType = PlatformService.stringToInt(barType);
        this.position = new Point(position);
        this.owner = owner;
        this.hpBone = hpBone;
        alpha = 255;
        fadeTimer = new Timer(1.0f);
    }

    /**
     * The disposed flag makes a second call do nothing. Disposing also releases the owner's
     * resources.
     */
    public void dispose(){
        if(disposed) return;
        disposed = true;
        if(owner != null) owner.releaseResources();
        owner = null;
        if(position != null) position.dispose();
        position = null;
        if (skeleton != null) {
            skeleton.dispose();
        }
        skeleton = null;
        rotationBone = null;
        hpBone = null;
    }

    public void applyBarType(){
        if(barType == Constants.SHOW_HP_BAR.bigHpBarAnim || barType == Constants.SHOW_HP_BAR.bigLeftHpBarAnim){
            float boneX = (barType == Constants.SHOW_HP_BAR.bigLeftHpBarAnim) ? 1 : 0;
            // The left variant sits at 4% of screen width and the other at 96%, both at 66% of the
            // height; on a 1000×600 screen that is (40, 396) or (960, 396).
            position.x = GameManager.screenWidth * (boneX != 0 ? 0.04f : 0.96f);
            position.y = GameManager.screenHeight * 0.66f;
            frontAlpha = 255;
            maxFill = 255;
            displayedHp = owner.health;
            useAltBar = true;
        } else if (barType == Constants.SHOW_HP_BAR.smallHpBarAnim){
            // Bone lookup order: the bone passed in, then the skeleton's "hpBarBone", then the
            // parent's healthBarBone.
            if(hpBone == null) hpBone = owner.gameObject.animation.spineSkeleton.skeleton.findBone("hpBarBone");
            if(hpBone == null) hpBone = owner.gameObject.parent.healthBarBone;
            displayedHp = owner.health;
            // The bone's negated world rotation becomes the draw angle used by render.
            boneOffsetY = -hpBone.getWorldRotationX();
            lastHp = owner.health;
            if(fadeWhenDead){
                // A fading bar starts invisible and only appears once health first changes.
                alpha = 0;
            }
        }
    }

    public void update(){
        if(barType == Constants.SHOW_HP_BAR.smallHpBarAnim){
            if(hpBone != null){
                position.x = hpBone.getWorldX();
                position.y = hpBone.getWorldY();
            }
        }
        if(hasSkeleton){
            skeleton.skeleton.setX(position.x);
            rotationBone.setRotation(90);
            skeleton.update();
        }
        // Dead owners drain the bar twice as fast; both rates scale with entityTimeScale.
        float lerpRate = owner.health <= 0 ?0.1f:0.05f;
        displayedHp = Utility.lerp(displayedHp, owner.health, lerpRate * owner.entityTimeScale);
        // The target is maxFill scaled by the health fraction; with maxFill 255 and 50 of 100
        // health, it eases toward 127.5.
        frontAlpha = (int) Utility.lerp(frontAlpha, maxFill * owner.health / owner.maxHealth, 0.01f * owner.entityTimeScale);

        if(fadeWhenDead){
            updateFade();
        }
    }

    /**
     * A health change restarts fadeTimer and shows the bar at full alpha. Alpha then eases toward
     * fadeAlpha, and once the timer update returns true, fadeAlpha drops to 0 and the bar fades
     * out. lastHp is stored last so the next call compares against this frame.
     */
    public final void updateFade(){
        if(lastHp != owner.health){
            fadeTimer.start();
            alpha = 255;
            fadeAlpha = 255;
        }
        alpha = (int)Utility.lerp(alpha, fadeAlpha, 0.1f * owner.entityTimeScale);
        if(fadeTimer.update(owner.entityTimeScale)) fadeAlpha = 0;
        lastHp = owner.health;
    }

    public void render(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, Point cameraPoint){
        // Nothing is drawn without a bone, or once a dead owner's bar has drained to 0.1 or less.
        if((hpBone == null) || ((displayedHp <= 0.1f) && (owner.health <= 0))) return;
        // Keeps the batch's source blend factor and sets the destination factor to one minus
        // source alpha.
        batch.setBlendFunction(batch.getBlendSrcFunc(), GL20.GL_ONE_MINUS_SRC_ALPHA);
        float x = position.x - cameraPoint.x;
        float y = position.y - cameraPoint.y;
        float angle = boneOffsetY;
        float scaleX = (hpBone == null) ? 1f : hpBone.getScaleX();
        float scaleY = (hpBone == null) ? 1f : hpBone.getScaleY();
        // Fill fraction: displayedHp 30 with maxHealth 120 gives 0.25, a quarter-width fill.
        float hp = displayedHp / owner.maxHealth;
        drawBars(batch, x, y, angle,scaleX,scaleY, hp);
        if(Debug.debugEnabled) Bitmap.drawPoint(batch,position.x,position.y,cameraPoint, ColorRGBA.debugColor);
    }

    /**
     * Draws at a fixed screen spot, centered horizontally at 10% of the screen height, unrotated
     * and unscaled.
     */
    public void renderNoPosition(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch){
        if((displayedHp <= 0.1f) && (owner.health <= 0)) return;
        batch.setBlendFunction(batch.getBlendSrcFunc(), GL20.GL_ONE_MINUS_SRC_ALPHA);
        float x = GameManager.screenWidth/2;
        float y = GameManager.screenHeight * 0.1f;
        float angle = 0f;
        float scaleX = 1f;
        float scaleY = 1f;
        float hp = displayedHp / owner.maxHealth;
        drawBars(batch, x, y, angle,scaleX,scaleY, hp);
    }

    /**
     * Each layer is centered on (x, y) by offsetting it by half its size, and it rotates around
     * its own center.
     */
    public final void drawBars(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float x, float y, float angle, float scaleX, float scaleY, float hp){
        Bitmap b = useAltBar ? BitmapCacher.sideHpBarBack : BitmapCacher.hpBarBack;
        Bitmap.drawBitmap(batch, b, x - (b.getWidth() / 2), y - (b.getHeight() / 2), -1, -1, -1, -1, 255, 255, 255, alpha,  b.getWidth() / 2, b.getHeight() / 2, angle, scaleX, scaleY);
        b = useAltBar ? BitmapCacher.sideHpBarFill : BitmapCacher.hpBarFill;
        // The fill's source rectangle is clipped to hp times its width, so only the left part
        // shows.
        Bitmap.drawBitmap(batch, b, x - (b.getWidth() / 2), y - (b.getHeight() / 2), 0, 0, b.getWidth() * hp, b.getHeight(), 255, 255, 255, alpha,  b.getWidth() / 2, b.getHeight() / 2, angle, scaleX, scaleY);
        b = useAltBar ? BitmapCacher.sideHpBarFront : BitmapCacher.hpBarFront;
        Bitmap.drawBitmap(batch, b, x - (b.getWidth() / 2), y - (b.getHeight() / 2), -1, -1, -1, -1, 255, 255, 255, alpha,  b.getWidth() / 2, b.getHeight() / 2, angle, scaleX, scaleY);
        if(useAltBar){
            // icon sits to the left of the bar
            x -= (BitmapCacher.sideHpBarBack.getWidth() * scaleX * 0.5f);
            x -= (BitmapCacher.sideHpBarIcon.getWidth() * scaleX * 0.5f);
            // After the two shifts, the icon's right edge meets the back image's left edge when
            // the bar is unrotated.
            b = BitmapCacher.sideHpBarIcon;
            Bitmap.drawBitmap(batch, b, x - (b.getWidth() / 2), y - (b.getHeight() / 2), -1, -1, -1, -1, 255, 255, 255, alpha,  b.getWidth() / 2, b.getHeight() / 2, angle, scaleX, scaleY);

        }
    }
}
