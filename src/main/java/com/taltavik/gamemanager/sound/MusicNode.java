/*
 * A map entity that starts background music through MusicManager when a chosen activator enters
 * its rectangle. The constructor reads the map properties once, building the rectangle from the
 * map bounds and choosing the sound path, volume, loop count and activator mode.
 * setupEntitiesToDraw then resolves a named activator entity. Each updateAnimation refreshes the
 * rectangle and, until started is set, tests the activator's position and calls startMusic, which
 * records the node name in the static currentSoundName shared by all nodes. Cinematic actions and
 * switch messages can also play, stop, pause or resume music directly.
 */
package com.taltavik.gamemanager.sound;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;

public class MusicNode extends Entity {

    /**
     * Static, so it holds the name of whichever node last started music, across all MusicNode
     * instances; only startMusic writes it.
     */
    public static String currentSoundName;
    public Rect bounds;

    public int loopCount;
    public String soundPath;
    public float volume;
    public Entity activator;
    public boolean started;
    public boolean activatedByPlayer;
    public boolean activatedByEntity;
    public boolean playSuddenly;

    public boolean disposed2 = false;//used for safe disposing

    public MusicNode(EntityMapInfo mapInfo) {
        super(mapInfo);

        readProperties(mapInfo.properties);
    }

    public static String getCurrentSoundName() {
        return currentSoundName;
    }

    /**
     * Stops music for the whole game through MusicManager, not just this node's track; started is
     * left as it is.
     */
    public static void stopMusic() {
        MusicManager.stopMusic();
    }


    @Override
    public void updateAnimation() {
        // Once started is true the activator is no longer checked, so the node fires at most once
        // until a playMusic switch message with a value other than 1 clears started.
        bounds.update();

        if (started == false) {
            if (isActivatorInside() == true) {
                startMusic();
            }
        }
    }

    @Override
    public void updateBounds() {
        // Copies the trigger rectangle's edges into the entity's own bounds, so the base class
        // sees the trigger area as the node's extent.
        left = bounds.left;
        right = bounds.right;
        top = bounds.top;
        bottom = bounds.bottom;
    }

    public void startMusic() {
        // Returns without setting started when the current screen has the same id as the fade-in
        // screen, so the activator check runs again on the next update.
        if (isAlreadyPlaying()) {
            return;
        }
        playMusicNode();
        started = true;
        currentSoundName = name ;
    }

    public final boolean isActivatorInside() {
        // Player mode overrides any named activator; with neither mode, or when no entity matched
        // the name, tAct is null and the result is false.
        Entity tAct = activator;

        if (activatedByPlayer) {
            tAct = ViewGameplay.playerQuery.getPlayer();
        }

        if (tAct == null) {
            return false;
        }

        return bounds.contains(tAct.position);
    }

    public final boolean isAlreadyPlaying() {
        return ViewGameplay.currentScreen != null && ViewGameplay.fadeInScreen != null && ViewGameplay.currentScreen.id == ViewGameplay.fadeInScreen.id;
    }

    public void playMusicNode() {
        // playSuddenly starts the track at once; otherwise a track that is already playing is
        // cross-faded into the new one, and silence is faded in. The volume passes through
        // unchanged, e.g. 0.6 stays 0.6.
        if (playSuddenly) {
            MusicManager.playMusic(1.0f * volume, soundPath, loopCount);
        } else if (MusicManager.isPlaying()) {
            MusicManager.crossFadeMusic(1.0f * volume, soundPath, loopCount);
        } else {
            MusicManager.fadeInMusic(1.0f * volume, soundPath, loopCount);
        }

    }

    public final void calculateBounds() {
        // Corners come from mapInfo.bounds scaled by the entity's scale, e.g. bounds[0]=-50, scaleX=2, x=300
        // gives left=200.
        left = position.x + mapInfo.bounds[0] * getScaleX();
        right = position.x + mapInfo.bounds[2] * getScaleX();
        top = position.y + mapInfo.bounds[1] * getScaleY();
        bottom = position.y + mapInfo.bounds[3] * getScaleY();
    }

    @Override
    public boolean isInView(Rect tCam) {
        return isInsideRect(tCam);
    }

    public final void readProperties(DictionaryKeyValue<String, String> dictionaryKeyValue) {

        // calculate node bounds
        calculateBounds();
        // Rect takes a corner plus width and height, so the edges are converted, e.g. left 200 and
        // right 400 give width 200.
        bounds = new Rect(left, top, (right - left), (bottom - top));

        String fileName;
        fileName = dictionaryKeyValue.getOrDefault("filePath", "");

        Debug.log("MUSIC NODE: FILE PATH: " + fileName);

        // A comma-separated list is split, and one entry is chosen by PlatformService.random with
        // the list length as the bound, so each node picks its track once, at load.
        if (fileName.contains(",")) {
            String[] fileNames;
            fileNames = Utility.splitString(fileName, ",");

            for (int i = 0; i < fileNames.length; i++) {
                Debug.log("MUSIC NODE: SOUND NAME: " + fileNames[i]);
            }

            fileName = fileNames[PlatformService.random(fileNames.length)];
        }

        soundPath = fileName;
        // Defaults are volume 1 and loopCount -1; a non-numeric value makes the parse throw
        // NumberFormatException.
        volume = Float.parseFloat(dictionaryKeyValue.getOrDefault("volume", "1"));
        loopCount = Integer.parseInt(dictionaryKeyValue.getOrDefault("loopCount", "-1"));


        // Any non-empty value other than player is treated as an entity name, which
        // setupEntitiesToDraw resolves rather than this method.
        String tString = dictionaryKeyValue.getOrDefault("activateBy", "");
        activator = null;
        activatedByPlayer = false;
        if (tString.equals("player")) {
            activatedByPlayer = true;
        } else if (!tString.equals("")) {
            activatedByEntity = true;
        }

        // Only the presence of the key matters, not its value; any path containing bossFight also
        // skips fading.
        if (dictionaryKeyValue.containsKey("playSuddenly") || soundPath.contains("bossFight")) {
            playSuddenly = true;
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();
        if (activatedByEntity) {
            // Looks up the raw activateBy property by name; an unknown name leaves activator null,
            // so isActivatorInside never fires.
            activator = PolygonMap.entitiesByName.get(mapInfo.properties.get("activateBy"));
        }
    }

    @Override
    public boolean isInsideRect(Rect _rect1) {
        // The strict comparisons mean rectangles that only share an edge do not count as
        // overlapping.
        return left < _rect1.right && right > _rect1.left && top < _rect1.bottom && bottom > _rect1.top;
    }

    @Override
    public void drawDebug(PolygonSpriteBatch sb, Point point) {
        if (Debug.debugEnabled) {
            if (Debug.showBounds == true) {
                int alpha = 100;

                int R = 128;
                int G = 128;
                int B = 128;

                // Started nodes are drawn in a different colour from waiting ones; both use alpha
                // 100 and are offset by the camera point.
                if (started) {
                    R = 72;
                    G = 61;
                    B = 139;
                }

                Bitmap.fillRect(sb, bounds.getX() - point.x, bounds.getY() - point.y, bounds.getWidth(), bounds.getHeight(), R, G, B, alpha);

                Bitmap.drawText(sb, "path:  " + soundPath, bounds.getX() - point.x, bounds.getY() - point.y, 255, 255, 255, 100, 0.5f);
            }
        }
    }

    @Override
    public void resetAll() {

    }

    @Override
    public void releaseResources() {

        // Guards against re-entry while the super release runs; cleared at the end so
        // the node can be released again.
        if (this.disposed2) {
            return;
        }

        this.disposed2 = true;
        if (this.bounds != null) {
            this.bounds.dispose();
        }

        this.bounds = null;

        // The activator is a map entity, which the map releases itself.
        this.activator = null;
        super.releaseResources();

        this.disposed2 = false;
    }

    @Override
    public void handleCinematicAction(String value, String[] data, Cinematic cine) {
        super.handleCinematicAction(value, data, cine);

        // The base handling runs first; playMusic here calls playMusicNode directly, bypassing
        // startMusic, so started and currentSoundName are not updated.
        if (value.equals("playMusic")) {
            playMusicNode();
        } else if (value.equals("stopMusic")) {
            MusicManager.stopMusic();
        } else if (value.equals("pause")) {
            MusicManager.pauseMusic();
        } else if (value.equals("resume")) {
            MusicManager.resumeMusic();
        }
    }

    @Override
    public void updateSelf() {

    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }

    @Override
    public void onAnimationComplete(int animationId) {

    }

    @Override
    public void onAnimationSpineEvent(int eventIndex, float eventTime, String eventName) {

    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 handler, String eventName, float value) {
        // pause and resume act only on a value of exactly 1; other values are ignored.
        if (eventName.equals("pause")) {
            if (value == 1f) {
                MusicManager.pauseMusic();
            }
        } else if (eventName.equals("resume")) {
            if (value == 1f) {
                MusicManager.resumeMusic();
            }
        }
        // A value of 1 starts music once; any other value stops music globally and clears started,
        // so the activator or a later message can start it again.
        if (eventName.equals("playMusic")) {
            if (value == 1f) {
                if (!started) {
                    startMusic();
                }
            } else {
                stopMusic();
                started = false;
            }
        }
    }
}
