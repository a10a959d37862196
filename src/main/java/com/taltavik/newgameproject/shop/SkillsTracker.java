package com.taltavik.newgameproject.shop;

import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

/**
 * Timed skills the player buys in the shop. A skill is active until its end time, which is saved
 * under the skill's item id, so it keeps running while the game is closed.
 */
public class SkillsTracker {

    public static class Skill {
        public String id;
        public long endTime;

        public Skill(String id) {
            this.id = id;
        }

        public boolean isActive() {
            return PlatformService.currentTimeMillis() < endTime;
        }

        /**
         * Adds the time to what is left (or starts it again when inactive) and saves the end time.
         */
        public void activate(int seconds) {
            long start = isActive() ? endTime : PlatformService.currentTimeMillis();
            endTime = start + seconds * 1000L;
            Storage.save(id, "" + endTime);
        }

        public void load() {
            endTime = Long.parseLong(Storage.get(id, "0"));
        }
    }

    /**
     * Doubles the coins a combo pays (ComboManager) while the double cash upgrade is not owned.
     */
    public static Skill cashBonusSkill = new Skill("cashBonusSkill");

    public static void load() {
        cashBonusSkill.load();
    }

    public static Skill getSkill(String id) {
        return id.equals(cashBonusSkill.id) ? cashBonusSkill : null;
    }

    public static void activate(String id, int seconds) {
        getSkill(id).activate(seconds);
    }
}
