/*
 * Runs the in-game HUD from static state. init builds the pause button, fonts, weapon and music
 * icons, the player panel, the hit, combo and high-score labels and the wave banner. updateHUD
 * advances these once per frame and draw paints them back to front. Gameplay reports events
 * through the add methods, startPulse and the wave callbacks; the add methods and wave callbacks
 * do nothing while their target is null. release, deallocate and clearReferences each drop a
 * different set of references. init has to run before draw, which uses the button, top bar and
 * fonts without null checks.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.Vector2;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerWeapon;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.SpineSkeleton;

import java.io.IOException;

public class HUDManager {
    public static GUIObject pauseButton;
    public static GameFont hudFont;
    public static HUDPlayerInfo playerInfo;
    public static HUDHitText hitText;
    public static HUDComboText comboText;
    public static HUDHighScoreText highScoreText;
    public static boolean hudHidden;
    /**
     * Keyed by weapon name. drawWeaponIcons looks up each weapon's weaponName here, so those names
     * must match the keys that init puts in.
     */
    public static DictionaryKeyValue<String, Bitmap> weaponIcons;
    public static Bitmap knifeIcon1;
    public static Bitmap knifeIcon2;
    public static Bitmap knifeIcon3;
    public static Bitmap knifeIcon4;
    public static Bitmap knifeIcon5;
    public static Bitmap musicIcon;
    public static GameFont counterFont;
    public static Vector2 labelPosition;
    /**
     * Pulse state for the extra music icon: pulseActive gates it, pulseGrowing and then
     * pulseShrinking are its two phases, and pulseOffset and pulseScale place and size the copy
     * drawn over the counter.
     */
    public static boolean pulseActive;
    public static boolean pulseShrinking;
    public static boolean pulseGrowing;
    public static Vector2 pulseOffset;
    public static float pulseScale;
    public static Bitmap topBarBitmap;
    /** The wave banner; shown from the first wave a wave manager starts. */
    public static HUDWaveInfo waveInfo;

    /**
     * Releases the button and the three labels and disposes the player panel's bitmaps. Fonts,
     * icons and the wave banner are left for deallocate.
     */
    public static void release() {
        if (pauseButton != null) {
            pauseButton.release();
        }
        pauseButton = null;
        if (playerInfo != null) {
            playerInfo.releaseBitmaps();
        }
        if (hitText != null) {
            hitText.release();
        }
        if (comboText != null) {
            comboText.release();
        }
        if (highScoreText != null) {
            highScoreText.release();
        }
        hitText = null;
        playerInfo = null;
    }

    /**
     * Nulls references without disposing anything, and resets hudHidden so the next HUD starts
     * visible.
     */
    public static void clearReferences() {
        pauseButton = null;
        playerInfo = null;
        hitText = null;
        comboText = null;
        hudHidden = false;
    }

    public static void init() {
        BitmapCacher.loadJoystick();
        playerInfo = new HUDPlayerInfo();
        Bitmap pauseBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/pause.png");

        weaponIcons = new DictionaryKeyValue<>();
        knifeIcon1 = new Bitmap("Images/knife1.png");
        knifeIcon2 = new Bitmap("Images/knife2.png");
        knifeIcon3 = new Bitmap("Images/knife3.png");
        knifeIcon4 = new Bitmap("Images/knife4.png");
        knifeIcon5 = new Bitmap("Images/knife5.png");

        weaponIcons.put("knife1", knifeIcon1);
        weaponIcons.put("knife2", knifeIcon2);
        weaponIcons.put("knife3", knifeIcon3);
        weaponIcons.put("knife4", knifeIcon4);
        weaponIcons.put("knife5", knifeIcon5);

        musicIcon = new Bitmap("Images/music.png");
        // Both fonts load from the same path. If the first constructor throws, neither field is
        // assigned, and init prints the trace and carries on.
        try {
            counterFont = new GameFont("fonts/hud/fonts");
            // The font the gameplay objects draw their labels with (drone ammo, time bonuses).
            hudFont = new GameFont("fonts/hud/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Worked example: a screen width of 1280, a 64 by 64 pause image and a zero HUD offset
        // give x 624 and y 44.8, with the button sized 96 by 96.
        float buttonX = (GameManager.screenWidth / 2) - pauseBitmap.getWidth() / 4.0f;
        float buttonY = (pauseBitmap.getHeight() * 1.4f) / 2.0f + GameGDX.hudOffsetY;

        pauseButton = GUIObject.create(111, buttonX, buttonY, pauseBitmap, pauseBitmap.getWidth() * 1.5f, pauseBitmap.getHeight() * 1.5f);
        hitText = new HUDHitText();
        comboText = new HUDComboText();
        highScoreText = new HUDHighScoreText();

        hudHidden = false;

        labelPosition = new Vector2();

        pulseActive = false;
        pulseGrowing = false;
        pulseShrinking = false;
        pulseOffset = new Vector2();
        pulseScale = 0.5f;

        topBarBitmap = new Bitmap("pixel.png");
        waveInfo = new HUDWaveInfo();
    }

    /**
     * A wave starts: the banner shows its number, after the "next wave" banner leaves. waveTimer is
     * the manager's interval timer, whose remaining time the banner reads.
     */
    public static void onWaveStarted(Timer waveTimer) {
        if (waveInfo == null) return;
        // The timer is stored first because updateHUD and draw skip the banner while waveTimer is
        // null.
        waveInfo.waveTimer = waveTimer;
        // From the result idle, the banner first plays the next-wave animation, and that
        // animation's completion shows the number. Otherwise the number shows at once.
        if (waveInfo.skeleton.currentAnimation == Constants.HUD_WAVE_COUNT.WAVE_RESULT_IDLE) {
            waveInfo.skeleton.playAnimation(Constants.HUD_WAVE_COUNT.NEXT_WAVE, 1);
        } else {
            waveInfo.showNextWave();
        }
    }

    /**
     * The wave is cleared: it counts for the session, and the banner plays "wave complete" and
     * then waits on "next wave".
     */
    public static void onWaveCompleted() {
        // Without a stored timer no wave has started, so nothing is counted.
        if (waveInfo == null || waveInfo.waveTimer == null) return;
        // The counter goes up before the next showNextWave reads it, e.g. clearing wave 1 makes it
        // 1 and the next banner shows 2.
        PlayerProfile.incrementSessionCounter();
        waveInfo.skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_EXIT, 1);
    }

    public static void addCombo() {
        if (comboText != null) comboText.trigger();
    }

    public static void deallocate() {
        if (hudFont != null) {
            hudFont.dispose();
        }
        hudFont = null;
        pauseButton.deallocate();
        pauseButton = null;
        if (counterFont != null) {
            counterFont.dispose();
        }
        counterFont = null;

        if (knifeIcon1 != null) {
            knifeIcon1.dispose();
        }
        knifeIcon1 = null;
        if (knifeIcon2 != null) {
            knifeIcon2.dispose();
        }
        knifeIcon2 = null;
        if (knifeIcon3 != null) {
            knifeIcon3.dispose();
        }
        knifeIcon3 = null;
        if (knifeIcon4 != null) {
            knifeIcon4.dispose();
        }
        knifeIcon4 = null;
        if (knifeIcon5 != null) {
            knifeIcon5.dispose();
        }
        knifeIcon5 = null;
        if (musicIcon != null) {
            musicIcon.dispose();
        }
        // The map holds the same icon objects that were just disposed, so clearing it drops those
        // references too.
        weaponIcons.clear();
        musicIcon = null;
        if (waveInfo != null) {
            waveInfo.deallocate();
        }
        waveInfo = null;
    }

    public static void addHighScore() {
        if (highScoreText != null) highScoreText.trigger();
    }

    public static void onGameEvent(int eventID, int param1, int param2) {
    }

    public static void addHit() {
        if (hitText != null) hitText.trigger();
    }

    public static void updateHUD() {
        // The labels and the panel advance before the pulse and the banner. Each is skipped while
        // null, and the banner is also skipped while no wave has started.
        if (hitText != null) hitText.update();
        if (playerInfo != null) playerInfo.updateDisplay();

        if (comboText != null) comboText.update();
        if (highScoreText != null) highScoreText.update();

        updateOverlay();
        updatePulse();
        if (waveInfo != null && waveInfo.waveTimer != null) {
            // The banner is re-placed every frame at half the screen width, 150 past the HUD
            // offset.
            waveInfo.skeleton.skeleton.setPosition(GameManager.screenWidth / 2.0f, GameGDX.hudOffsetY + 150.0f);
            waveInfo.skeleton.update();
        }
    }

    // grows the music icon copy, then shrinks it while moving it back towards the counter
    public static void updatePulse() {
        if (!pulseActive) return;
        if (pulseGrowing) {
            // If lerp moves the given fraction of the gap, scale goes 0.5, 0.5375, 0.573 and so
            // on. It switches to shrinking once past 1.1, well before the 1.25 target.
            pulseScale = Utility.lerp(pulseScale, 1.25f, 0.05f);
            if (pulseScale > 1.1f) {
                pulseGrowing = false;
                pulseShrinking = true;
            }
        } else if (pulseShrinking) {
            pulseScale = Utility.lerp(pulseScale, 0.5f, 0.025f);
            pulseOffset.x = Utility.lerp(pulseOffset.x, 5.0f, 0.05f);
            pulseOffset.y = Utility.lerp(pulseOffset.y, 10.0f, 0.05f);
            // The pulse ends when offset.y comes within 20 of 5, e.g. a start at y 200 ends once y
            // falls below 25. Scale is not checked, so the pulse may stop above 0.5, and a start
            // already inside that band ends on the first shrinking frame.
            float diff = Math.abs(pulseOffset.y - 5.0f);

            if (diff < 20.0f) {
                pulseShrinking = false;
                pulseActive = false;
            }
        }
    }

    public static void updateOverlay() {

    }

    public static void drawMusicCounter(PolygonSpriteBatch spriteBatch) {
        // The fixed icon is drawn at half scale. The pulse copy shares its base height and is
        // drawn over it at pulseOffset.
        Bitmap.drawScaled(spriteBatch, musicIcon, 5.0f, GameGDX.hudOffsetY + 10.0f, 0.5f);
        if (pulseActive) {
            Bitmap.drawScaled(spriteBatch, musicIcon, pulseOffset.x, pulseOffset.y + GameGDX.hudOffsetY + 10.0f, pulseScale);
        }

        // The counter reads collected/total and is placed 15 plus half the icon width across, e.g.
        // 47 for a 64-pixel icon.
        HUDManager.counterFont.drawString(spriteBatch, ViewGameplay.getPlayer().getCollectedMusicCount() + "/" + ViewGameplay.getPlayer().getTotalMusicCount(), 15.0f + (musicIcon.getWidth() * 0.5f), GameGDX.hudOffsetY + 20.0f, 1.25f);
    }

    public static void setLabelPosition(float x, float y) {
        labelPosition.x = x;
        labelPosition.y = y;
    }

    public static void draw(PolygonSpriteBatch spriteBatch) {
        if (hudHidden) return;

        // The top bar is drawn first so the button, icons, counter and labels appear over it.
        Bitmap.drawTransformed(spriteBatch, topBarBitmap, 0.0f, GameGDX.hudOffsetY, 0.0f, 0.0f, 0.0f, GameManager.screenWidth, 73.0f, 175.0f);
        pauseButton.paint(spriteBatch);
        drawWeaponIcons(spriteBatch);
        drawMusicCounter(spriteBatch);
        // The hit, combo and high-score texts that updateHUD moves, while each is showing.
        if (hitText != null && hitText.active) SpineSkeleton.draw(spriteBatch, hitText.skeleton.skeleton);
        if (comboText != null && comboText.active) SpineSkeleton.draw(spriteBatch, comboText.skeleton.skeleton);
        if (highScoreText != null && highScoreText.active) SpineSkeleton.draw(spriteBatch, highScoreText.skeleton.skeleton);
        if (waveInfo != null && waveInfo.waveTimer != null) SpineSkeleton.draw(spriteBatch, waveInfo.skeleton.skeleton);
    }

    public static void startPulse(float offsetX, float offsetY) {
        pulseActive = true;
        pulseGrowing = true;
        pulseOffset.x = offsetX;
        pulseOffset.y = offsetY;
        pulseScale = 0.5f;
    }

    public static boolean isPauseTouched(int vx, int vy) {
        // Returns false until init has created the button.
        return pauseButton != null && pauseButton.contains(vx, vy);
    }

    public static void drawWeaponIcons(PolygonSpriteBatch spriteBatch) {
        ArrayList weapons = ViewGameplay.getPlayer().getWeaponList();
        Bitmap bmp;
        for (int i = 0; i < weapons.size(); i++) {
            PlayerWeapon weapon = (PlayerWeapon) weapons.get(i);
            bmp = weaponIcons.get(weapon.weaponName);
            // Listed weapons fill slots leftward starting from the second from the right, e.g. at
            // 1140, 1070 and 1000 on a 1280-wide screen with 40-pixel icons.
            Bitmap.draw(spriteBatch, bmp, (GameManager.screenWidth - (bmp.getWidth() + 30) * (i + 2)), (GameGDX.hudOffsetY + 15.0f));
        }
        if (ViewGameplay.getPlayer().hasEquippedWeapon()) {
            bmp = weaponIcons.get(ViewGameplay.getPlayer().heldWeapon.weaponName);
            // The held weapon takes the rightmost slot, e.g. 1210 in the same example.
            Bitmap.draw(spriteBatch, bmp, (GameManager.screenWidth - (bmp.getWidth() + 30)), (GameGDX.hudOffsetY + 15.0f));
        }

    }
}
