package com.taltavik.newgameproject;

/**
 * Attacks of enemies flying in formation. Each formation keeps its state in its own enemies and
 * their FormationBlasts, so nothing is shared between levels.
 */
public class FormationAttack {

    /**
     * Called when the gameplay view is deallocated; there is no shared formation state to clear.
     */
    public static void resetFormationStatics() {
    }
}
