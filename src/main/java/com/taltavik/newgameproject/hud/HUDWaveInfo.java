/*
 * Drives the wave banner, a Spine skeleton whose three digit slots show a wave number.
 * onAnimationComplete chains its animations through enter, count, idle, exit, clear and result
 * phases. HUDManager hands it the wave manager's timer and starts the chain through showNextWave
 * or the next-wave animation, then plays the exit when a wave is cleared. The result phase pauses
 * the score timer and the next-wave phase resumes it. The number shown is the session counter plus
 * one, read when showNextWave runs.
 */
package com.taltavik.newgameproject.hud;

import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.SpineSkeleton;

public class HUDWaveInfo implements AnimationEventListener {

    public Timer waveTimer;
    public SpineSkeleton skeleton;

    public Slot leftDigitBone;
    public Slot middleDigitBone;
    public Slot rightDigitBone;

    public DictionaryKeyValue<Integer, Attachment> leftDigitSlots;
    public DictionaryKeyValue<Integer, Attachment> middleDigitSlots;
    public DictionaryKeyValue<Integer, Attachment> rightDigitSlots;

    public HUDWaveInfo() {
        // The wave HUD resources and the incrementing sound are loaded first because the skeleton
        // is built from BitmapCacher.waveHudSkeleton.
        BitmapCacher.loadWaveHud();
        SoundManager.loadIncrementingSound();
        skeleton = new SpineSkeleton(this, BitmapCacher.waveHudSkeleton);

        new Point();
        leftDigitBone = skeleton.skeleton.findSlot("0");
        middleDigitBone = skeleton.skeleton.findSlot("1");
        rightDigitBone = skeleton.skeleton.findSlot("2");

        leftDigitSlots = new DictionaryKeyValue<>();
        middleDigitSlots = new DictionaryKeyValue<>();
        rightDigitSlots = new DictionaryKeyValue<>();

        // Each slot gets its own cache, since attachments are looked up by slot index.
        loadDigitAttachments(leftDigitBone, leftDigitSlots);
        loadDigitAttachments(middleDigitBone, middleDigitSlots);
        loadDigitAttachments(rightDigitBone, rightDigitSlots);
    }

    // caches the attachments named "0".."9" of the given slot
    public final void loadDigitAttachments(Slot digitSlot, DictionaryKeyValue<Integer, Attachment> digitAttachments) {
        Attachment digitAttachment;
        String slotName;
        for (int count = 0; count < 10; count++) {
            slotName = count + "";
            // Keys are the int digits 0 to 9, so setNumber can look up a digit by its value.
            digitAttachment = skeleton.skeleton.getAttachment(digitSlot.getData().getIndex(), slotName);
            digitAttachments.put(count, digitAttachment);
        }
    }

    /**
     * Fills the slots from the left and clears unused ones. For example, 7 shows 7 in the left
     * slot, 42 shows 4 and 2 in the left and middle slots, 305 shows 3, 0 and 5, and anything
     * above 999 shows 999.
     */
    public final void setNumber(int number) {
        if (number < 10) {
            Attachment digit = leftDigitSlots.get(number);
            leftDigitBone.setAttachment(digit);
            middleDigitBone.setAttachment(null);
            rightDigitBone.setAttachment(null);
        } else if (number < 100) {
            int left = number / 10;
            int right = number % 10;

            Attachment leftDigit = leftDigitSlots.get(left);
            leftDigitBone.setAttachment(leftDigit);


            Attachment right_digit = middleDigitSlots.get(right);
            middleDigitBone.setAttachment(right_digit);
            rightDigitBone.setAttachment(null);
        } else {
            if (number > 999) number = 999;
            int left = number / 100;
            int mid = number % 100 / 10;
            int right = number % 10;

            Attachment leftDigit = leftDigitSlots.get(left);
            leftDigitBone.setAttachment(leftDigit);

            Attachment midDigit = middleDigitSlots.get(mid);
            middleDigitBone.setAttachment(midDigit);

            Attachment right_digit = rightDigitSlots.get(right);
            rightDigitBone.setAttachment(right_digit);

        }
    }

    public void deallocate() {
        skeleton.dispose();
    }

    public final int getRemainingTime() {
        // Returns the remaining time truncated toward zero, e.g. a duration of 30 with 12.7
        // elapsed gives 17. It needs waveTimer to be set.
        return (int) (waveTimer.getDuration() - waveTimer.getElapsedTime());
    }

    @Override
    public void onAnimationLoopComplete(int trackIndex, int loopCount) {

    }

    @Override
    public void onAnimationComplete(int animation) {
        // Each step played with count 1 starts the next one. The idle steps loop with count -1 and
        // have no branch here, so the banner waits in them until HUDManager plays the exit or the
        // next-wave animation.
        if (animation == Constants.HUD_WAVE_COUNT.WAVE_ENTER) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_ENTER_HOLD, 1);
        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_ENTER_HOLD) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_COUNT_ENTER, 1);

        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_COUNT_ENTER) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_COUNT_HOLD, 1);
        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_COUNT_HOLD) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_IDLE, -1);
        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_EXIT) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_EXIT_HOLD, 1);

        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_EXIT_HOLD) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_CLEAR_ENTER, 1);

        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_CLEAR_ENTER) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_CLEAR_HOLD, 1);
        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_CLEAR_HOLD) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_RESULT_ENTER, 1);

            getRemainingTime();
            // The score timer stays paused from here through the result idle until NEXT_WAVE
            // completes and resumes it.
            ScoreManager.pauseTimer();
        } else if (animation == Constants.HUD_WAVE_COUNT.WAVE_RESULT_ENTER) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_RESULT_IDLE, -1);
        } else if (animation == Constants.HUD_WAVE_COUNT.NEXT_WAVE) {
            skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_ENTER, 1);
            // Plays enter again through showNextWave, which also sets the number for the coming
            // wave.
            showNextWave();
            ScoreManager.resumeTimer();
        }
    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float time, String event) {

    }

    public final void showNextWave() {
        skeleton.playAnimation(Constants.HUD_WAVE_COUNT.WAVE_ENTER, 1);
        // HUDManager.onWaveCompleted raises the session counter, so after one cleared wave it
        // reads 1 and the banner shows 2.
        int nextWave = PlayerProfile.getSessionCounter() + 1;
        setNumber(nextWave);
    }
}
