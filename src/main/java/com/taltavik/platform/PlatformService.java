package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Random;

/**
 * The services the game asks of the machine it runs on: ids for names, time, random numbers,
 * messages and dialogs drawn in the game's own UI over the current view, the loading indicator,
 * the pointer, the window, http requests and exit.
 */
public class PlatformService {

    /**
     * System property naming the host (optionally host:port) that http requests go to, whatever
     * host their URL names.
     */
    public static final String HTTP_HOST_SETTING = "game.httpHost";
    public static final String DEFAULT_HTTP_HOST = "localhost";

    /**
     * Ids given to names start here, clear of the small codes the game uses for types and events.
     */
    static final int FIRST_ID = 100000;

    private static final HashMap<String, Integer> idsByName = new HashMap<>();
    private static final java.util.ArrayList<String> namesById = new java.util.ArrayList<>();
    private static final Random random = new Random();
    private static int lastUniqueId;

    private static final ArrayDeque<Dialog> dialogs = new ArrayDeque<>();
    private static boolean loadingIndicatorShown;
    private static BitmapFont font;
    private static final GlyphLayout layout = new GlyphLayout();

    /**
     * A message or question waiting for the player's answer.
     */
    static class Dialog {
        int id;
        String title;
        String message;
        String[] buttons;
        String[] resultData;
        boolean[] emphasised;
        /**
         * Whether the current view is told which button was chosen.
         */
        boolean reportsResult;
        float[][] buttonRects;
    }

    // ---------------------------------------------------------------- ids for names

    /**
     * The id of a name: the same name always gives the same id during a run, and different names
     * give different ids.
     */
    public static synchronized int stringToId(String name) {
        Integer id = idsByName.get(name);
        if (id == null) {
            id = FIRST_ID + namesById.size();
            idsByName.put(name, id);
            namesById.add(name);
        }
        return id;
    }

    /**
     * The name an id was given for, or null for an id that no name has.
     */
    public static synchronized String idToString(int id) {
        int index = id - FIRST_ID;
        if (index < 0 || index >= namesById.size()) {
            return null;
        }
        return namesById.get(index);
    }

    /**
     * stringToId under the first commit's short name: Constants calls it on some nine hundred lines.
     */
    public static int c(String name) {
        return stringToId(name);
    }

    public static int getStringId(String name) {
        return stringToId(name);
    }

    public static int getAnimationId(String name) {
        return stringToId(name);
    }

    public static int getId(String name) {
        return stringToId(name);
    }

    public static int nameToId(String name) {
        return stringToId(name);
    }

    public static int getStringHash(String name) {
        return stringToId(name);
    }

    public static int convertStringToInt(String name) {
        return stringToId(name);
    }

    public static int stringToInt(String name) {
        return stringToId(name);
    }

    public static String getAnimationName(int id) {
        return idToString(id);
    }

    public static String getStringFromId(int id) {
        return idToString(id);
    }

    public static String getNameFromId(int id) {
        return idToString(id);
    }

    /**
     * A number not returned before during this run.
     */
    public static synchronized int uniqueId() {
        return ++lastUniqueId;
    }

    // ---------------------------------------------------------------- time

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return LocalDate.now().toString();
    }

    /**
     * True when the given yyyy-MM-dd date is yesterday; false for any other date or text.
     */
    public static boolean isConsecutiveDay(String date) {
        try {
            return LocalDate.parse(date).plusDays(1).equals(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- random numbers

    /**
     * A random int from 0 to n - 1.
     */
    public static int random(int n) {
        return random.nextInt(n);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static int randomInt(int n) {
        return random(n);
    }

    public static int randomInt(int min, int max) {
        return random(min, max);
    }

    public static int nextInt(int n) {
        return random(n);
    }

    public static int getRandom(int n) {
        return random(n);
    }

    public static int randomIndex(int n) {
        return random(n);
    }

    public static int randomBelow(int n) {
        return random(n);
    }

    public static int randomInRange(int min, int max) {
        return random(min, max);
    }

    public static int randomRange(int min, int max) {
        return random(min, max);
    }

    public static int getRandomRange(int min, int max) {
        return random(min, max);
    }

    public static int getRandomNumber(int min, int max) {
        return random(min, max);
    }

    public static int getRandomInRange(int min, int max) {
        return random(min, max);
    }

    /**
     * A random float from min (included) to max (excluded).
     */
    public static float randomFloat(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    public static float randomRange(float min, float max) {
        return randomFloat(min, max);
    }

    // ---------------------------------------------------------------- messages and dialogs

    /**
     * Shows a message with an OK button over the game.
     */
    public static void showMessage(String title, String message) {
        queueDialog(-1, title, message, new String[]{"OK"}, null, null, false);
    }

    /**
     * Shows a message with an OK button; the current view is told when it is closed.
     */
    public static void showAlert(int id, String title, String message) {
        queueDialog(id, title, message, new String[]{"OK"}, null, null, true);
    }

    /**
     * Asks a question; the current view gets onDialogResult(id, index of the chosen button, null).
     */
    public static void showDialog(int id, String title, String message, String[] buttons) {
        queueDialog(id, title, message, buttons, null, null, true);
    }

    /**
     * As above; resultData is handed back with the answer, and the emphasised buttons are drawn
     * highlighted and chosen by the Enter key.
     */
    public static void showDialog(int id, String title, String message, String[] buttons, String[] resultData, boolean[] emphasised) {
        queueDialog(id, title, message, buttons, resultData, emphasised, true);
    }

    public static void showDialogBox(int id, String title, String message, String[] buttons, String[] resultData, boolean[] emphasised) {
        queueDialog(id, title, message, buttons, resultData, emphasised, true);
    }

    private static synchronized void queueDialog(int id, String title, String message, String[] buttons, String[] resultData, boolean[] emphasised, boolean reportsResult) {
        Dialog dialog = new Dialog();
        dialog.id = id;
        dialog.title = title;
        dialog.message = message;
        dialog.buttons = buttons;
        dialog.resultData = resultData;
        dialog.emphasised = emphasised;
        dialog.reportsResult = reportsResult;
        dialogs.add(dialog);
    }

    /**
     * True while a message or dialog waits for an answer; the game's input is held back then.
     */
    static synchronized boolean isDialogShown() {
        return !dialogs.isEmpty();
    }

    /**
     * Closes the shown dialog with the given button and reports the answer to the current view.
     */
    static void answerDialog(int buttonIndex) {
        Dialog dialog;
        synchronized (PlatformService.class) {
            dialog = dialogs.poll();
        }
        if (dialog != null && dialog.reportsResult && GameManager.currentView != null) {
            GameManager.currentView.onDialogResult(dialog.id, buttonIndex, dialog.resultData);
        }
    }

    /**
     * A tap at x, y (game coordinates) on the shown dialog; a tap on a button answers it.
     */
    static void dialogTouched(float x, float y) {
        Dialog dialog;
        synchronized (PlatformService.class) {
            dialog = dialogs.peek();
        }
        if (dialog == null || dialog.buttonRects == null) {
            return;
        }
        for (int i = 0; i < dialog.buttonRects.length; i++) {
            float[] r = dialog.buttonRects[i];
            if (x >= r[0] && x <= r[0] + r[2] && y >= r[1] && y <= r[1] + r[3]) {
                answerDialog(i);
                return;
            }
        }
    }

    /**
     * Enter picks the emphasised (or else the first) button, Escape or Back the last one.
     */
    static void dialogKeyPressed(int keyCode) {
        Dialog dialog;
        synchronized (PlatformService.class) {
            dialog = dialogs.peek();
        }
        if (dialog == null) {
            return;
        }
        if (keyCode == Input.Keys.ENTER || keyCode == Input.Keys.SPACE) {
            int choice = 0;
            if (dialog.emphasised != null) {
                for (int i = 0; i < dialog.emphasised.length && i < dialog.buttons.length; i++) {
                    if (dialog.emphasised[i]) {
                        choice = i;
                        break;
                    }
                }
            }
            answerDialog(choice);
        } else if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
            answerDialog(dialog.buttons.length - 1);
        }
    }

    public static void showLoadingIndicator() {
        loadingIndicatorShown = true;
    }

    public static void hideLoadingIndicator() {
        loadingIndicatorShown = false;
    }

    /**
     * Loading runs on the game thread; while it does, the loading indicator is shown.
     */
    public static void startLoadingThread() {
        showLoadingIndicator();
    }

    public static void endLoadingThread() {
        hideLoadingIndicator();
    }

    /**
     * Draws the loading indicator and the shown dialog over the view.
     */
    static void drawOverlay(PolygonSpriteBatch batch) {
        Dialog dialog;
        synchronized (PlatformService.class) {
            dialog = dialogs.peek();
        }
        if (!loadingIndicatorShown && dialog == null) {
            return;
        }
        if (font == null) {
            font = new BitmapFont(true);
        }
        float w = GameManager.screenWidth;
        float h = GameManager.screenHeight;
        if (loadingIndicatorShown) {
            double turn = (System.currentTimeMillis() % 1000) / 1000.0 * Math.PI * 2;
            for (int i = 0; i < 8; i++) {
                double a = turn + i * Math.PI / 4;
                float px = (float) (w - 60 + Math.cos(a) * 20);
                float py = (float) (h - 60 + Math.sin(a) * 20);
                Bitmap.fillRect(batch, px - 3, py - 3, 6, 6, 255, 255, 255, 60 + i * 24);
            }
        }
        if (dialog == null) {
            return;
        }
        Bitmap.fillRect(batch, 0, 0, w, h, 0, 0, 0, 150);
        float panelW = Math.min(w * 0.8f, 700);
        font.getData().setScale(Math.max(1f, panelW / 350f));
        layout.setText(font, dialog.message == null ? "" : dialog.message, Color.WHITE, panelW - 40, com.badlogic.gdx.utils.Align.center, true);
        float lineH = font.getLineHeight();
        float buttonH = lineH * 2;
        float panelH = lineH * 2 + layout.height + lineH + buttonH + 30;
        float panelX = (w - panelW) / 2;
        float panelY = (h - panelH) / 2;
        Bitmap.fillRect(batch, panelX, panelY, panelW, panelH, 40, 40, 60, 240);
        font.setColor(Color.WHITE);
        font.draw(batch, dialog.title == null ? "" : dialog.title, panelX, panelY + 15, panelW, com.badlogic.gdx.utils.Align.center, false);
        font.draw(batch, layout, panelX + 20, panelY + 15 + lineH * 2);
        int n = dialog.buttons.length;
        float gap = 20;
        float buttonW = (panelW - gap * (n + 1)) / n;
        float buttonY = panelY + panelH - buttonH - 15;
        dialog.buttonRects = new float[n][];
        for (int i = 0; i < n; i++) {
            float bx = panelX + gap + i * (buttonW + gap);
            dialog.buttonRects[i] = new float[]{bx, buttonY, buttonW, buttonH};
            boolean emphasised = dialog.emphasised != null && i < dialog.emphasised.length && dialog.emphasised[i];
            if (emphasised) {
                Bitmap.fillRect(batch, bx, buttonY, buttonW, buttonH, 90, 140, 220, 255);
            } else {
                Bitmap.fillRect(batch, bx, buttonY, buttonW, buttonH, 90, 90, 110, 255);
            }
            font.draw(batch, dialog.buttons[i], bx, buttonY + (buttonH - lineH) / 2, buttonW, com.badlogic.gdx.utils.Align.center, false);
        }
    }

    // ---------------------------------------------------------------- pointer and window

    /**
     * Moves the mouse pointer to x, y in game coordinates.
     */
    public static void setCursorPosition(int x, int y) {
        if (Gdx.input == null || GameManager.screenWidth <= 0 || GameManager.screenHeight <= 0) {
            return;
        }
        Gdx.input.setCursorPosition(x * Gdx.graphics.getWidth() / GameManager.screenWidth, y * Gdx.graphics.getHeight() / GameManager.screenHeight);
    }

    public static void setPointerPosition(int x, int y) {
        setCursorPosition(x, y);
    }

    public static void setIndicatorPosition(int x, int y) {
        setCursorPosition(x, y);
    }

    public static void enterFullscreen() {
        Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
    }

    public static void exitFullscreen() {
        Gdx.graphics.setWindowedMode(GameManager.screenWidth, GameManager.screenHeight);
    }

    /**
     * Vibrates for duration ms when either strength is above 0 (devices without a vibrator ignore
     * it).
     */
    public static void vibrate(float startStrength, float endStrength, int duration) {
        if (Math.max(startStrength, endStrength) > 0 && Gdx.input != null) {
            Gdx.input.vibrate(duration);
        }
    }

    /**
     * True when the Java heap may grow to less than 512 MB.
     */
    public static boolean isLowMemoryDevice() {
        return Runtime.getRuntime().maxMemory() < 512L * 1024 * 1024;
    }

    // ---------------------------------------------------------------- http

    /**
     * Posts params (an url-encoded form) to the URL's path on the host named by the setting
     * game.httpHost (default localhost) and returns the response body, or null when the request
     * fails. Blocks until the answer has arrived.
     */
    public static String sendHttpRequest(String url, String params) {
        HttpURLConnection connection = null;
        try {
            URI uri = new URI(url);
            String host = System.getProperty(HTTP_HOST_SETTING, DEFAULT_HTTP_HOST);
            String target = uri.getScheme() + "://" + host + (uri.getRawPath() == null ? "" : uri.getRawPath()) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException | java.net.URISyntaxException | IllegalArgumentException e) {
            logException("http request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---------------------------------------------------------------- life cycle

    public static void logException(String message, Exception exception) {
        if (Gdx.app != null) {
            Gdx.app.error("PlatformService", message, exception);
        } else {
            System.err.println(message);
            exception.printStackTrace();
        }
    }

    private static void stage(String stage) {
        if (Gdx.app != null) {
            Gdx.app.log("PlatformService", stage);
        }
    }

    public static void init() {
        stage("init");
    }

    public static void initView() {
        stage("view");
    }

    public static void onSplashStarted() {
        stage("splash started");
    }

    public static void onHelpOpened() {
        stage("help opened");
    }

    public static void onLevelSelectOpened() {
        stage("level select opened");
    }

    public static void onGameplayEnter() {
        stage("gameplay entered");
    }

    public static void onGameplayLoaded() {
        stage("gameplay loaded");
    }

    public static void onGameplayReady() {
        stage("gameplay ready");
    }

    public static void onLevelComplete() {
        stage("level complete");
    }

    public static void onGameplayDeallocate() {
        stage("gameplay deallocated");
    }

    /**
     * Gets the texture packing ready for the bitmaps loaded next.
     */
    public static void createAtlas() {
        Bitmap.prepare();
    }

    public static void exitGame() {
        Gdx.app.exit();
    }

    public static void exitApplication() {
        Gdx.app.exit();
    }
}
