package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * Picks the buttons of a screen skeleton with keys, a pad or the mouse. The buttons are the
 * skeleton's bounding boxes (SelectableButton). The arrows (114 up, 115 down, 116 left, 117 right)
 * move to the nearest enabled button that way, repeating while held; the mouse picks the button
 * under it. The screen presses the picked one itself (key 118 at getSelectedButton's centre). The
 * picked button is outlined. Once deactivated it picks nothing more.
 */
public class ButtonSelector {
    public static final int REPEAT_DELAY = 20;
    public static final int REPEAT_INTERVAL = 8;

    public CollisionSpine collisionSpine;
    public ArrayList<SelectableButton> buttons = new ArrayList<SelectableButton>();
    public SelectableButton selectedButton;
    public boolean active = true;
    public int heldKey = -1;
    public int heldFrames;
    public int frame;

    public ButtonSelector() {
    }

    /**
     * Adds a button for each bounding box the skeleton of collisionSpine shows now.
     */
    public void addButtons(CollisionSpine collisionSpine) {
        this.collisionSpine = collisionSpine;
        Array<Slot> slots = collisionSpine.getSkeleton().getSlots();
        for (int i = 0; i < slots.size; i++) {
            Attachment attachment = slots.get(i).getAttachment();
            if (attachment instanceof BoundingBoxAttachment) {
                buttons.add(new SelectableButton((BoundingBoxAttachment) attachment, slots.get(i)));
            }
        }
    }

    /**
     * The buttons become those of collisionSpine; selectFirst picks the first of them.
     */
    public void setCollisionSpine(CollisionSpine collisionSpine, boolean selectFirst) {
        buttons.clear();
        selectedButton = null;
        addButtons(collisionSpine);
        if (selectFirst && buttons.size() > 0) {
            selectedButton = buttons.get(0);
        }
    }

    public SelectableButton getButton(String name) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getName().equals(name)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    public void enableButton(String name) {
        SelectableButton button = getButton(name);
        if (button != null) {
            button.enabled = true;
        }
    }

    public void disableButton(String name) {
        SelectableButton button = getButton(name);
        if (button != null) {
            button.enabled = false;
            if (selectedButton == button) {
                selectedButton = null;
            }
        }
    }

    public void selectButton(String name) {
        SelectableButton button = getButton(name);
        if (button != null && button.enabled) {
            selectedButton = button;
        }
    }

    /**
     * The picked button, null when none is picked or the selector is deactivated.
     */
    public SelectableButton getSelectedButton() {
        return active ? selectedButton : null;
    }

    public void deactivate() {
        active = false;
        heldKey = -1;
    }

    /**
     * Places the named button where the skeleton's pose puts it now.
     */
    public void updateBounds(String name) {
        SelectableButton button = getButton(name);
        if (button != null) {
            button.updateBounds();
        }
    }

    /**
     * One step: a held arrow repeats after REPEAT_DELAY steps, every REPEAT_INTERVAL steps.
     */
    public void update() {
        frame++;
        if (active && heldKey != -1) {
            heldFrames++;
            if (heldFrames >= REPEAT_DELAY) {
                moveSelection(heldKey);
                heldFrames = REPEAT_DELAY - REPEAT_INTERVAL;
            }
        }
    }

    public void paint(PolygonSpriteBatch spriteBatch) {
        if (!active || selectedButton == null) {
            return;
        }
        float alpha = 155 + 100 * Math.abs((frame % 60) - 30) / 30f;
        Bitmap.drawPolygon(spriteBatch, selectedButton.worldVertices, 4, selectedButton.pointCount, 255, 220, 0, alpha, 0, 0);
    }

    public void keyPressed(int keyCode) {
        if (!active || keyCode < 114 || keyCode > 117) {
            return;
        }
        moveSelection(keyCode);
        heldKey = keyCode;
        heldFrames = 0;
    }

    public void keyReleased(int keyCode) {
        if (keyCode == heldKey) {
            heldKey = -1;
        }
    }

    /**
     * Picks the enabled button under the pointer.
     */
    public void pointerMoved(int x, int y) {
        if (!active) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            SelectableButton button = buttons.get(i);
            if (button.enabled && button.contains(x, y)) {
                selectedButton = button;
                return;
            }
        }
    }

    /**
     * Picks the nearest enabled button in the key's direction; with none picked, the first
     * enabled one.
     */
    public void moveSelection(int keyCode) {
        if (selectedButton == null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).enabled) {
                    selectedButton = buttons.get(i);
                    return;
                }
            }
            return;
        }
        SelectableButton best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < buttons.size(); i++) {
            SelectableButton button = buttons.get(i);
            if (button == selectedButton || !button.enabled) {
                continue;
            }
            float dx = button.getCenterX() - selectedButton.getCenterX();
            float dy = button.getCenterY() - selectedButton.getCenterY();
            boolean inDirection = keyCode == 114 ? dy < 0 && Math.abs(dx) <= -dy
                    : keyCode == 115 ? dy > 0 && Math.abs(dx) <= dy
                    : keyCode == 116 ? dx < 0 && Math.abs(dy) <= -dx
                    : dx > 0 && Math.abs(dy) <= dx;
            float distance = dx * dx + dy * dy;
            if (inDirection && distance < bestDistance) {
                bestDistance = distance;
                best = button;
            }
        }
        if (best != null) {
            selectedButton = best;
        }
    }

    public void deallocate() {
        buttons.clear();
        selectedButton = null;
        collisionSpine = null;
    }
}
