/*
 * Lets the keyboard and each connected gamepad claim one of four player slots before play starts.
 * initialize creates a keyboard device plus one device per gamepad already present, and makes this
 * screen the only controller listener; connected and disconnected then keep deviceMap and
 * allDevices in step. Gamepad button A, or the keyboard key, toggles a device in or out of a slot
 * and clears ready. Y passes the slots to GameGDX.playerInputManager and sets ready, and X,
 * accepted only while ready, re-registers GameGDX.controllerListener and switches to view 505.
 * update rebuilds the unclaimed list that paint shows beside the slots.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.controllers.Controllers;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.Game;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.inputmapping.XboxConstants;

public class ScreenControllerConfig extends Screen implements ControllerListener {

    /**
     * Holds the one InputDevice made for each gamepad, so buttonUp and disconnected get back the
     * same instance that indexOfDevice compares by reference.
     */
    public DictionaryKeyValue<Controller, InputDevice> deviceMap;
    public ArrayList<InputDevice> activeDevices;
    public ArrayList<InputDevice> allDevices;
    /**
     * Four player slots, where null means empty; a toggle first vacates the device's slot if it
     * has one, so a device never fills two slots through the toggles.
     */
    public InputDevice[] devices;
    public InputDevice keyboardDevice;
    public boolean ready;

    public ScreenControllerConfig(int id, GameView gameView) {
        super(id, gameView);
    }

    /**
     * Fills the lowest empty slot, e.g. [keyboard, null, pad, null] puts the device at index 1;
     * when all four slots are taken the device is not placed and nothing reports it.
     */
    public final void assignToFreeSlot(InputDevice[] devices, InputDevice device) {
        for (int i = 0; i < devices.length; i++) {
            if (devices[i] == null) {
                devices[i] = device;
                break;
            }
        }
    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch) {
        // Rows are 50 px apart from y = 100: unclaimed devices at x = 100, slot i at x = 700, so
        // slot 3 is drawn at y = 250.
        int yOffset = 100;
        for (int i = 0; i < activeDevices.size(); i++) {
            Bitmap.drawString(spriteBatch, activeDevices.get(i) + "", 100f, yOffset + i * 50);
        }

        for (int i = 0; i < devices.length; i++) {
            InputDevice device = devices[i];
            if (device == null) {
                Bitmap.drawString(spriteBatch, "Player " + (i + 1) + ": Empty", 700f, yOffset + i * 50);
            } else {
                Bitmap.drawString(spriteBatch, "Player " + (i + 1) + ": " + device.toString(), 700f, yOffset + i * 50);
            }
        }

        Bitmap.drawString(spriteBatch,"Press A or Enter to activate", GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.4f);
        Bitmap.drawString(spriteBatch,ready ?"Ready!" : "Not Ready:: Press Y to confirm players", GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.7f);

        if(ready){
            Bitmap.drawString(spriteBatch,"Press X To Start", GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.8f);
        }
    }

    @Override
    public boolean buttonDown(Controller gamepad, int buttonCode) {
        return false;
    }

    @Override
    public boolean buttonUp(Controller gamepad, int buttonCode) {
        // A toggles this gamepad: it leaves its slot if it holds one, otherwise it takes the first
        // free slot, and either way ready is cleared so Y must be pressed again.
        if(buttonCode == XboxConstants.BUTTON_A){
            InputDevice inputDevice = deviceMap.get(gamepad);
            int deviceIndex = indexOfDevice(devices, inputDevice);
            if(deviceIndex != -1){
                devices[deviceIndex] = null;
            }
            else{
                assignToFreeSlot(devices, inputDevice);
            }
            ready = false;
        }
        else if(buttonCode == XboxConstants.BUTTON_X && ready){
            onExit();
            Game.switchView(505);
        }
        else if(buttonCode == XboxConstants.BUTTON_Y){
            submitDevices();
            Debug.log("submitted");
            ready = true;
        }
        return false;
    }

    @Override
    public boolean povMoved(Controller gamepad, int buttonCode, PovDirection povDirection) {
        return false;
    }

    @Override
    public boolean axisMoved(Controller gamepad, int axisCode, float value) {
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller gamepad, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller gamepad, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller gamepad, int accelerometerCode, Vector3 value) {
        return false;
    }

    @Override
    public void paintBackground(PolygonSpriteBatch spriteBatch) {
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void pointerDragged(int x, int y, int pointer) {

    }

    @Override
    public void pointerPressed(int x, int y, int pointer) {

    }

    @Override
    public void pointerReleased(int x, int y, int pointer) {

    }

    @Override
    public void onMessage(String action) {

    }

    @Override
    public void onDialogResult(int sourceControl, int value, String[] messages) {

    }

    @Override
    public void keyPressed(int keycode) {
        // toggles the keyboard player's slot
        if(keycode == 118){
            // Like the gamepad path, this toggle clears ready.
            int indexOfKeyboardDevice = indexOfDevice(devices, keyboardDevice);
            if(indexOfKeyboardDevice != -1){
                devices[indexOfKeyboardDevice] = null;
            }
            else{
                assignToFreeSlot(devices, keyboardDevice);
            }
            ready = false;
        }
    }

    @Override
    public void keyReleased(int x) {

    }

    @Override
    public void onExit() {
        // Reverses the takeover done in initialize by swapping this screen out for
        // GameGDX.controllerListener.
        Controllers.clearListeners();
        Controllers.addListener(GameGDX.controllerListener);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void initialize() {
        devices = new InputDevice[4];
        activeDevices = new ArrayList<>();
        deviceMap = new DictionaryKeyValue<>();
        allDevices = new ArrayList<>();
        // The keyboard device is added to allDevices first, so it heads the unclaimed list until
        // it takes a slot.
        keyboardDevice = new InputDevice(true);
        allDevices.add(keyboardDevice);
        loadDevices();

        // Clearing first leaves this screen as the only listener, so gamepad events come here
        // while it is shown.
        Controllers.clearListeners();
        Controllers.addListener(this);
        // Gamepads present now get devices here; connected(Controller) adds further ones the same way.
        Array controllers = Controllers.getControllers();
        for (int i = 0; i < controllers.size; i++) {
            InputDevice inputDevice = new InputDevice((Controller) controllers.get(i));
            deviceMap.put((Controller) controllers.get(i), inputDevice);
            allDevices.add(inputDevice);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void update() {
        refreshActiveDevices();
    }

    /**
     * Rebuilds activeDevices as allDevices minus every slotted device, e.g. all [keyboard, padA,
     * padB] with slots [padA, null, null, null] gives [keyboard, padB].
     */
    public final void refreshActiveDevices() {
        activeDevices.clear();

        activeDevices.addAll(allDevices);
        for(int i = 0; i < devices.length; i++){
            InputDevice device = devices[i];
            if(device == null){
                continue;
            }
            activeDevices.remove(device);
        }
    }

    public final void loadDevices() {
        // walks the registered listeners without using them
        for (ControllerListener listener : Controllers.getListeners()) {
        }
    }

    public void submitDevices(){
        // Passes the four-slot array as it stands, with empty slots as null.
        GameGDX.playerInputManager.setDevices(devices);
    }

    @Override
    public void connected(Controller gamepad) {
        // A newly connected gamepad appears in the unclaimed list on the next update; it takes a
        // slot only when its A button is released.
        InputDevice inputDevice = new InputDevice(gamepad);
        deviceMap.put(gamepad, inputDevice);
        allDevices.add(inputDevice);
    }

    /**
     * Compares by reference and returns -1 when absent; a null device matches the first empty
     * slot.
     */
    public final int indexOfDevice(InputDevice[] devices, InputDevice device){
        for(int i = 0; i < devices.length; i++){
            if(devices[i] == device){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void disconnected(Controller gamepad) {
        // Drops the gamepad from both collections and then from its slot; unlike the toggles, it
        // leaves ready as it is.
        InputDevice inputDevice = deviceMap.get(gamepad);
        allDevices.remove(inputDevice);
        deviceMap.remove(gamepad);

        int deviceIndex = indexOfDevice(devices, inputDevice);
        if(deviceIndex != -1){
            devices[deviceIndex] = null;
        }
    }

}
