package com.taltavik.platform;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.screens.InputDevice;
import com.taltavik.platform.inputmapping.InputToGameMapper;

import java.io.IOException;
import java.util.Map;

/**
 * The libGDX application: sets the game's screen size, starts the game, then each frame runs
 * GameManager's update at a fixed 60 per second and its paint once on a PolygonSpriteBatch, with
 * messages and dialogs drawn over it (y down). Touch, mouse drags, swipes, keys, the scroll wheel
 * and game pads are handed on through GameManager (keys as the game's own key codes, touches in
 * game coordinates).
 */
public class GameGDX implements ApplicationListener {

    public static final float FRAME_TIME = 1f / 60f;

    public static GameGDX instance;

    /**
     * Space kept free at the top for the HUD (the display's safe inset), and the shift that centres
     * full-screen pictures in the safe area.
     */
    public static int hudOffsetY;
    public static int screenOffsetY;
    public static int verticalOffset;
    public static int offsetY;

    public static boolean controllerSupported;
    public static ControllerListener controllerListener;
    public static PlayerInputManager playerInputManager = new PlayerInputManager();

    public InputListener inputListener;
    public GestureListener gestureListener;
    public SoundInfo soundInfo;
    public Analytics analytics;
    public StoreLauncher storeLauncher;
    /**
     * True while the platform waits for the player (a dialog is shown); screen switches wait.
     */
    public boolean isBusy;
    /**
     * Swipes are looked for only during gameplay.
     */
    public boolean gesturesEnabled;

    public PolygonSpriteBatch batch;
    public OrthographicCamera camera;
    public MyGesture gesture;
    private float accumulator;

    @Override
    public void create() {
        instance = this;
        GameManager.screenWidth = Gdx.graphics.getWidth();
        GameManager.screenHeight = Gdx.graphics.getHeight();
        updateOffsets();
        camera = new OrthographicCamera();
        camera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
        batch = new PolygonSpriteBatch();
        Bitmap.prepare();
        Sound.initSoundTimes();

        inputListener = new InputListener();
        gestureListener = new GestureListener();
        soundInfo = new SoundInfo();
        analytics = new Analytics();
        storeLauncher = new StoreLauncher();
        gesture = new MyGesture();
        Gdx.input.setInputProcessor(inputListener);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        controllerListener = InputToGameMapper.listener;
        try {
            Controllers.getControllers();
            controllerSupported = true;
        } catch (RuntimeException | LinkageError e) {
            controllerSupported = false;
        }

        Game.initializeApp();
    }

    private static void updateOffsets() {
        hudOffsetY = Gdx.graphics.getSafeInsetTop();
        screenOffsetY = (Gdx.graphics.getSafeInsetTop() - Gdx.graphics.getSafeInsetBottom()) / 2;
        verticalOffset = screenOffsetY;
        offsetY = screenOffsetY;
    }

    @Override
    public void resize(int width, int height) {
        updateOffsets();
    }

    @Override
    public void render() {
        isBusy = PlatformService.isDialogShown();
        accumulator += Math.min(Gdx.graphics.getDeltaTime(), 0.25f);
        while (accumulator >= FRAME_TIME) {
            accumulator -= FRAME_TIME;
            Sound.tick();
            if (gesturesEnabled) {
                gesture.checkGestures(false);
            }
            GameManager.update();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        GameManager.paint(batch);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        if (gesturesEnabled) {
            gesture.render(batch);
        }
        PlatformService.drawOverlay(batch);
        batch.end();
    }

    @Override
    public void pause() {
        GameManager.onPause();
    }

    @Override
    public void resume() {
        GameManager.onResume();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    /**
     * Gameplay has been set up: swipes are looked for from now on.
     */
    public void onGameplayCreated() {
        gesturesEnabled = true;
        inputListener.reset();
    }

    /**
     * A menu is shown: swipes are no longer looked for.
     */
    public void onMenuEntered() {
        gesturesEnabled = false;
    }

    /**
     * A game key code pressed by a player (1 is the keyboard's player).
     */
    public void keyPressed(int keyCode, int player) {
        ControllerManager.useKeyboard(player);
        GameManager.keyPressed(keyCode, player);
    }

    public void keyReleased(int keyCode, int player) {
        GameManager.keyReleased(keyCode, player);
    }

    /**
     * The back key (Escape, Android's back, a pad's B): answers a shown dialog with its last
     * button, else tells the current view.
     */
    public void backKeyPressed() {
        if (PlatformService.isDialogShown()) {
            PlatformService.dialogKeyPressed(Input.Keys.ESCAPE);
        } else {
            GameManager.onBackKey();
        }
    }

    /**
     * The game's key code for a keyboard key, 0 for keys the game does not use: arrows and WASD
     * 114-117, Enter 118 (select), 1-3 104-106 (guns), J 150 (shoot), Space 176 (jump), G 155
     * (throw), Q 175 (cycle guns), C 125 (charge), Z 179 (stop), P 131 (pause).
     */
    static int gameKey(int key) {
        switch (key) {
            case Input.Keys.UP:
            case Input.Keys.W:
                return 114;
            case Input.Keys.DOWN:
            case Input.Keys.S:
                return 115;
            case Input.Keys.LEFT:
            case Input.Keys.A:
                return 116;
            case Input.Keys.RIGHT:
            case Input.Keys.D:
                return 117;
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                return 118;
            case Input.Keys.NUM_1:
                return 104;
            case Input.Keys.NUM_2:
                return 105;
            case Input.Keys.NUM_3:
                return 106;
            case Input.Keys.J:
                return 150;
            case Input.Keys.SPACE:
                return 176;
            case Input.Keys.G:
                return 155;
            case Input.Keys.Q:
                return 175;
            case Input.Keys.C:
                return 125;
            case Input.Keys.Z:
                return 179;
            case Input.Keys.P:
                return 131;
            default:
                return 0;
        }
    }

    /**
     * Hands the window's input on through GameManager, in game coordinates. Touches and keys still
     * held when reset() is called are forgotten: their later moves and releases are dropped.
     */
    public class InputListener implements InputProcessor {

        private final java.util.HashSet<Integer> pointersDown = new java.util.HashSet<>();
        private final java.util.HashSet<Integer> keysDown = new java.util.HashSet<>();

        public void reset() {
            pointersDown.clear();
            keysDown.clear();
        }

        int toGameX(int screenX) {
            return screenX * GameManager.screenWidth / Math.max(1, Gdx.graphics.getWidth());
        }

        int toGameY(int screenY) {
            return screenY * GameManager.screenHeight / Math.max(1, Gdx.graphics.getHeight());
        }

        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                backKeyPressed();
                return true;
            }
            if (PlatformService.isDialogShown()) {
                PlatformService.dialogKeyPressed(keycode);
                return true;
            }
            int key = gameKey(keycode);
            if (key == 0) {
                return false;
            }
            keysDown.add(key);
            keyPressed(key, 1);
            return true;
        }

        @Override
        public boolean keyUp(int keycode) {
            int key = gameKey(keycode);
            if (key == 0 || !keysDown.remove(key)) {
                return false;
            }
            keyReleased(key, 1);
            return true;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (PlatformService.isDialogShown()) {
                return true;
            }
            int x = toGameX(screenX);
            int y = toGameY(screenY);
            pointersDown.add(pointer);
            if (gesturesEnabled) {
                gesture.addPoint(pointer, x, y);
            }
            GameManager.pointerPressed(pointer, x, y);
            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (!pointersDown.contains(pointer)) {
                return false;
            }
            int x = toGameX(screenX);
            int y = toGameY(screenY);
            if (gesturesEnabled) {
                gesture.addPoint(pointer, x, y);
            }
            GameManager.pointerDragged(pointer, x, y);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            int x = toGameX(screenX);
            int y = toGameY(screenY);
            if (PlatformService.isDialogShown()) {
                pointersDown.remove(pointer);
                PlatformService.dialogTouched(x, y);
                return true;
            }
            if (!pointersDown.remove(pointer)) {
                return false;
            }
            if (gesturesEnabled) {
                gesture.clearTouch(pointer);
            }
            GameManager.pointerReleased(pointer, x, y);
            return true;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            if (PlatformService.isDialogShown()) {
                return false;
            }
            GameManager.scrolled(Math.round(amountX), Math.round(amountY));
            return true;
        }
    }

    /**
     * Receives the swipes MyGesture finds and hands them on through GameManager as a pointer move of
     * the swipe code (118 left, 119 right, 120 up, 121 down, 122 up-right, 123 up-left, 124
     * down-left, 125 down-right) and the pointer.
     */
    public class GestureListener {

        public void onSwipe(int swipeCode, int pointer) {
            GameManager.pointerMoved(swipeCode, pointer);
        }
    }

    /**
     * Knows how long sound files play.
     */
    public static class SoundInfo {

        /**
         * The length in ms of the Ogg Vorbis sound name (".ogg" is added to a name without a dot).
         *
         * @throws IOException when the file is missing or is not Ogg Vorbis
         */
        public int getDuration(String name) throws IOException {
            if (!name.contains(".")) {
                name += ".ogg";
            }
            FileHandle file = Gdx.files.internal(name);
            if (!file.exists()) {
                throw new IOException("sound not found: " + name);
            }
            return oggDuration(file.readBytes());
        }

        /**
         * From the Vorbis identification header (sample rate) and the granule position of the
         * last Ogg page (samples played).
         */
        static int oggDuration(byte[] data) throws IOException {
            int rate = 0;
            for (int i = 0; i + 16 <= data.length; i++) {
                if (data[i] == 1 && data[i + 1] == 'v' && data[i + 2] == 'o' && data[i + 3] == 'r' && data[i + 4] == 'b' && data[i + 5] == 'i' && data[i + 6] == 's') {
                    rate = (int) readLittleEndian(data, i + 12, 4);
                    break;
                }
            }
            if (rate <= 0) {
                throw new IOException("not an Ogg Vorbis stream");
            }
            for (int i = data.length - 14; i >= 0; i--) {
                if (data[i] == 'O' && data[i + 1] == 'g' && data[i + 2] == 'g' && data[i + 3] == 'S') {
                    long samples = readLittleEndian(data, i + 6, 8);
                    return (int) (samples * 1000 / rate);
                }
            }
            throw new IOException("no Ogg page");
        }

        private static long readLittleEndian(byte[] data, int offset, int length) {
            long value = 0;
            for (int i = length - 1; i >= 0; i--) {
                value = (value << 8) | (data[offset + i] & 0xff);
            }
            return value;
        }
    }

    /**
     * Game events for analytics; the desktop start writes them to the application log.
     */
    public static class Analytics {

        public void logEvent(String event, Map<String, Object> attributes) {
            Gdx.app.log("Analytics", event + " " + attributes);
        }
    }

    /**
     * Opens the game's store page, given by the setting game.storeUrl, for a rating.
     */
    public static class StoreLauncher {

        public static final String STORE_URL_SETTING = "game.storeUrl";

        public void openRatingPage() {
            String url = System.getProperty(STORE_URL_SETTING);
            if (url == null) {
                Gdx.app.log("StoreLauncher", "no store page set (" + STORE_URL_SETTING + ")");
                return;
            }
            Gdx.net.openURI(url);
        }
    }

    /**
     * Which player each input device controls: the device in slot i plays for player i + 1. A pad
     * in no slot plays for player 1.
     */
    public static class PlayerInputManager {

        public InputDevice[] devices;

        public void setDevices(InputDevice[] devices) {
            this.devices = devices;
        }

        public int playerOf(Controller controller) {
            if (devices != null) {
                for (int i = 0; i < devices.length; i++) {
                    if (devices[i] != null && devices[i].controller == controller) {
                        return i + 1;
                    }
                }
            }
            return 1;
        }
    }
}
