/*
 * Turns touch input into a floating on-screen joystick, an attack tap and a special-attack button,
 * and reports them as AG2Action start and end events, angles and strengths to the inherited
 * listener. A touch with no stick active plants the base where it lands. Later presses and drags
 * by the same pointer move the stick, capped at half the base width, and pulling further drags the
 * base along. Each updateState call snaps the stick angle to 4 or 8 directions, ends the actions
 * of the previous update's angle, starts those of the new one, and advances the attack timer and
 * the special button's pulse. The special-attack button is drawn and accepted only while enabled
 * and the player's energy is exactly 100.
 */
package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.Vector2;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.hud.HUDHelpPrompts;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GUIObjectEventListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

public class VirtualJoystick extends Controller implements GUIObjectEventListener, AnimationEventListener {
    public Bitmap baseBitmap;
    public Bitmap stickBitmap;
    public Point basePoint;
    public Point stickPoint;
    /**
     * Pointer that owns the stick; it is only compared while pointerPressed is true.
     */
    public int pointerId;
    /**
     * Half the base bitmap's width, set in initLayout; the farthest the stick may sit from the
     * base.
     */
    public int stickRadius;
    public boolean pointerPressed;
    public float targetAngle;
    /**
     * Holds the previous update's snapped angle until updateState refreshes it after
     * processDirection, so sendReleaseDirections can end the actions that were started last time.
     */
    public float currentAngle;
    /**
     * Set when a drag passes over the special button while it is available, and cleared on every
     * release; a release on the button ends SPECIAL_HIT only when this is set.
     */
    public boolean specialAttackPressed;
    public float rotationAngle;
    public SpineSkeleton pressSkeleton;
    /**
     * Started on every touch down and stopped once update reports it finished; a release while it
     * is still enabled counts as an attack tap.
     */
    public Timer attackTimer;
    public GUIObject specialAttackButton;

    /**
     * Cleared by setPaused(true); together with the energy check it gates the special button.
     */
    public boolean enabled;

    public VirtualJoystick(boolean boolLoadPacks_) {
        BitmapCacher.loadPressedEffect();
        pressSkeleton = new SpineSkeleton(this, BitmapCacher.pressedEffect);
        pressSkeleton.setAnimation(PlatformService.getAnimationId("pressed"), -1);
        setControllerType();
        // loadBitmaps must run before initStick, because initLayout derives stickRadius from
        // baseBitmap's width.
        loadBitmaps(boolLoadPacks_);
        initStick();
        attackTimer = new Timer(0.25f);

        Bitmap bitmaps[] = new Bitmap[1];
        bitmaps[0] = new Bitmap("Images/GUI/GamePlayView/HUD/specialAttack.png");
        // Button id 100 sits at 10% of screen width and 70% of screen height.
        specialAttackButton = GUIObject.create(100, (int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.7f), bitmaps);
        specialAttackButton.setEventListener(this);

        enabled = true;
    }

    @Override
    public void render(PolygonSpriteBatch spriteBatch) {
        // drawStick returns on its own unless a stick pointer is down, so only the button part
        // depends on availability.
        drawStick(spriteBatch);
        if (isAvailable()) {
            specialAttackButton.paint(spriteBatch);
            // The press-effect animation is shown over the button only on levels whose id is 2 or
            // lower.
            if (LevelInfo.getCurrentLevel().getId() <= 2) {
                pressSkeleton.skeleton.setPosition(specialAttackButton.getX(), specialAttackButton.getY());
                pressSkeleton.updateFrame();
                SpineSkeleton.draw(spriteBatch, pressSkeleton.skeleton);
            }
        }
    }

    public final void loadBitmaps(boolean boolLoadPack_) {
        if (boolLoadPack_) {
            Bitmap.loadPack(Bitmap.Packing.HUD);
        }
        // The joystick bitmaps are loaded into the HUD pack only when boolLoadPack_ is true, and
        // packing is reset afterwards.
        BitmapCacher.loadJoystick();
        baseBitmap = BitmapCacher.joystickBackgroundBitmap;
        stickBitmap = BitmapCacher.joystickInnerBitmap;
        Bitmap.resetPacking();
    }


    @Override
    public void touchReleased(int pointer_, int x, int y) {
        // Stick reset and the attack tap are handled first, for any pointer, before the special
        // button is checked.
        releaseTouch(pointer_, x, y);
        if (isAvailable() && specialAttackButton.contains(x, y)) {
            if (specialAttackPressed) {
                listener.onActionEnd(AG2Action.SPECIAL_HIT);
            }
        }
        // Cleared whichever pointer is released, so a later release on the button needs a fresh
        // drag across it.
        specialAttackPressed = false;
    }

    public final void tryPressStick(int pointer, int x, int y) {
        // The joystick base is placed where the touch lands
        basePoint.x = x;
        basePoint.y = y;
        if (basePoint == null || baseBitmap == null || x <= basePoint.x - ((baseBitmap.getHeight() / 2) * 10.5f) || y <= basePoint.y - (baseBitmap.getHeight() / 2) * 0.875f || x >= basePoint.x + ((baseBitmap.getWidth() / 2) * 10.5f) || y >= basePoint.y + (baseBitmap.getHeight() / 2) * 0.875f)
            return;
        // pointerPressed and pointerId are set before touchPressed runs. Otherwise touchPressed
        // would call onTouchDown again; with them set, it takes the stick-moving path against the
        // new base.
        HUDHelpPrompts.onJoystickPressed();
        pointerPressed = true;
        pointerId = pointer;
        touchPressed(pointer, x, y);
    }


    @Override
    public void deallocate() {
        // The listener and both points are collected so Deallocator processes them along with this
        // controller.
        ArrayList<Object> deallocateAbleEntities = new ArrayList<Object>();
        deallocateAbleEntities.add(listener);
        deallocateAbleEntities.add(stickPoint);
        deallocateAbleEntities.add(basePoint);
        Deallocator.deallocate(this, deallocateAbleEntities, false);
    }

    public final void onTouchDown(int pointer, int x, int y) {
        tryPressStick(pointer, x, y);
        // The timer starts even when tryPressStick returns early, so a quick tap anywhere still
        // reaches releaseTouch as an attack.
        attackTimer.start();
    }

    public final void releaseTouch(int pointer_, int screenX, int screenY) {
        // Only the pointer holding the stick resets it; other pointers leave the stick in place.
        if (pointer_ == pointerId && pointerPressed) resetStick();
        // A release while the timer is still running counts as a tap
        if (attackTimer.isEnabled()) {
            attackTimer.stop();
            listener.onActionEnd(AG2Action.ATTACK);
        }
    }

    public final void updateStickDirection() {
        if (listener == null) return;

        float dx = Math.abs(stickPoint.x - basePoint.x);
        float dy = Math.abs(stickPoint.y - basePoint.y);

        // Strength is always reported as 1 on both axes, whatever the stick's offset from the
        // base.
        listener.setDirectionStrength(1, 1);
    }


    public float calculateAngle() {
        float currentTheta = (float) Utility.angleBetween(basePoint, stickPoint);

        // An exact 360 with the stick left of the base becomes 180. An exact 270 with the stick's
        // y below the base's y returns 90 at once, skipping the snap.
        if (currentTheta == 360 && basePoint.x > stickPoint.x)
            currentTheta = 180;
        if (currentTheta == 270 && basePoint.y > stickPoint.y)
            return 90;
        // With diagonals, round is 45: an angle of 100 gives 122.5/45 = 2.72, truncated to 2, so
        // 90. With four sectors, round is 90 and 100 gives 145/90 = 1.61, so 90 as well.
        int splittedQuad = (listener != null && listener.allowsDiagonals()) ? 8 : 4;
        float round = 360 / splittedQuad;
        if (currentTheta != 0) {
            currentTheta = ((int) (Utility.normalizeAngle(currentTheta + round / 2) / round)) * round;
            // A snap to 0 becomes 360 so isRight matches. An input of exactly 0 skips the snap and
            // stays 0, which no direction test accepts.
            if (currentTheta == 0) currentTheta = 360;
        }

        return currentTheta;
    }

    public final void initStick() {
        initLayout();
        // initLayout already creates stickPoint; here it is replaced by a new point at the base.
        stickPoint = new Point(basePoint);
    }

    public final void resetStick() {
        // All four cardinal actions are ended unconditionally, which also covers diagonals, since
        // those start as two cardinals.
        pointerPressed = false;
        stickPoint.x = basePoint.x;
        stickPoint.y = basePoint.y;
        if (listener != null) {
            listener.onActionEnd(AG2Action.DOWN);
            listener.onActionEnd(AG2Action.UP);
            listener.onActionEnd(AG2Action.RIGHT);
            listener.onActionEnd(AG2Action.LEFT);
        }
    }


    public void initLayout() {
        // The default base is centred horizontally at 93% of screen height until a touch moves it.
        basePoint = new Point(GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.93f);
        stickPoint = new Point(basePoint);

        // Needs baseBitmap loaded; a base 120 wide gives a radius of 60.
        stickRadius = (baseBitmap.getWidth() / 2);
    }

    public void setControllerType() {
        controllerType = 3;
    }

    public final boolean isAvailable() {
        // Energy must equal 100 exactly, not merely reach it.
        return enabled && ViewGameplay.getPlayer().energy == 100;
    }


    public final void processDirection() {
        if (listener == null) return;

        // A stick x of 0, or NaN since the comparison then fails, counts as no input.
        if ((Math.abs(stickPoint.x) > 0) == false) {

            listener.setAngle(-999);
            return;
        }
        // Dead zone: within 25 units of the base (squared distance up to 625) the previous
        // directions end and no new ones start.
        float d = Utility.distanceSquared(basePoint, stickPoint);
        if (d <= 25f * 25f) {
            sendReleaseDirections();
            listener.setAngle(-999);
            return;
        }
        listener.setAngle(targetAngle);

        // The previous update's directions are ended before the new ones start, on every update
        // even when the angle is unchanged; an angle matching none of the eight values starts
        // nothing.
        if (isDown(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.DOWN);
        } else if (isUp(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.UP);
        } else if (isRight(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.RIGHT);
        } else if (isLeft(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.LEFT);
        } else if (isUpRight(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.UP);
            listener.onActionStart(AG2Action.RIGHT);
        } else if (isUpLeft(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.UP);
            listener.onActionStart(AG2Action.LEFT);
        } else if (isDownRight(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.DOWN);
            listener.onActionStart(AG2Action.RIGHT);
        } else if (isDownLeft(targetAngle)) {
            sendReleaseDirections();
            listener.onActionStart(AG2Action.DOWN);
            listener.onActionStart(AG2Action.LEFT);
        }
    }

    public final void drawStick(PolygonSpriteBatch spriteBatch) {
        if (DebugScreenDisplay.visible) {
            DebugScreenDisplay.addEntry("Controller inner circle ", stickPoint);
            DebugScreenDisplay.addEntry("pointerPressOnJoyStick ", pointerPressed);
        }

        if (pointerPressed) {
            int viewWidth = GameManager.screenWidth;
            int viewHeight = GameManager.screenHeight;

            if ((Math.abs(stickPoint.x) > 0) == false) return;

            if (ViewGameplay.getInstance() == null) return;
            // The stick is centred at the player's screen position plus the stick's offset from
            // the base, not at the touch point: with the player at screen x 400 and the stick 30
            // right of the base, the stick's centre lands at x 430.
            float parallaxMarioX = ViewGameplay.getPlayer().position.x;
            float parallaxMarioY = ViewGameplay.getPlayer().position.y;

            float x = Utility.toScreenX(parallaxMarioX);
            float y = Utility.toScreenY(parallaxMarioY);


            float stickX = x + stickPoint.x;
            float stickY = y + stickPoint.y;

            float relativeX = stickX - basePoint.x;
            float relativeY = stickY - basePoint.y;
            // Only the stick bitmap is drawn here; baseBitmap is not drawn by this method.
            Bitmap.draw(spriteBatch, stickBitmap, relativeX - stickBitmap.getWidth() / 2, relativeY - stickBitmap.getHeight() / 2, stickBitmap.getWidth() / 2, stickBitmap.getHeight() / 2, 0, 0.5f, 0.5f, 100);
        }


    }

    public final void sendReleaseDirections() {
        if (listener == null) return;
        // Uses currentAngle, the previous update's angle, and mirrors processDirection's branches
        // so each started action or pair is ended.
        if (isDown(currentAngle)) {
            listener.onActionEnd(AG2Action.DOWN);
        } else if (isUp(currentAngle)) {
            listener.onActionEnd(AG2Action.UP);
        } else if (isRight(currentAngle)) {
            listener.onActionEnd(AG2Action.RIGHT);
        } else if (isLeft(currentAngle)) {
            listener.onActionEnd(AG2Action.LEFT);
        } else if (isUpRight(currentAngle)) {
            listener.onActionEnd(AG2Action.UP);
            listener.onActionEnd(AG2Action.RIGHT);
        } else if (isUpLeft(currentAngle)) {
            listener.onActionEnd(AG2Action.UP);
            listener.onActionEnd(AG2Action.LEFT);
        } else if (isDownRight(currentAngle)) {
            listener.onActionEnd(AG2Action.DOWN);
            listener.onActionEnd(AG2Action.RIGHT);
        } else if (isDownLeft(currentAngle)) {
            listener.onActionEnd(AG2Action.DOWN);
            listener.onActionEnd(AG2Action.LEFT);
        }
    }

    /**
     * Key input is ignored by this controller.
     */
    @Override
    public void keyPressed(int keyCode_) {
    }

    @Override
    public void keyReleased(int keyCode_) {
    }

    /**
     * These tests compare exact values produced by calculateAngle's snapping; 360, not 0, means
     * right.
     */
    public boolean isDown(float angle) {
        return angle == 270;
    }

    public boolean isUp(float angle) {
        return angle == 90;
    }

    public boolean isRight(float angle) {
        return angle == 360;
    }

    public boolean isLeft(float angle) {
        return angle == 180;
    }

    public boolean isUpRight(float angle) {
        return angle == 45;
    }

    public boolean isUpLeft(float angle) {
        return angle == 135;
    }

    public boolean isDownRight(float angle) {
        return angle == 315;
    }

    public boolean isDownLeft(float angle) {
        return angle == 225;
    }

    @Override
    public void release() {
        // resetStick ends all directions before the listener gets onRelease and the -999 angle,
        // the same value processDirection sends for no input.
        resetStick();
        if (listener != null)
            listener.onRelease();

        if (listener != null)
            listener.setAngle(-999);

    }

    @Override
    public void touchPressed(int pointer, int x, int y) {
        // A touch that holds no stick yet puts the base down where it lands.
        if (pointerPressed == false) {
            onTouchDown(pointer, x, y);
            return;
        }
        if (pointer != pointerId) return;
        if (basePoint == null) return;
        Point center = basePoint;
        // The stick lies along the base-to-touch direction, at the touch distance capped at
        // stickRadius: with radius 50, a touch 30 away puts it on the touch, and one 80 away puts
        // it 50 away.
        Vector2 v = Vector2.fromPoints(center.x, center.y, x, y);
        float r2 = v.lengthSquared();
        float r = 0;
        if (r2 < stickRadius * stickRadius) {
            r = (float) Math.sqrt(r2);
        } else r = stickRadius;
        v.normalize();

        stickPoint.x = center.x + r * v.x;
        stickPoint.y = center.y + r * v.y;
        // Past the radius the base is dragged along behind the stick
        if (r2 > (stickRadius * stickRadius)) {
            stickPoint.x = x;
            stickPoint.y = y;
            // The base moves so it stays stickRadius behind the stick: with radius 50 and a touch
            // 80 to the right, the base shifts 30 toward the touch. At exactly the radius, nothing
            // is dragged.
            basePoint.x = stickPoint.x - r * v.x;
            basePoint.y = stickPoint.y - r * v.y;
        }
    }

    @Override
    public void touchDragged(int pointer_, int x, int y) {
        // Drags reuse the press logic, so a drag by a pointer with no stick down can plant the
        // base and start the attack timer.
        touchPressed(pointer_, x, y);
        if (isAvailable() && specialAttackButton.contains(x, y)) {
            specialAttackPressed = true;
        }
    }


    @Override
    public void setPaused(boolean newVal) {
        // Pausing only turns off the special button; stick input is not blocked here.
        enabled = !newVal;
    }

    @Override
    public void updateState() {
        targetAngle = calculateAngle();
        processDirection();
        // Recomputed after processDirection with the same result as targetAngle, so on the next
        // update it names the directions to end.
        currentAngle = calculateAngle();
        updateStickDirection();
        // Once stopped, later releases no longer count as an attack tap.
        if (attackTimer.update()) {
            attackTimer.stop();
        }
        if (isAvailable()) {
            // Pulses the special button: its scale is 1 plus 0.1 times the sine of a phase
            // advanced by 5 per update.
            rotationAngle += 5;
            if (rotationAngle > 360) {
                rotationAngle -= 360;
            }
            specialAttackButton.setScale(1 + Utility.sin(rotationAngle) * 0.1f);
            specialAttackButton.update();
        }
    }

    /**
     * Animation callbacks from the press effect are not acted on.
     */
    @Override
    public void onAnimationLoopComplete(int id, int frameIndex) {

    }

    @Override
    public void onAnimationSpineEvent(int id, float trackTime, String eventName) {

    }

    @Override
    public void onAnimationComplete(int trackID) {

    }

    @Override
    public boolean onGUIObjectReleased(GUIObject guiObject_) {
        // Both GUI callbacks return false; the special button is handled through touchDragged and
        // touchReleased instead.
        return false;
    }

    @Override
    public boolean onGUIObjectPressed(GUIObject guiObject_) {
        return false;
    }


    @Override
    public void onPointerMove(int type_, int desc_) {
        // Button codes mapped to player actions
        if (type_ == 120)
            if (listener != null) listener.onActionStart(AG2Action.JUMP);

        // desc_ is ignored. The codes are distinct, so at most one action starts per call, and no
        // matching end is sent here.
        if (type_ == 119)
            if (listener != null) listener.onActionStart(AG2Action.RIGHT_DASH);

        if (type_ == 121)
            if (listener != null) listener.onActionStart(AG2Action.DROP_DOWN);

        if (type_ == 118)
            if (listener != null) listener.onActionStart(AG2Action.LEFT_DASH);


        if (type_ == 122)
            if (listener != null) listener.onActionStart(AG2Action.JUMP_RIGHT);

        if (type_ == 123)
            if (listener != null) listener.onActionStart(AG2Action.JUMP_LEFT);

        if (type_ == 125)
            if (listener != null) listener.onActionStart(AG2Action.DROP_RIGHT);

        if (type_ == 124)
            if (listener != null) listener.onActionStart(AG2Action.DROP_LEFT);


    }
}
