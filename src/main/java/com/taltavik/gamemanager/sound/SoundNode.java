/*
 * A map entity that plays its own Music instance when an activator enters its rectangle, then
 * fades the volume toward a target each frame. The constructor reads the map properties, builds
 * the rectangle, chooses a path, and creates the Music at volume 0 with looping set from
 * loopCount. setupEntitiesToDraw resolves a named activator. updateAnimation starts playback once
 * on activation and then moves the volume on every call. The node also shifts its rectangle to
 * follow translate calls, and it stops the clip when it is queued for removal.
 */
package com.taltavik.gamemanager.sound;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;

public class SoundNode extends Entity {

    public Rect bounds;

    public String soundPath;
    public Entity activator;

    public boolean started;
    public boolean activatedByPlayer;
    public boolean activatedByEntity;
    /**
     * Target volume for the fade; it stays 0 until activation copies volume into it.
     */
    public float fadeVolume = 0f;
    private float volume = 1f;

    public boolean disposed3 = false;//used for safe disposing

    /**
     * Created in readProperties and disposed in releaseResources.
     */
    public Music music;
    public int soundId;
    public long soundInstanceId = -1;

    public SoundNode(EntityMapInfo mapInfo) {
        super(mapInfo);

        readProperties(mapInfo.properties);
    }

    @Override
    public void updateAnimationAndEvents(){
        super.updateAnimationAndEvents();

        // Calls stopMusicClip whenever SoundManager reports the sound identified by soundId and
        // soundInstanceId as playing.
        if(SoundManager.isSoundPlaying(soundId,soundInstanceId)){
            stopMusicClip();
        }
    }

    @Override
    public void updateAnimation() {
        bounds.update();

        if (started == false) {
            if (isActivatorInside() == true) {
                // fadeVolume is set before play, so the fadeInIfStarted call at the end of this
                // same update already moves toward the target.
                fadeVolume = volume;
                started = true;
                playMusicClip();
            }
        }

        // Runs on every update after start, not only on the activating frame.
        fadeInIfStarted();
    }


    @Override
    public void updateBounds() {
        left = bounds.left;
        right = bounds.right;
        top = bounds.top;
        bottom = bounds.bottom;
    }

    public final void fadeInIfStarted() {
        if (started) {
            fadeInVolume();
        }
    }

    public final boolean isActivatorInside() {
        // Same activator rule as MusicNode: player mode wins, and a missing activator gives false.
        Entity tAct = activator;

        if (activatedByPlayer) {
            tAct = ViewGameplay.playerQuery.getPlayer();
        }

        if (tAct == null) {
            return false;
        }

        return bounds.contains(tAct.position);
    }

    public final void playMusicClip() {
        music.play();
    }

    public final void calculateBounds() {
        left = position.x + mapInfo.bounds[0] * getScaleX();
        right = position.x + mapInfo.bounds[2] * getScaleX();
        top = position.y + mapInfo.bounds[1] * getScaleY();
        bottom = position.y + mapInfo.bounds[3] * getScaleY();
    }

    public final void stopMusicClip() {
        music.stop();
    }

    @Override
    public boolean isInView(Rect tCam) {
        // Strict overlap test against the camera; touching edges do not count.
        return left < tCam.right && right > tCam.left && top < tCam.bottom && bottom > tCam.top;
    }

    public final void fadeInVolume() {
        // Moves the current volume toward fadeVolume through Utility.lerp with factor 0.01 on each
        // call, so the fade spans many frames.
        music.setVolume(Utility.lerp(music.getVolume(), fadeVolume, 0.01f));
    }

    @Override
    public void onPendingRemoval() {
        super.onPendingRemoval();
        // Stops playback as soon as the entity is queued for removal.
        stopMusicClip();
    }

    @Override
    public void translate(float transX, float transY, float angle, float offsetX, float offsetY) {
        // Shifts the trigger rectangle by the translation to keep it with the entity; angle and
        // offsets go only to the base class and do not rotate the rectangle.
        super.translate(transX, transY, angle, offsetX, offsetY);
        float lx = bounds.getLeft();
        float ly = bounds.getTop();
        float lw = bounds.getWidth();
        float lh = bounds.getHeight();
        bounds.set(lx + transX, ly + transY, lw, lh);
    }

    public final void readProperties(DictionaryKeyValue<String, String> dictionaryKeyValue) {

        // calculate node bounds
        calculateBounds();
        bounds = new Rect(left, top, (right - left), (bottom - top));

        String fileName = dictionaryKeyValue.getOrDefault("filePath", "");
        if(fileName.contains(",")){
            String[] fileNames = Utility.splitString(fileName, ",");
            fileName = fileNames [PlatformService.random(fileNames.length)];
        }
        soundPath = fileName;
        // Music starts at volume 0, so the fade in updateAnimation raises it toward volume.
        music = new Music(0f,soundPath,-1);

        volume = Float.parseFloat(dictionaryKeyValue.getOrDefault("volume", "1"));

        int loopCount = Integer.parseInt(dictionaryKeyValue.getOrDefault("loopCount", "-1"));
        // Only -1 enables looping; any other count, including positive ones, turns looping off.
        music.player.setLooping(loopCount == -1);

        float pitch = Float.parseFloat(dictionaryKeyValue.getOrDefault("pitch", "0"));

        // Any non-empty value other than player is stored as an entity name, and
        // setupEntitiesToDraw resolves it.
        String tString = dictionaryKeyValue.getOrDefault("activateBy", "");
        activator = null;
        activatedByPlayer = false;
        if (tString.equals("player")) {
            activatedByPlayer = true;
        } else if (!tString.equals("")) {
            activatedByEntity = true;
        }
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        if (activatedByEntity) {
            activator = PolygonMap.entitiesByName.get(mapInfo.properties.get("activateBy"));
        }
    }

    @Override
    public void drawDebug(PolygonSpriteBatch sb, Point point) {

        if (Debug.debugEnabled) {

            if (Debug.showBounds == true) {
                int alpha = 100;

                int R = 128;
                int G = 128;
                int B = 128;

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
    public void releaseResources() {

        if (this.disposed3) {
            return;
        }

        this.disposed3 = true;
        // Same re-entry guard as MusicNode; the activator is a map entity, released by the map.
        if (this.bounds != null) { this.bounds.dispose(); }

        this.bounds = null;

        this.activator = null;
        super.releaseResources();

        this.disposed3 = false;

        // The Music is disposed after the base release and after the guard flag is cleared, then
        // nulled so a later release skips it.
        if (this.music != null) {
            this.music.dispose();
        }

        this.music = null;


    }

    @Override
    public void handleCinematicAction(String value, String[] data, Cinematic cine) {
        super.handleCinematicAction(value, data, cine);

        // Cinematic playSound calls play directly, without touching started or fadeVolume.
        if (value.equals("playSound")) {
            playMusicClip();
        } else if (value.equals("stopSound")) {
            stopMusicClip();
        }
    }

    @Override
    public void resetAll() {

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
        // Matched case-insensitively. Value 0 stops the clip. Any other value sets fadeVolume and
        // started, so updateAnimation fades rather than starts, and sends child event 624 with the
        // switch to every game object on the map.
        if(eventName.equalsIgnoreCase("playSound")){
            if(value == 0){
                stopMusicClip();
            }else{
                fadeVolume = volume;
                started = true;
                ArrayList<GameObject> gameObjects = PolygonMap.getInstance().getGameObjects();
                ArrayList<GameObject> objects = new ArrayList<>();
                for(int i = 0; i < gameObjects.size() ; i++){
                     gameObjects.get(i).onChildEvent(624,handler);
                }
            }
        }
    }
}
