/*
 * Supplies the game's shared ids. Most int fields hold what PlatformService.c returns for a name
 * string, grouped into nested classes per screen, entity, effect or bullet. screenIdFromName turns
 * a screen name into an int id, and the GUI_VIEW_INITIAL_SETTINGS methods turn that id into
 * cinematic node names and map file lists, returning null for ids without an entry. The is...Id
 * predicates test ints against fixed sets that partly overlap. Each nested class runs its field
 * initializers and static block top to bottom only on its own first initialization, so reading one
 * field runs every c call in that class.
 */
package com.taltavik.newgameproject;

import com.taltavik.newgameproject.menu.viewCharacterSelect.ViewGunAndGadgetSelect;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and nested types. Its own initializers run top to bottom on first use,
 * so testAnim, test2Anim and HURT_BIG_SHAKE get their values before the static block below assigns
 * the state and lever fields.
 */
public class Constants {

    /**
     * Both test fields hold whatever PlatformService.c returns for their name string, fixed once
     * when Constants initializes.
     */
    public static final int testAnim = PlatformService.c("test");
    public static final int test2Anim = PlatformService.c("test2");
    /**
     * The enemy shake skeleton's third shake, played on a big hit (the "test3" name the static block registers).
     */
    public static final int HURT_BIG_SHAKE = PlatformService.c("test3");
    /**
     * These six are blank finals. The static block must assign each of them exactly once or the
     * class fails to compile, so adding a field here means adding its assignment there.
     */
    public static final int offState;
    public static final int onState;
    public static final int leverOnIdle;
    public static final int leverOffIdle;
    public static final int leverOnToOff;
    public static final int leverOffToOn;
    /**
     * Unlike the fields above, releaseYear and checksumSeed are not final. The static block sets
     * them, any code may overwrite them later, and readers see whatever was stored last.
     */
    public static int releaseYear;
    public static int checksumSeed;

    // Animation names without a field of their own are still registered here
    static {
        // The name "test3" reaches c twice during Constants initialization: first from the
        // HURT_BIG_SHAKE initializer, which runs earlier, and again here with the result
        // discarded.
        PlatformService.c("test3");
        // The off/on fields and the four lever fields are assigned in this block rather than
        // inline, and their values come from the c calls in the order these lines run.
        offState = PlatformService.c("off");
        onState = PlatformService.c("on");
        leverOnIdle = PlatformService.c("lever_on_idle");
        leverOffIdle = PlatformService.c("lever_off_idle");
        leverOnToOff = PlatformService.c("lever_on_to_off");
        leverOffToOn = PlatformService.c("lever_off_to_on");
        // From here the results are dropped and the strings are passed to c only for the call
        // itself, so removing a line changes which names c sees and in what order.
        PlatformService.c("springNormal");
        PlatformService.c("spring");
        PlatformService.c("evilnormal");
        PlatformService.c("evilAttck");
        PlatformService.c("scare");
        PlatformService.c("scareBlast");
        PlatformService.c("in");
        PlatformService.c("out");
        PlatformService.c("a");
        PlatformService.c("a_landing");
        PlatformService.c("land");
        PlatformService.c("stand");
        PlatformService.c("l2R");
        PlatformService.c("parachute_idle");
        PlatformService.c("idle");
        PlatformService.c("parachute_landing");
        PlatformService.c("landing");
        // The two mutable fields are set last in the block. Code that reads them after Constants
        // finishes initializing sees these values unless something has reassigned them.
        releaseYear = 2008;
        checksumSeed = 12357;
    }

    // Maps a screen name to its GUI screen id, 0 if unknown
    public static int screenIdFromName(String name) {
        // The tests run in this order and the first fragment found decides, using case-sensitive
        // String.contains; a null name throws NullPointerException here. For example,
        // "mainmenu_shop" contains "menu", so it gets 508 before the shop test is reached.
        if (name.contains("menu")) {
            return 508;
        }
        // Any name with "gameplay" but no "menu" lands here, so "gameplay_help" gets 500 rather
        // than 504 because this test comes first.
        if (name.contains("gameplay")) {
            return 500;
        }
        if (name.contains("help")) {
            return 504;
        }
        // These tests match substrings, not whole names, so "characterSelect" and "character" both
        // give 509.
        if (name.contains("character")) {
            return 509;
        }
        // A name like "survivalOptionPanel" matches here and gets 514, the id whose map list in
        // getMapFileArray includes that panel.
        if (name.contains("survival")) {
            return 514;
        }
        // This id is one that isPurchaseId accepts, along with "goldPurchase" (519) and
        // "cashPurchase" (517); 518, the fourth id that test accepts, is not produced by this
        // method.
        if (name.contains("shop")) {
            return 515;
        }
        // Case matters: "LevelSelect" does not match here, and since it contains no other fragment
        // it returns 0.
        if (name.contains("levelSelect")) {
            return 505;
        }
        // "goldPurchase" gives 519 only if no earlier fragment matches, so "shop_goldPurchase"
        // returns 515 at the shop test.
        if (name.contains("goldPurchase")) {
            return 519;
        }
        if (name.contains("cashPurchase")) {
            return 517;
        }
        if (name.contains("credits")) {
            return 502;
        }
        if (name.contains("story")) {
            return 506;
        }
        // "openCrate" is checked before the select-crate names, so a name holding both, such as
        // "openCrate_selectCrate", gets 525.
        if (name.contains("openCrate")) {
            return 525;
        }
        // The three "selectCrateWith..." tests must stay above the plain "selectCrate" test,
        // because each of those names also contains "selectCrate". Trace: "selectCrateWithRare"
        // fails every earlier test, misses Common and Legendary, matches at Rare and returns 529;
        // with the plain test moved up it would return 526.
        if (name.contains("selectCrateWithCommon")) {
            return 527;
        }
        if (name.contains("selectCrateWithLegendary")) {
            return 528;
        }
        if (name.contains("selectCrateWithRare")) {
            return 529;
        }
        // This is reached only when none of the three tiered names matched, so "selectCrate" alone
        // or "selectCrateWithEpic" gives 526.
        if (name.contains("selectCrate")) {
            return 526;
        }
        // When no fragment is found, including for the empty string, the result is 0, and the
        // GUI_VIEW_INITIAL_SETTINGS lookups return null for 0 since none has a case for it.
        return 0;
    }

    /**
     * Touching any of these four fields initializes the class, which runs all four c calls at once
     * in the order written.
     */
    public static class INTERACTABLE_DOOR {
        public static final int doorCloseAnim = PlatformService.c("close");
        public static final int doorCloseToOpenAnim = PlatformService.c("closeToOpen");
        public static final int doorOpenAnim = PlatformService.c("open");
        public static final int doorOpenClickableAnim = PlatformService.c("openClickable");
    }

    /**
     * Fields with inline initializers run first, then the static block. Within the block, calls
     * whose results go into fields and calls whose results are dropped interleave, so the c calls
     * happen in exactly the textual order.
     */
    public static class Player {

        public static final int heavyGunStandAnim = PlatformService.c("heavyGunStand");
        public static final int standAnim = PlatformService.c("stand");
        public static final int inAirAnim = PlatformService.c("inAir");
        public static final int jumpAnim = PlatformService.c("jump");
        public static final int walkAnim = PlatformService.c("walk");
        public static final int walkReverseAnim = PlatformService.c("walkReverse");
        /**
         * hulkRunAnim and hulkStandAnim are filled from the "specialAttackRun" and
         * "specialAttackStand" strings, so search by string, not by field name, when tracing one
         * to its source.
         */
        public static final int hulkRunAnim = PlatformService.c("specialAttackRun");
        public static final int hulkStandAnim = PlatformService.c("specialAttackStand");
        /**
         * These blank finals are assigned in the static block below, and each must be assigned
         * there exactly once for the class to compile.
         */
        public static final int landAnim;
        public static final int rollAnim;
        public static final int goingInAnim;
        public static final int die;
        public static final int victoryAnim;
        public static final int victoryStandAnim;
        public static final int hurtSmallUpAnim;
        public static final int getUpAnim;
        public static final int hurtBigAnim;
        public static final int leftKickAnim;
        public static final int leftPunchAnim;
        public static final int rightKickAnim;
        public static final int rightPunchAnim;
        public static final int rightLowKickAnim;
        public static final int advancedCombo1Anim;
        public static final int advancedCombo2Anim;
        public static final int advancedCombo3Anim;
        public static final int advancedCombo4Anim;
        public static final int finisherCombo1Anim;
        public static final int finisherCombo2Anim;
        public static final int finisherCombo3Anim;
        public static final int finisherCombo4Anim;
        public static final int finisherCombo5Anim;
        public static final int finisherCombo6Anim;
        public static final int finisherCombo7Anim;
        public static final int attackAnim;
        public static final int attack2Anim;
        public static final int attack3Anim;
        public static final int weaponPickUpAnim;
        public static final int propsPickUpAnim;

        static {
            // This result is dropped, and the call happens before landAnim is assigned. No field
            // keeps the results for walkShoot, propsThrow or the weapon and props stand, run and
            // bat names.
            PlatformService.c("walkShoot");
            landAnim = PlatformService.c("land");
            rollAnim = PlatformService.c("roll");
            goingInAnim = PlatformService.c("goingIn");
            // This field is named die, without the Anim suffix the others carry, and callers refer
            // to it as Player.die.
            die = PlatformService.c("die");
            victoryAnim = PlatformService.c("victory");
            victoryStandAnim = PlatformService.c("victoryStand");
            hurtSmallUpAnim = PlatformService.c("hurtSmallUp");
            getUpAnim = PlatformService.c("getUp");
            hurtBigAnim = PlatformService.c("hurtBig");
            leftKickAnim = PlatformService.c("leftKick");
            leftPunchAnim = PlatformService.c("leftPunch");
            rightKickAnim = PlatformService.c("rightKick");
            rightPunchAnim = PlatformService.c("rightPunch");
            rightLowKickAnim = PlatformService.c("rightLowKick");
            // There are four advanced combos and seven finisher combos, each numbered to match its
            // string; "propsThrow", passed between the two sets, keeps no result.
            advancedCombo1Anim = PlatformService.c("advancedCombo1");
            advancedCombo2Anim = PlatformService.c("advancedCombo2");
            advancedCombo3Anim = PlatformService.c("advancedCombo3");
            advancedCombo4Anim = PlatformService.c("advancedCombo4");
            PlatformService.c("propsThrow");
            finisherCombo1Anim = PlatformService.c("finisherCombo1");
            finisherCombo2Anim = PlatformService.c("finisherCombo2");
            finisherCombo3Anim = PlatformService.c("finisherCombo3");
            finisherCombo4Anim = PlatformService.c("finisherCombo4");
            finisherCombo5Anim = PlatformService.c("finisherCombo5");
            finisherCombo6Anim = PlatformService.c("finisherCombo6");
            finisherCombo7Anim = PlatformService.c("finisherCombo7");
            attackAnim = PlatformService.c("attack");
            attack2Anim = PlatformService.c("attack2");
            attack3Anim = PlatformService.c("attack3");
            PlatformService.c("weaponRun");
            PlatformService.c("weaponStand");
            PlatformService.c("propsStand");
            PlatformService.c("baseballBat");
            weaponPickUpAnim = PlatformService.c("weaponPickUp");
            propsPickUpAnim = PlatformService.c("propsPickUp");
            PlatformService.c("propsRun");
        }
    }

    /**
     * Returns true for the five human range ids (19 to 23, via isHumanRangeId) and for eleven
     * listed ids. The sets overlap with other tests: 316 is also a hit reaction, 318 a power-up,
     * 49 a door event and 4004 a special event, so the order in which a caller checks them decides
     * which branch such an id takes.
     */
    public static boolean isControlId(int id){
        return isHumanRangeId(id) || id == 34 || id == 344 || id == 317 || id == 318 || id == 319 || id == 2001 || id == 2002 || id == 2003 || id == 4004 || id == 49 || id == 316;
    }

    /**
     * Returns false for every id. getInitialSettingsA and getCinematicNodes branch on it, so with
     * this body they take their non-disabled paths.
     */
    public static boolean isDisabledId(int id){
        return false;
    }

    /**
     * Returns true exactly for 515, 517, 518 and 519, the same four ids that share one case in
     * getCinematicNodeArray and getMapFileArray.
     */
    public static boolean isPurchaseId(int id) {
        return id == 515 || id == 519 || id == 517 || id == 518;
    }

    /**
     * Returns true exactly for 4001 through 4004 and for 7000; 4004 also passes isControlId.
     */
    public static boolean isSpecialEventId(int id) {
        return id == 7000 || id == 4003 || id == 4004 || id == 4001 || id == 7000 || id == 4002;
    }

    /**
     * The five single ids are equivalent to the inclusive range 19 to 23, so 18 and 24 return
     * false.
     */
    public static boolean isHumanRangeId(int id) {
        return (id == 19 || id == 20 || id == 21 || id == 22 || id == 23);
    }
    /**
     * Because && binds tighter than ||, this reads as "id from 36 to 39, or id equal to 316": 37
     * and 316 return true, while 40 and 315 return false.
     */
    public static boolean isHitReactionId(int id) {
        return (id >= 36 && id <= 39 || id == 316);
    }
    /**
     * The range is inclusive at both ends, covering nine ids: 300 and 308 pass, 299 and 309 do
     * not.
     */
    public static boolean isEnemyRangeId(int id) {
        return (id >= 300 && id <= 308);
    }

    /**
     * Seven ids in no numeric order; 318 here also satisfies isControlId.
     */
    public static boolean isPowerUpId(int id) {
        return (id == 62 || id == 318 || id == 53 || id == 346 || id == 61 || id == 84 || id == 54);
    }

    /**
     * The contiguous ids 45 to 49 are written out one by one, and 49 also passes isControlId.
     */
    public static boolean isDoorEventId(int id) {
        return (id == 45 || id == 46 || id == 47 || id == 48 || id == 49);
    }

    /**
     * Returns true exactly for 5001 to 5004.
     */
    public static boolean isStoreItemId(int id) {
        return (id == 5001 || id == 5003 || id == 5002 || id == 5004);
    }

    /**
     * This class and the five empty classes after it are declared without static, so creating one
     * needs an enclosing Constants instance. The nested classes below that hold values are all
     * static.
     */
    public class REMOTE_KEYS {
    }

    public class ACHIEVEMENTS_ID {
    }

    public class GUIEvents {
    }

    public class GUIScreenID {
    }

    public class ButtonTypes {

    }

    public class GADGET_IDS{
    }

    /**
     * Eight control animations get inline initializers, the rest come from the static block, and
     * the short alias names at the end copy those fields. Static initializers run in textual
     * order, so the aliases must stay below the block; above it they would read blank finals not
     * yet assigned, which the compiler rejects.
     */
    public static class pauseAnimConstants {
        public static final int controlInAnim = PlatformService.c("control_in");
        public static final int controlOutAnim = PlatformService.c("control_out");
        public static final int controlIdleAnim = PlatformService.c("controlIdle");
        public static final int controlPauseInAnim = PlatformService.c("control_pause_in");
        public static final int controlPauseOutAnim = PlatformService.c("control_pause_out");
        /**
         * The two button-press strings use lower-case "controlbutton" while the fields spell
         * ControlButton; c receives the lower-case text.
         */
        public static final int controlButton1PressAnim = PlatformService.c("controlbutton1Press");
        public static final int controlButton2PressAnim = PlatformService.c("controlbutton2Press");
        public static final int controlChangePositionPressAnim = PlatformService.c("control_changePositionPress");
        /**
         * These fourteen blank finals are each assigned once in the static block below.
         */
        public static final int pauseScreenIdleAnim;
        public static final int pauseExitAnim;
        public static final int pauseScreenIdleAltAnim;
        public static final int resumeClickAnim;
        public static final int countdownAnim;
        public static final int restartClickAnim;
        public static final int exitClickAnim;
        public static final int musicOffAnim;
        public static final int musicOnAnim;
        public static final int soundOffAnim;
        public static final int soundOnAnim;
        public static final int vibrationOffAnim;
        public static final int vibrationOnAnim;
        public static final int settingIdleAnim;

        static {
            // The leaderboard, setting-press and shop button names are passed to c with their
            // results dropped, interleaved with the assigned ones.
            PlatformService.c("leaderButtonIdle");
            PlatformService.c("leaderButtonIdle_achivement_press");
            PlatformService.c("leaderButtonIdle_leaderBoard_press");
            PlatformService.c("leaderButton_off");
            PlatformService.c("leaderButton_on");
            pauseScreenIdleAnim = PlatformService.c("pauseScreenIdle");
            pauseExitAnim = PlatformService.c("pauseExit");
            // This call uses the same name string as pauseScreenIdleAnim two lines up. The alias
            // entered reads this field and idle reads the other, so the two aliases hold the
            // results of two separate c calls on "pauseScreenIdle".
            pauseScreenIdleAltAnim = PlatformService.c("pauseScreenIdle");
            resumeClickAnim = PlatformService.c("resumeClick");
            countdownAnim = PlatformService.c("countdown");
            restartClickAnim = PlatformService.c("restartClick");
            exitClickAnim = PlatformService.c("exitClick");
            PlatformService.c("settingIdle_controls_press");
            PlatformService.c("settingIdle_facebook_press");
            PlatformService.c("settingIdle_feedback_press");
            // Music, sound and vibration each get an off field and an on field, assigned as pairs
            // in that order.
            musicOffAnim = PlatformService.c("music_off");
            musicOnAnim = PlatformService.c("music_on");
            soundOffAnim = PlatformService.c("sound_off");
            soundOnAnim = PlatformService.c("sound_on");
            vibrationOffAnim = PlatformService.c("vibration_off");
            vibrationOnAnim = PlatformService.c("vibration_on");
            PlatformService.c("setting_off");
            PlatformService.c("setting_on");
            settingIdleAnim = PlatformService.c("settingIdle");
            PlatformService.c("shopIdle_bullet_press");
            PlatformService.c("shopIdle_live_press");
            PlatformService.c("shop_on");
            PlatformService.c("shopIdle");
            PlatformService.c("shop_off");
        }

        // The names ScreenPause plays them by.
        public static final int enter = controlPauseInAnim;
        public static final int entered = pauseScreenIdleAltAnim;
        public static final int idle = pauseScreenIdleAnim;
        /**
         * reset takes the pauseExit animation and resume takes the resumeClick one. The alias
         * names differ from the source strings, so follow the field to find which string an alias
         * comes from.
         */
        public static final int reset = pauseExitAnim;
        public static final int resume = resumeClickAnim;
        public static final int countdown = countdownAnim;
        public static final int restart = restartClickAnim;
        public static final int exit = exitClickAnim;
        public static final int musicOff = musicOffAnim;
        public static final int musicOn = musicOnAnim;
        public static final int soundOff = soundOffAnim;
        public static final int soundOn = soundOnAnim;
        public static final int vibrationOff = vibrationOffAnim;
        public static final int vibrationOn = vibrationOnAnim;
        /**
         * settingsIdle, spelled with an s, aliases settingIdleAnim, which comes from the string
         * "settingIdle".
         */
        public static final int settingsIdle = settingIdleAnim;
    }

    /**
     * resumeClickAnim here is a separate field from pauseAnimConstants.resumeClickAnim, filled by
     * its own c call on the same "resumeClick" string when this class initializes.
     */
    public static class gameOverAnimation {
        public static final int levelSelectClickAnim = PlatformService.c("levelSelectClick");
        public static final int levelFailedIdleAnim = PlatformService.c("levelFailedIdle");
        public static final int resumeClickAnim;

        static {
            // "bg" is passed to c with its result dropped, before resumeClickAnim is assigned.
            PlatformService.c("bg");
            resumeClickAnim = PlatformService.c("resumeClick");
        }
    }

    public static class PlayerStorageKeys {
    }

    /**
     * These lookups are keyed by the ints that screenIdFromName returns, and each one gives the
     * caller null for an id it has no entry for.
     */
    public static class GUI_VIEW_INITIAL_SETTINGS{
        /**
         * Returns null for every id, because both the disabled branch and the fall-through return
         * null.
         */
        public static String getInitialSettingsA(int id) {
            if (isDisabledId(id)) {
                return null;
            }
            return null;
        }

        /**
         * Builds no string but returns one of three fixed comma-joined lists, each entry an action
         * word and a node name joined by >. With the disabled check false, only 508 gets a list:
         * six playCinematic entries ending in a characterAnim-prefixed node. Any other id returns
         * null.
         */
        public static String getCinematicNodes(int id) {
            if(isDisabledId(id)){
                // The flag is read at call time, so the chosen list follows the current value of
                // ViewGunAndGadgetSelect.showAllBackPanel. The two lists differ in their three
                // nodes and in their last custom entry.
                if (ViewGunAndGadgetSelect.showAllBackPanel) {
                    return "playCinematic>Cinematic_Node.007,playCinematic>Cinematic_Node.003,playCinematic>Cinematic_Node.004,custom>showAllBackPanel";

                } else {
                    return "playCinematic>Cinematic_Node.005,playCinematic>Cinematic_Node.001,playCinematic>Cinematic_Node.008,custom>triggerGUIEvent";

                }
            }else {
                // This switch has a single case, so ids other than 508 leave it and reach the null
                // return below.
                switch (id) {
                    case 508: {
                        return "playCinematic>s_Cinematic_Node.003,playCinematic>s_Cinematic_Node.001,playCinematic>s_Cinematic_Node.007,playCinematic>s_Cinematic_Node.018,playCinematic>s_Cinematic_Node.020,playCinematic>characterAnim_Cinematic_Node.027";
                    }
                }
            }
            return null;
        }

        /**
         * Returns a fresh array on each call, so a caller may change it without affecting later
         * calls. Some node names appear for more than one id, such as "Cinematic_Node", which is
         * listed for 509 and for the purchase ids.
         */
        public static String[] getCinematicNodeArray(int id) {
            switch (id) {
                case 505: {
                    return new String[]{"levelSelectGUI_Cinematic_Node.017"};
                }
                // 523 has an entry here and in getMapFileArray, but screenIdFromName never returns
                // it, so it is reached only with an id obtained elsewhere.
                case 523: {
                    return new String[]{"cm_Cinematic_Node", "cm_Cinematic_Node.007"};
                }
                // 508 is also the one id with a non-null getCinematicNodes list, whose last entry,
                // like the second one here, names a characterAnim-prefixed node.
                case 508: {
                    return new String[]{"menu_Cinematic_Node.003", "characterAnim_Cinematic_Node.003"};
                }
                case 509: {
                    return new String[]{"Cinematic_Node", "Cinematic_Node.004"};
                }
                case 514: {
                    return new String[]{"survivalOptionPanel_Cinematic_Node.001"};
                }
                // These cases fall through, so the four purchase ids share one list: the same set
                // isPurchaseId accepts.
                case 515:
                case 517:
                case 518:
                case 519: {
                    return new String[]{"Cinematic_Node.003", "Cinematic_Node", "Cinematic_Node.017"};
                }
                // Each crate id from 526 to 529 gets its own single node here, whereas in
                // getMapFileArray all four share one map list; 525 has no case here and gets null.
                case 526:
                    return new String[]{"chest_Cinematic_Node.017"};
                case 527:
                    return new String[]{"chest_Cinematic_Node.001"};
                case 528:
                    return new String[]{"chest_Cinematic_Node.005"};
                case 529:
                    return new String[]{"chest_Cinematic_Node.004"};

                // Ids with no case, including 500, 502, 504, 506, 525 and 0, return null.
                default:
                    return null;
            }
        }

        /**
         * Returns a fresh array of map paths for a screen id. Most entries end in "|GUI", but the
         * last one for 505 and the only one for 524 have no such suffix, so a split on | yields a
         * single part for those.
         */
        public static String[] getMapFileArray(int id) {
            switch (id){
                case 505: {
                    // Five maps, among them the shared Settings and TopPanel maps; both of those
                    // appear in every list here except the ones for 523, 524 and 525.
                    return new String[]{"maps/GUI/LevelSelectGUI/levelSelectGUI.map|GUI", "maps/GUI/Settings/Settings.map|GUI",
                            "maps/GUI/TopPanel/TopPanel.map|GUI", "maps/GUI/loadOutPanel/loadOutPanel.map|GUI",
                            "maps/GUI/LevelSelectScreen/levelSelect.map"};
                }
                case 508: {
                    return new String[]{"maps/GUI/MainScreen/MainScreen.map|GUI", "maps/GUI/Settings/Settings.map|GUI",
                            "maps/GUI/TopPanel/TopPanel.map|GUI", "maps/GUI/characterAnimation/characterAnimation.map|GUI"};
                }
                case 509: {
                    return new String[]{"maps/GUI/CharacterSelect/CharacterSelect.map|GUI",
                            "maps/GUI/Settings/Settings.map|GUI", "maps/GUI/TopPanel/TopPanel.map|GUI"};
                }
                // 514 lists loadOutPanel first, unlike 505 where it comes fourth; the order is the
                // array order as written.
                case 514:
                {
                    // This is the only list that includes the survivalOptionPanel map.
                    return new String[]{"maps/GUI/loadOutPanel/loadOutPanel.map|GUI",
                            "maps/GUI/Settings/Settings.map|GUI",
                            "maps/GUI/survivalOptionPanel/survivalOptionPanel.map|GUI",
                            "maps/GUI/TopPanel/TopPanel.map|GUI"};
                }
                case 515:
                case 517:
                case 518:
                case 519: {
                    // The four purchase ids load the same three maps, with the IAPPurchaseScreen
                    // map last.
                    return new String[]{"maps/GUI/Settings/Settings.map|GUI",
                            "maps/GUI/TopPanel/TopPanel.map|GUI",
                            "maps/GUI/IAPPurchaseScreen/IAPPurchaseScreen.map|GUI"};
                }
                case 523: {
                    return new String[]{"maps/GUI/controlsMapping/controlsMapping.map|GUI"};
                }
                case 524: {
                    return new String[]{"maps/GUI/gunTryMap/gunTryMap.map"};
                }
                // 525 loads only the openCrate map, while 526 to 529 below share the three-map
                // crate list.
                case 525: {
                    return new String[]{"maps/GUI/openCrate/openCrate.map|GUI"};
                }
                case 526:
                case 527:
                case 528:
                case 529: {
                    return new String[]{"maps/GUI/Settings/Settings.map|GUI",
                            "maps/GUI/TopPanel/TopPanel.map|GUI",
                            "maps/GUI/chestScreen/chestScreen.map|GUI"};
                }

                default:
                    return null;
            }
        }
    }

    /**
     * Unlike the other groups, these four fields are not final, so any code can overwrite the
     * values they take when the class initializes.
     */
    public static class GUI_PALLETTE_ANIM {
        public static int entryAnim = PlatformService.c("entry");
        public static int clickedAnim = PlatformService.c("clicked");
        public static int idleAnim = PlatformService.c("idle");
        public static int exitAnim = PlatformService.c("exit");
    }

    /**
     * destroyedAnim, heavyDroneDestroyedAnim and healerDroneDestroyedAnim come from three separate
     * c calls on the same "destroyed" string.
     */
    public static class PlayerDrone {

        public static final int machineGunDroneFlyAnim = PlatformService.c("machineGunDroneFly");
        public static final int machineGunDroneShootAnim = PlatformService.c("machineGunDroneShoot");
        public static final int destroyedAnim = PlatformService.c("destroyed");
        public static final int heavyDroneFlyAnim = PlatformService.c("heavyDroneFly");
        public static final int heavyDroneShootAnim = PlatformService.c("heavyDroneShoot");
        public static final int heavyDroneDestroyedAnim = PlatformService.c("destroyed");
        public static final int healerDroneFlyAnim = PlatformService.c("healerDroneFly");
        public static final int healerDroneShootAnim = PlatformService.c("healerDroneShoot");
        public static final int healerDroneShoot2Anim = PlatformService.c("healerDroneShoot2");
        public static final int healerDroneDestroyedAnim = PlatformService.c("destroyed");


    }

    /**
     * Both fields are initialized before the static block runs, so "inAir" reaches c last.
     */
    public static class DROP_POD {
        public static final int disappearAnim = PlatformService.c("disapear");
        public static final int landAnim = PlatformService.c("land");

        static {
            PlatformService.c("inAir");
        }
    }

    public static class ShopEvents {
    }

    public static class ExternalEvents {
    }

    /**
     * SMASHER has no fields, and its block's c calls run only when SMASHER itself is initialized,
     * not when Constants or a sibling class is.
     */
    public static class SMASHER {
        static {
            PlatformService.c("scifiCrusher_land");
            PlatformService.c("scifiCrusher_stand");
            PlatformService.c("crusher_land");
            PlatformService.c("crusher_stand");
            PlatformService.c("hammer1_land");
            PlatformService.c("hammer1_stand");
            PlatformService.c("hammer2_land");
            PlatformService.c("hammer2_stand");
            PlatformService.c("scifiSpike_land");
            PlatformService.c("scifiSpike_stand");
        }
    }

    /**
     * This is another group with only a block. Several of its strings, such as "die" and "stand",
     * are also passed from Player and other classes, and each class makes its own call.
     */
    public static class ANT_BOSS {
        static {
            PlatformService.c("bombAttack1");
            PlatformService.c("bombAttack2Loop");
            PlatformService.c("die");
            PlatformService.c("jumpBackward");
            PlatformService.c("jumpBackwardInAir");
            PlatformService.c("jumpForward");
            PlatformService.c("landBackward");
            PlatformService.c("landForward");
            PlatformService.c("shoot_1");
            PlatformService.c("shoot_2");
            PlatformService.c("shoot_3");
            PlatformService.c("stand");
            PlatformService.c("standUp");
            PlatformService.c("standUpLand");
            PlatformService.c("standUpRun");
            PlatformService.c("standUpRun_fast");
            PlatformService.c("standUpShoot");
            PlatformService.c("standUpWalk");
            PlatformService.c("standUpWalkShoot");
            PlatformService.c("walkBackward");
            PlatformService.c("walkForward");
        }
    }

    /**
     * Five names, including "destroyed", the string that most groups in this file pass.
     */
    public static class AERIAL_AI {
        static {
            PlatformService.c("bothSpikes");
            PlatformService.c("fly");
            PlatformService.c("leftSpike");
            PlatformService.c("rightSpike");
            PlatformService.c("destroyed");
        }
    }

    /**
     * The underscore-led names come in families: the gun and spawner parts each have destroyed,
     * doorClosed, doorOpen, shoot and stand, and weakspot has destroyed, the two door states and
     * idle. "start" and "_start" are separate strings.
     */
    public static class WALL_MACHINE_BOSS {
        static {
            PlatformService.c("destroyed");
            PlatformService.c("doorClosed");
            PlatformService.c("doorOpen");
            PlatformService.c("door_____reff");
            PlatformService.c("leftToRight");
            PlatformService.c("stand");
            PlatformService.c("stand2");
            PlatformService.c("_gun_destroyed");
            PlatformService.c("_gun_doorClosed");
            PlatformService.c("_gun_doorOpen");
            PlatformService.c("_gun_shoot");
            PlatformService.c("_gun_stand");
            PlatformService.c("_start");
            PlatformService.c("_spwaner_destroyed");
            PlatformService.c("_spwaner_doorClosed");
            PlatformService.c("_spwaner_doorOpen");
            PlatformService.c("_spwaner_shoot");
            PlatformService.c("_spwaner_stand");
            PlatformService.c("weakspot_destroyed");
            PlatformService.c("weakspot_doorClosed");
            PlatformService.c("weakspot_doorOpen");
            PlatformService.c("weakspot_idle");
            PlatformService.c("start");
        }
    }

    /**
     * Each of the four ZODIAC_BOSS_ groups passes "fly" and "formEnter", and all but this one pass
     * "formExit": the same three strings that ZODIAC_BOSS lists below.
     */
    public static class ZODIAC_BOSS_GEMINI {
        static {
            PlatformService.c("fly");
            PlatformService.c("shoot");
            PlatformService.c("shoot1");
            PlatformService.c("formEnter");
            PlatformService.c("destroyed");
        }
    }

    /**
     * Three shot patterns (one arrow, five arrows and multi), with three numbered steps each.
     */
    public static class ZODIAC_BOSS_SAGITTARIUS {
        static {
            PlatformService.c("fly");
            PlatformService.c("1_arrow_shoot_1");
            PlatformService.c("1_arrow_shoot_2");
            PlatformService.c("1_arrow_shoot_3");
            PlatformService.c("5_arrow_shoot_1");
            PlatformService.c("5_arrow_shoot_2");
            PlatformService.c("5_arrow_shoot_3");
            PlatformService.c("multi_arrow_shoot_1");
            PlatformService.c("multi_arrow_shoot_2");
            PlatformService.c("multi_arrow_shoot_3");
            PlatformService.c("formEnter");
            PlatformService.c("formExit");
        }
    }

    public static class ZODIAC_BOSS_SCORPIO {
        static {
            PlatformService.c("fly");
            PlatformService.c("formationAttack");
            PlatformService.c("laserAttack");
            PlatformService.c("defenceOn");
            PlatformService.c("defence");
            PlatformService.c("defenceOff");
            PlatformService.c("defence_formationAttack");
            PlatformService.c("formEnter");
            PlatformService.c("formExit");
        }
    }

    public static class ZODIAC_BOSS_ARIES {
        static {
            PlatformService.c("fly");
            PlatformService.c("flyShoot_1");
            PlatformService.c("flyShoot_2");
            PlatformService.c("flyShoot_3");
            PlatformService.c("ramAttack");
            PlatformService.c("ramAttackEnd");
            PlatformService.c("ramAttackAnticipation");
            PlatformService.c("formEnter");
            PlatformService.c("formExit");
        }
    }

    /**
     * The names run through a vehicle mode, a dino mode and a helicopter mode, with names such as
     * "vehicalMode_DinoMode" between them. Spellings are kept as written, since c receives the
     * exact text.
     */
    public static class KOMODO_BOSS {
        static {
            PlatformService.c("vehicalMode_run");
            PlatformService.c("vehicalMode_airAttack_out");
            PlatformService.c("vehicalMode_airAttack_shoot");
            PlatformService.c("vehicalMode_airAttack_in");
            PlatformService.c("vehicalMode_airAttack_destroyed");
            PlatformService.c("vehicalMode_missileAttack_out");
            PlatformService.c("vehicalMode_missileAttack_idle");
            PlatformService.c("vehicalMode_missileAttack_shoot");
            PlatformService.c("vehicalMode_missileAttack_in");
            PlatformService.c("vehicalMode_missileAttack_destroyed");
            PlatformService.c("vehicalMode_backBody_destroyed");
            PlatformService.c("vehicalMode_DinoMode");
            PlatformService.c("dinoMode_run");
            PlatformService.c("dinoMode_run_bouncingBall_1");
            PlatformService.c("dinoMode_run_bouncingBall_2");
            PlatformService.c("dinoMode_run_bouncingBall_3");
            PlatformService.c("dinoMode_run_g_spiralAttack_2");
            PlatformService.c("dinoMode_run_grenadeShoot_1");
            PlatformService.c("dinoMode_run_grenadeShoot_2");
            PlatformService.c("dinoMode_run_grenadeShoot_3");
            PlatformService.c("dinoMode_helicopterMode");
            PlatformService.c("helicopterMode_fly");
            PlatformService.c("helicopterMode_smallGun_out");
            PlatformService.c("helicopterMode_smallGun_shoot");
            PlatformService.c("helicopterMode_smallGun_in");
            PlatformService.c("helicopterMode_gun_out");
            PlatformService.c("helicopterMode_gun_shoot");
            PlatformService.c("helicopterMode_gun_in");
            PlatformService.c("helicopterMode_laser_out");
            PlatformService.c("helicopterMode_laser_shoot");
            PlatformService.c("helicopterMode_laser_idle");
            PlatformService.c("helicopterMode_laser_in");
            PlatformService.c("destroyed");
        }
    }

    public static class ZODIAC_BOSS {
        static {
            PlatformService.c("fly");
            PlatformService.c("formEnter");
            PlatformService.c("formExit");
        }
    }

    /**
     * Attack names come in numbered parts, some with Loop or Interrupted variants, and every
     * result is dropped.
     */
    public static class GIANT_ROBO {
        static {
            PlatformService.c("anticipatedAttack1");
            PlatformService.c("anticipatedAttack2");
            PlatformService.c("anticipatedAttack3");
            PlatformService.c("chaserAttack1");
            PlatformService.c("chaserAttack2");
            PlatformService.c("chaserAttack2_1");
            PlatformService.c("chaserAttack3");
            PlatformService.c("die");
            PlatformService.c("hpRegenerationPart3");
            PlatformService.c("hpRegerationInterrupted");
            PlatformService.c("hpRegerationPart1");
            PlatformService.c("hpRegerationPart2Loop");
            PlatformService.c("markedMissileAttackPart1");
            PlatformService.c("markedMissileAttackPart3");
            PlatformService.c("markedMissileAttackPart2");
            PlatformService.c("markedMissileAttackPart2StandLoop");
            PlatformService.c("smasherHandPart1");
            PlatformService.c("smasherHandPart3");
            PlatformService.c("smasherHandPart2Loop");
            PlatformService.c("smasherInterrupted");
            PlatformService.c("stand");
            PlatformService.c("takingStance");
            PlatformService.c("walk");
            PlatformService.c("walkShoot1");
            PlatformService.c("walkStand");
            PlatformService.c("walkHurt");
            PlatformService.c("walkGrenadeHurt");
        }
    }

    /**
     * The stand and stund names each come in Left, Right and Both forms, and the walk names pair
     * those same three sides.
     */
    public static class WALL_CRAWLER {
        static {
            PlatformService.c("both_shoot_Plasma_1");
            PlatformService.c("both_shoot_Plasma_2");
            PlatformService.c("both_shoot_Plasma_3");
            PlatformService.c("stand_Left");
            PlatformService.c("stand_Right");
            PlatformService.c("stand_Both");
            PlatformService.c("stund_Left_1");
            PlatformService.c("stund_Left_2");
            PlatformService.c("stund_Left_3");
            PlatformService.c("stund_Right_1");
            PlatformService.c("stund_Right_2");
            PlatformService.c("stund_Right_3");
            PlatformService.c("stund_Both_1");
            PlatformService.c("stund_Both_2");
            PlatformService.c("stund_Both_3");
            PlatformService.c("walk_Both_Left");
            PlatformService.c("walk_Both_Right");
            PlatformService.c("walk_Left_Both");
            PlatformService.c("walk_Right_Both");
            PlatformService.c("walk_Left");
            PlatformService.c("walk_Right");
            PlatformService.c("destroy");
        }
    }

    public static class CRAWLER {
        static {
            PlatformService.c("walk");
            PlatformService.c("fireBallShoot1");
            PlatformService.c("fireBallShoot2");
            PlatformService.c("fireBallShoot3");
            PlatformService.c("multipleStrightShoot1");
            PlatformService.c("multipleStrightShoot2");
            PlatformService.c("multipleStrightShoot3");
            PlatformService.c("spwanerShoot1");
            PlatformService.c("spwanerShoot2");
            PlatformService.c("spwanerShoot3");
            PlatformService.c("destroyed");
            PlatformService.c("stand");
            PlatformService.c("walkToStand");
            PlatformService.c("fly");
            PlatformService.c("fly2");
            PlatformService.c("fly3");
            PlatformService.c("distroyed");
        }
    }

    public static class DANCING_BOT {
        static {
            PlatformService.c("_2stand");
            PlatformService.c("_1roll");
            PlatformService.c("_2open");
            PlatformService.c("_destroyed");
        }
    }

    public static class MOTHER_TANK {
        static {
            PlatformService.c("shoot");
            PlatformService.c("spawner");
            PlatformService.c("stand");
            PlatformService.c("walkBackward");
            PlatformService.c("walkForward");
            PlatformService.c("destroyed");
        }
    }

    /**
     * Nine fields, three per tier (common, legendary, rare), for about-to-open, idle and open. The
     * strings do not follow one pattern, as "aboutToOpenCom" and "openlegendary" show, so copy
     * them exactly when adding a tier.
     */
    public static class LOOT_CRATE {
        public static final int aboutToOpenCommonAnim = PlatformService.c("aboutToOpenCom");
        public static final int aboutToOpenLegendaryAnim = PlatformService.c("aboutToOpenLegendary");
        public static final int aboutToOpenRareAnim = PlatformService.c("aboutToOpenRare");
        public static final int idleCommonAnim = PlatformService.c("idleCom");
        public static final int idleLegendaryAnim = PlatformService.c("idleLegendary");
        public static final int idleRareAnim = PlatformService.c("idleRare");
        public static final int openCommonAnim = PlatformService.c("openCommon");
        public static final int openLegendaryAnim = PlatformService.c("openlegendary");
        public static final int openRareAnim = PlatformService.c("openRare");
    }

    public static class LOOT_CARD {
        public static final int lootCardIdleAnim = PlatformService.c("lootCardIdle");
        public static final int lootCardClickAnim = PlatformService.c("lootCardClick");
    }

    public static class NINJA_BOSS {
        static {
            PlatformService.c("comingBack");
            PlatformService.c("teleport");
            PlatformService.c("dashAttackStart");
            PlatformService.c("dashAttackEnd");
            PlatformService.c("dashStand");
            PlatformService.c("dashStunned");
            PlatformService.c("stunnedLoop");
            PlatformService.c("stunnedStand");
            PlatformService.c("jumpAttackPart1");
            PlatformService.c("jumpAttackPart1.1");
            PlatformService.c("jumpAttackPart2");
            PlatformService.c("jumpAttackPart3");
            PlatformService.c("jumpAttackStand");
            PlatformService.c("stand");
            PlatformService.c("walk");
            PlatformService.c("shootStart");
            PlatformService.c("shootstand");
            PlatformService.c("shootLoop");
            PlatformService.c("shootEnd");
            PlatformService.c("die");
        }
    }

    public static class JUM_SEMI_BOSS {
        static {
            PlatformService.c("BigFormJump");
            PlatformService.c("BigFormLand");
            PlatformService.c("BigFormMove");
            PlatformService.c("MedFormMove");
            PlatformService.c("bigFormPunch");
            PlatformService.c("bigFormStand");
            PlatformService.c("medFormJump");
            PlatformService.c("medFormLand");
            PlatformService.c("medFormPunch");
            PlatformService.c("medFormStand");
            PlatformService.c("smallFormJump");
            PlatformService.c("smallFormLand");
            PlatformService.c("smallFormMove");
            PlatformService.c("smallFormStand");
            PlatformService.c("takingBigForm");
            PlatformService.c("takingMedForm");
            PlatformService.c("destroyed");
        }
    }

    public static class BUG_SEMI_BOSS {
        static {
            PlatformService.c("gunChasePart1");
            PlatformService.c("gunChasePart2");
            PlatformService.c("gunChasePart3");
            PlatformService.c("mouthRollingPart1");
            PlatformService.c("mouthRollingPart2");
            PlatformService.c("mouthRollingPart3");
            PlatformService.c("randomShootPart1");
            PlatformService.c("randomShootPart2");
            PlatformService.c("randomShootPart3");
            PlatformService.c("roofPart1");
            PlatformService.c("roofPart2");
            PlatformService.c("roofPart3");
            PlatformService.c("stand");
            PlatformService.c("walk");
            PlatformService.c("destroyed");
            PlatformService.c("destroyed1");
        }
    }

    public static class LASER {
        public static final int slaveAnim = PlatformService.c("slave");
        public static final int masterAnticipationAnim = PlatformService.c("master_anticipation");
        public static final int masterAnim = PlatformService.c("master");
    }

    public static class PLANE_SMASHER {
        static {
            PlatformService.c("destroyed");
            PlatformService.c("fly");
            PlatformService.c("smasherAttact_anticipation");
            PlatformService.c("flip");
        }
    }

    public static class PLANE_BOMB_THROWER {
        static {
            PlatformService.c("_idle");
            PlatformService.c("destroyed");
        }
    }

    /**
     * walkForwardAnim is the one kept result, and its inline initializer runs before the block's
     * "destroyed" and "stand" calls.
     */
    public static class ARMY_TRUCK {

        public static final int walkForwardAnim = PlatformService.c("walkForward");

        static {
            PlatformService.c("destroyed");
            PlatformService.c("stand");
        }
    }

    public static class POLICEJEEP {
        static {
            PlatformService.c("break");
            PlatformService.c("run");
            PlatformService.c("destroyed");
            PlatformService.c("stand");
            PlatformService.c("1goingBack");
            PlatformService.c("2comingFront");
            PlatformService.c("1backCrash");
            PlatformService.c("2frontCrash");
            PlatformService.c("1backLoop");
            PlatformService.c("2frontLoop");
        }
    }

    public static class TRUCK {
        static {
            PlatformService.c("_break");
            PlatformService.c("_run");
            PlatformService.c("_fly");
            PlatformService.c("_destroyed");
            PlatformService.c("_stand");
        }
    }

    /**
     * Several ride-able vehicle groups share a layout: this class, MOTHER_BOT, SUBMARINE_3,
     * SUBMARINE_2 and SMALL_TANK's T1, T3 and T4 sets. Each has fields for playerRide,
     * playerRideToStand and standToPlayerRide, plus flip or hurt fields, and passes a "_enemy"
     * standToPlayerRide variant to c with its result dropped.
     */
    public static class HELICOPTER {
        public static final int hawkAnim = PlatformService.c("_hawk");
        public static final int hawkDestroyedAnim = PlatformService.c("_hawkDestroyed");
        public static final int hawkFlipAnim = PlatformService.c("_hawkFlip");
        public static final int hawkPlayerRideAnim;
        public static final int hawkPlayerRideToStandAnim;
        public static final int hawkStandToPlayerRideAnim;
        public static final int hurtAnim;

        static {
            PlatformService.c("_hawkStandToPlayerRide_enemy");
            hawkPlayerRideAnim = PlatformService.c("_hawkPlayerRide");
            hawkPlayerRideToStandAnim = PlatformService.c("_hawkPlayerRideToStand");
            hawkStandToPlayerRideAnim = PlatformService.c("_hawkStandToPlayerRide");
            PlatformService.c("_hawkShoot");
            PlatformService.c("_hunter");
            PlatformService.c("_hunterdestroyed");
            hurtAnim = PlatformService.c("_hurt");
        }
    }

    public static class MACHINE_GUN {
        public static final int shootAnim = PlatformService.c("shoot");
        public static final int standAnim = PlatformService.c("stand");
    }

    /**
     * "hurt_temp" is passed three times in a row, and each of those calls happens with its result
     * dropped.
     */
    public static class FAT_GUY {
        static {
            PlatformService.c("die_jet");
            PlatformService.c("die_noraml");
            PlatformService.c("die_shock");
            PlatformService.c("die_shock1");
            PlatformService.c("die_shock2");
            PlatformService.c("die_parachute_shock");
            PlatformService.c("die_jet_shock");
            PlatformService.c("die_fire");
            PlatformService.c("die_fire2");
            PlatformService.c("die_fireRun");
            PlatformService.c("die_away");
            PlatformService.c("die_slow");
            PlatformService.c("hurt_temp");
            PlatformService.c("hurt_temp");
            PlatformService.c("hurt_temp");
            PlatformService.c("walk_heavy");
            PlatformService.c("stand_heavy");
            PlatformService.c("shoot_heavy_1");
            PlatformService.c("shoot_heavy_2");
            PlatformService.c("shoot_heavy_3");
            PlatformService.c("walk_multi");
            PlatformService.c("stand_multi");
            PlatformService.c("shoot_multi_1");
            PlatformService.c("shoot_multi_2");
            PlatformService.c("shoot_multi_3");
            PlatformService.c("die_brutal");
            PlatformService.c("die_brutal2");
            PlatformService.c("die_brutal3");
        }
    }

    public static class SENSOR_BOMB {
        static {
            PlatformService.c("sb_idle");
            PlatformService.c("sb_angry");
            PlatformService.c("destroyed");
            PlatformService.c("sb2_idle");
            PlatformService.c("sb2_angry");
        }
    }

    public static class WATER_MINE {
        static {
            PlatformService.c("A_fly");
            PlatformService.c("A_fly2");
            PlatformService.c("A_Blast");
            PlatformService.c("B_fly");
            PlatformService.c("B_fly2");
            PlatformService.c("B_Blast");
        }
    }

    /**
     * This group passes the "1_"-prefixed forms of the three strings that ELECTRIFIED_JELLY_FISH
     * passes below.
     */
    public static class ELECTRIFIED_JELLY_FISH_BIG {
        static {
            PlatformService.c("1_idle");
            PlatformService.c("1_destroyed");
            PlatformService.c("1_spwan");
        }
    }

    public static class ELECTRIFIED_JELLY_FISH {
        static {
            PlatformService.c("idle");
            PlatformService.c("destroyed");
            PlatformService.c("spwan");
        }
    }

    public static class  POWER_UPS{
    }

    /**
     * Seven weapon-suffix fields come first, then the plain and roll jump phases. The upper-case
     * names below copy these fields, and WALK makes its own c call last.
     */
    public static class HUMAN_JUMP {
        public static final int bazookaAnim = PlatformService.c("_bazooka");
        public static final int heavyAnim = PlatformService.c("_heavy");
        public static final int multiAnim = PlatformService.c("_multi");
        public static final int gunAnim = PlatformService.c("_gun");
        public static final int gunShieldAnim = PlatformService.c("_gunShield");
        public static final int knifeShieldAnim = PlatformService.c("_knifeShield");
        public static final int knifeAnim = PlatformService.c("_knife");
        public static final int jumpStartAnim = PlatformService.c("jumpStart");
        public static final int jumpLoopAnim = PlatformService.c("jumpLoop");
        public static final int jumpEndAnim = PlatformService.c("jumpEnd");
        public static final int rollJumpStartAnim = PlatformService.c("rollJumpStart");
        public static final int rollJumpLoopAnim = PlatformService.c("rollJumpLoop");
        public static final int rollJumpEndAnim = PlatformService.c("rollJumpEnd");
        /**
         * This is a second field from the same "jumpLoop" string; JUMP_LOOP below copies
         * jumpLoopAnim, not this one.
         */
        public static final int jumpLoopAltAnim = PlatformService.c("jumpLoop");

        // The names Enemy reads them by: the jump pose per weapon (a chaser holds the multi gun, a
        // pistol the gun, a shield the gun and shield), the plain and the roll jump, and the walk.
        public static final int BAZOOKA = bazookaAnim, CHASER = multiAnim, HEAVY = heavyAnim, PISTOL = gunAnim;
        /**
         * SHIELD takes the "_gunShield" field and KNIFE_SHIELD the "_knifeShield" one. These
         * copies must stay below the fields they read, because static initializers run in textual
         * order and a forward read would not compile.
         */
        public static final int SHIELD = gunShieldAnim, KNIFE = knifeAnim, KNIFE_SHIELD = knifeShieldAnim;
        public static final int JUMP_START = jumpStartAnim, JUMP_LOOP = jumpLoopAnim, JUMP_END = jumpEndAnim;
        public static final int ROLL_START = rollJumpStartAnim, ROLL_LOOP = rollJumpLoopAnim, ROLL_END = rollJumpEndAnim;
        /**
         * This is the only alias with its own c call. "walk" is also passed by Player.walkAnim and
         * by several block-only groups, each class calling separately.
         */
        public static final int WALK = PlatformService.c("walk");
    }

    public static class HUMAN_ON_PARACHUTE {
        static {
            PlatformService.c("parachute_shoot_bazooka_1");
            PlatformService.c("parachute_shoot_bazooka_2");
            PlatformService.c("parachute_shoot_bazooka_3");
            PlatformService.c("parachute_shoot_heavy_1");
            PlatformService.c("parachute_shoot_heavy_2");
            PlatformService.c("parachute_shoot_heavy_3");
            PlatformService.c("die_parachute_brutal");
            PlatformService.c("parachute_shoot_multi_1");
            PlatformService.c("parachute_shoot_multi_2");
            PlatformService.c("parachute_shoot_multi_3");
            PlatformService.c("parachute_shoot_gun_1");
            PlatformService.c("parachute_shoot_gun_2");
            PlatformService.c("parachute_shoot_gun_3");
            PlatformService.c("parachute_grenadeThrow");
            PlatformService.c("parachute_bazooka");
            PlatformService.c("parachute_heavy");
            PlatformService.c("parachute_knife");
            PlatformService.c("parachute_multi");
            PlatformService.c("parachute_gun");
            PlatformService.c("parachute_grenade");
            PlatformService.c("parachute_bombMan_fly");
            PlatformService.c("parachute_bombMan_planting");
            PlatformService.c("parachute_bombMan_plantStart");
            PlatformService.c("die_parachute_shock");
            PlatformService.c("die_jet");
            PlatformService.c("die_jet_shock_land");
            PlatformService.c("die_jet_land");
            PlatformService.c("die_jet_fire");
        }
    }

    public static class PARACHUTE {
        public static final int manualAnim = PlatformService.c("Manual");
        public static final int autoAnim = PlatformService.c("auto");
        public static final int flyAnim = PlatformService.c("fly");
    }

    public static class MOTHER_BOT {
        public static final int shootAnim = PlatformService.c("_shoot");
        public static final int destroyedAnim = PlatformService.c("_destroyed");
        public static final int standAnim = PlatformService.c("_stand");
        public static final int walkAnim = PlatformService.c("_walk");
        public static final int hurtAnim = PlatformService.c("_hurt");
        public static final int playerRideAnim = PlatformService.c("_playerRide");
        public static final int playerRideToStandAnim;
        public static final int standToPlayerRideAnim;
        public static final int walkBackwardAnim;
        public static final int flipAnim;

        static {
            PlatformService.c("_standToPlayerRide_enemy");
            playerRideToStandAnim = PlatformService.c("_playerRideToStand");
            standToPlayerRideAnim = PlatformService.c("_standToPlayerRide");
            walkBackwardAnim = PlatformService.c("_walkBackward");
            flipAnim = PlatformService.c("_flip");
            PlatformService.c("brake");
            PlatformService.c("brake2");
        }
    }

    public static class ROBO_WITH_SHIELD {
        static {
            PlatformService.c("defenceIdle");
            PlatformService.c("defenceOff");
            PlatformService.c("defenceOn");
            PlatformService.c("destroyed");
            PlatformService.c("shoot");
            PlatformService.c("stand");
            PlatformService.c("stand_handStromp");
            PlatformService.c("handStromp");
            PlatformService.c("walk");
            PlatformService.c("walk_handStromp");
        }
    }

    public static class SMALL_BUG_BOT {
        static {
            PlatformService.c("bot_1_walk");
            PlatformService.c("bot_2_jump");
            PlatformService.c("destroyed");
            PlatformService.c("bot_2_jump_start");
            PlatformService.c("bot_2_jump_loop");
            PlatformService.c("bot_2_jump_end");
        }
    }

    /**
     * Same field names and call order as SUBMARINE_2 below. The two classes make separate c calls
     * on identical strings, so each holds its own results.
     */
    public static class SUBMARINE_3 {
        public static final int idleAnim = PlatformService.c("_idle");
        public static final int shootAnim = PlatformService.c("_shoot");
        public static final int destroyedAnim = PlatformService.c("_destroyed");
        public static final int playerRideAnim;
        public static final int hurtAnim;
        public static final int playerRideToStandAnim;
        public static final int standToPlayerRideAnim;
        public static final int flipAnim;

        static {
            PlatformService.c("_standToPlayerRide_enemy");
            playerRideAnim = PlatformService.c("_playerRide");
            hurtAnim = PlatformService.c("_hurt");
            playerRideToStandAnim = PlatformService.c("_playerRideToStand");
            standToPlayerRideAnim = PlatformService.c("_standToPlayerRide");
            flipAnim = PlatformService.c("_flip");
        }
    }

    public static class SUBMARINE_2 {
        public static final int idleAnim = PlatformService.c("_idle");
        public static final int shootAnim = PlatformService.c("_shoot");
        public static final int destroyedAnim = PlatformService.c("_destroyed");
        public static final int playerRideAnim;
        public static final int hurtAnim;
        public static final int playerRideToStandAnim;
        public static final int standToPlayerRideAnim;
        public static final int flipAnim;

        static {
            PlatformService.c("_standToPlayerRide_enemy");
            playerRideAnim = PlatformService.c("_playerRide");
            hurtAnim = PlatformService.c("_hurt");
            playerRideToStandAnim = PlatformService.c("_playerRideToStand");
            standToPlayerRideAnim = PlatformService.c("_standToPlayerRide");
            flipAnim = PlatformService.c("_flip");
        }
    }

    /**
     * Passes the same first three strings as the two classes above plus "_flip", but no fields
     * keep the results.
     */
    public static class SUBMARINE_1 {
        static {
            PlatformService.c("_idle");
            PlatformService.c("_shoot");
            PlatformService.c("_destroyed");
            PlatformService.c("_flip");
        }
    }

    public static class SEMI_BOSS_MOTHER_SPAWNER {
        static {
            PlatformService.c("fly");
            PlatformService.c("spwan");
            PlatformService.c("destroyed");
        }
    }

    public static class FLYING_BOT_2 {
        static {
            PlatformService.c("fly");
            PlatformService.c("shoot");
            PlatformService.c("destroyed");
        }
    }

    public static class FLYING_BOT {
        static {
            PlatformService.c("b1_flyIdle");
            PlatformService.c("b1_shoot");
            PlatformService.c("destroyed");
        }
    }

    public static class WALL_TURRET {
        static {
            PlatformService.c("_stand");
            PlatformService.c("_multiShoot");
            PlatformService.c("_destroyed");
            PlatformService.c("stand");
            PlatformService.c("bigShoot");
            PlatformService.c("destroyed");
        }
    }

    public static class HUMAN_BIKE {
        static {
            PlatformService.c("bike");
            PlatformService.c("bikeDestroyed");
        }
    }

    public static class HUMAN_TURRET {
        static {
            PlatformService.c("cannonIdle");
            PlatformService.c("cannonShoot");
            PlatformService.c("cannonShootOut");
            PlatformService.c("cannonShootIn");
            PlatformService.c("connonDie");
            PlatformService.c("gunIdle");
            PlatformService.c("gunShoot");
            PlatformService.c("gunShootOut");
            PlatformService.c("gunShootIn");
            PlatformService.c("connonDieBrutal");
            PlatformService.c("gunDie");
        }
    }

    public static class HUMAN_SWIMING {
        static {
            // "swim_grenade" and "swim_grenadeThrow" are passed more than once, and each repeat is
            // its own c call.
            PlatformService.c("swim_gun");
            PlatformService.c("swim_heavy");
            PlatformService.c("swim_knife");
            PlatformService.c("swim_multi");
            PlatformService.c("swim_bazooka");
            PlatformService.c("swim_grenade");
            PlatformService.c("swim_idle_heavy");
            PlatformService.c("swim_idle_gun");
            PlatformService.c("swim_idle_knife");
            PlatformService.c("swim_idle_multi");
            PlatformService.c("swim_idle_bazooka");
            PlatformService.c("swim_grenade");
            PlatformService.c("swim_idle_shoot_gun_1");
            PlatformService.c("swim_idle_shoot_gun_2");
            PlatformService.c("swim_idle_shoot_gun_3");
            PlatformService.c("swim_idle_shoot_heavy_1");
            PlatformService.c("swim_idle_shoot_heavy_2");
            PlatformService.c("swim_idle_shoot_heavy_3");
            PlatformService.c("swim_idle_shoot_multi_1");
            PlatformService.c("swim_idle_shoot_multi_2");
            PlatformService.c("swim_idle_shoot_multi_3");
            PlatformService.c("swim_idle_shoot_bazooka_1");
            PlatformService.c("swim_idle_shoot_bazooka_2");
            PlatformService.c("swim_idle_shoot_bazooka_3");
            PlatformService.c("swim_grenadeThrow");
            PlatformService.c("swim_grenadeThrow");
            PlatformService.c("swim_grenadeThrow");
            PlatformService.c("swim_idle_shoot_knife");
            PlatformService.c("die_swim");
            PlatformService.c("brutal_die");
        }
    }

    public static class BIG_GUY {
        static {
            PlatformService.c("die_jet");
            PlatformService.c("die_normal");
            PlatformService.c("die_brutal");
            PlatformService.c("die_brutal2");
            PlatformService.c("die_brutal3");
            PlatformService.c("die_shock");
            PlatformService.c("die_shock1");
            PlatformService.c("die_shock2");
            PlatformService.c("die_parachute_shock");
            PlatformService.c("die_jet_shock");
            PlatformService.c("die_fireRun");
            PlatformService.c("die_fire");
            PlatformService.c("die_fire2");
            PlatformService.c("die_away");
            PlatformService.c("die_slow");
            PlatformService.c("hurt");
            PlatformService.c("hurt2");
            PlatformService.c("hurt2");
            PlatformService.c("stand");
            PlatformService.c("walk_heavy");
            PlatformService.c("stand_heavy");
            PlatformService.c("shoot_heavy_1");
            PlatformService.c("shoot_heavy_2");
            PlatformService.c("shoot_heavy_3");
            PlatformService.c("walk_bazooka");
            PlatformService.c("stand_bazooka");
            PlatformService.c("shoot_bazooka_1");
            PlatformService.c("shoot_bazooka_2");
            PlatformService.c("shoot_bazooka_3");
            PlatformService.c("walk_multi");
            PlatformService.c("stand_multi");
            PlatformService.c("shoot_multi_1");
            PlatformService.c("shoot_multi_2");
            PlatformService.c("shoot_multi_3");
        }
    }

    /**
     * T1, T3 and T4 each get run, stand, shoot, hurt, ride and flip fields, while the T2 and T5
     * names are passed to c without fields, and destroyedAnim is shared by the whole class. T4
     * assigns hurt before shoot, the reverse of T1 and T3.
     */
    public static class SMALL_TANK {
        public static final int t1RunForwardAnim = PlatformService.c("T1_runForward");
        public static final int t1RunBackwardAnim = PlatformService.c("T1_runBackward");
        public static final int t1StandAnim = PlatformService.c("T1_stand");
        public static final int t1ShootAnim = PlatformService.c("T1_shoot");
        public static final int t1HurtAnim = PlatformService.c("T1_hurt");
        public static final int t1PlayerRideAnim;
        public static final int t1PlayerRideToStandAnim;
        public static final int t1StandToPlayerRideAnim;
        public static final int t1FlipAnim;
        public static final int t3RunForwardAnim;
        public static final int t3RunBackwardAnim;
        public static final int t3StandAnim;
        public static final int t3ShootAnim;
        public static final int t3HurtAnim;
        public static final int t3PlayerRideAnim;
        public static final int t3PlayerRideToStandAnim;
        public static final int t3StandToPlayerRideAnim;
        public static final int t3FlipAnim;
        public static final int t4RunForwardAnim;
        public static final int t4RunBackwardAnim;
        public static final int t4StandAnim;
        public static final int t4HurtAnim;
        public static final int t4ShootAnim;
        public static final int t4PlayerRideAnim;
        public static final int t4PlayerRideToStandAnim;
        public static final int t4StandToPlayerRideAnim;
        public static final int t4FlipAnim;
        public static final int destroyedAnim;

        static {
            PlatformService.c("T1_standToPlayerRide_enemy");
            t1PlayerRideAnim = PlatformService.c("T1_playerRide");
            t1PlayerRideToStandAnim = PlatformService.c("T1_playerRideToStand");
            t1StandToPlayerRideAnim = PlatformService.c("T1_standToPlayerRide");
            t1FlipAnim = PlatformService.c("T1_flip");
            PlatformService.c("T2_runForward");
            PlatformService.c("T2_stand");
            PlatformService.c("T2_shoot");
            PlatformService.c("T2_flip");
            t3RunForwardAnim = PlatformService.c("T3_runForward");
            t3RunBackwardAnim = PlatformService.c("T3_runBackward");
            t3StandAnim = PlatformService.c("T3_stand");
            t3ShootAnim = PlatformService.c("T3_shoot");
            t3HurtAnim = PlatformService.c("T3_hurt");
            t3PlayerRideAnim = PlatformService.c("T3_playerRide");
            PlatformService.c("T3_standToPlayerRide_enemy");
            t3PlayerRideToStandAnim = PlatformService.c("T3_playerRideToStand");
            t3StandToPlayerRideAnim = PlatformService.c("T3_standToPlayerRide");
            t3FlipAnim = PlatformService.c("T3_flip");
            t4RunForwardAnim = PlatformService.c("T4_runForward");
            t4RunBackwardAnim = PlatformService.c("T4_runBackward");
            t4StandAnim = PlatformService.c("T4_stand");
            t4HurtAnim = PlatformService.c("T4_hurt");
            t4ShootAnim = PlatformService.c("T4_shoot");
            t4PlayerRideAnim = PlatformService.c("T4_playerRide");
            PlatformService.c("T4_standToPlayerRide_enemy");
            t4PlayerRideToStandAnim = PlatformService.c("T4_playerRideToStand");
            t4StandToPlayerRideAnim = PlatformService.c("T4_standToPlayerRide");
            t4FlipAnim = PlatformService.c("T4_flip");
            PlatformService.c("T5_runForward");
            PlatformService.c("T5_stand");
            PlatformService.c("T5_shoot_machineGun_start");
            PlatformService.c("T5_shoot_machineGun");
            PlatformService.c("T5_shoot_machineGun_stop");
            PlatformService.c("T5_shoot_chaser");
            PlatformService.c("T5_flip");
            destroyedAnim = PlatformService.c("destroyed");
            PlatformService.c("T5_shoot_airTarget");
        }
    }

    public static class CAM_SHAKE {
        static {
            PlatformService.c("camShakeSmall");
            PlatformService.c("camShakePlayerHurt");
            PlatformService.c("camShakeTiny");
            PlatformService.c("camShakeVeryTiny");
            PlatformService.c("camShakeVeryVeryTiny");
            PlatformService.c("camShakeMedium");
        }
    }

    public static class SMALL_GUY {
        static {
            PlatformService.c("die");
            PlatformService.c("die_jet");
            PlatformService.c("die");
            PlatformService.c("die_shock");
            PlatformService.c("die_shock1");
            PlatformService.c("die_shock2");
            PlatformService.c("die_parachute_shock");
            PlatformService.c("die_jet_shock");
            PlatformService.c("die_fire");
            PlatformService.c("die_fire2");
            PlatformService.c("die_fire_run");
            PlatformService.c("die");
            PlatformService.c("hurt");
            PlatformService.c("hurt2");
            PlatformService.c("hurt3");
            PlatformService.c("walk");
            PlatformService.c("grenadeThrow");
            PlatformService.c("stand");
            PlatformService.c("stand_knife");
            PlatformService.c("stand_sit_shoot");
            PlatformService.c("walk_shield_gun");
            PlatformService.c("stand_shield_Gun");
            PlatformService.c("hurt_shield");
            PlatformService.c("stand_shield_bullet touch");
            PlatformService.c("shoot_shield_gun_1");
            PlatformService.c("shoot_shield_gun_2");
            PlatformService.c("shoot_shield_gun_3");
            PlatformService.c("shoot_gun_1");
            PlatformService.c("shoot_gun_2");
            PlatformService.c("shoot_gun_3");
            PlatformService.c("stand_gun");
            PlatformService.c("walk_gun");
            PlatformService.c("walk_Knife");
            PlatformService.c("shoot_knife");
            PlatformService.c("walk_heavy");
            PlatformService.c("stand_heavy");
            PlatformService.c("shoot_heavy_1");
            PlatformService.c("shoot_heavy_2");
            PlatformService.c("shoot_heavy_3");
            PlatformService.c("walk_shield_knife");
            PlatformService.c("stand_shield_kinfe");
            PlatformService.c("shoot_shield_Knife");
            PlatformService.c("shoot_multi_1");
            PlatformService.c("shoot_multi_2");
            PlatformService.c("shoot_multi_3");
            PlatformService.c("die_brutal");
            PlatformService.c("die_brutal2");
            PlatformService.c("die_brutal3");
        }
    }

    public static class WATCH {
        static {
            PlatformService.c("player");
            PlatformService.c("smallGuy");
        }
    }

    /**
     * Twelve fields, one per banner string, followed by the HUDWaveInfo aliases. The aliases must
     * stay after these fields for the same initialization-order reason as in pauseAnimConstants.
     */
    public static class HUD_WAVE_COUNT {
        public static final int waveSmallAnim = PlatformService.c("_wave_small");
        public static final int waveInSmallAnim = PlatformService.c("_wave_in_small");
        public static final int waveOutSmallAnim = PlatformService.c("_wave_out_small");
        public static final int nextWaveAnim = PlatformService.c("_next_wave");
        public static final int nextWaveInAnim = PlatformService.c("_next_wave_in");
        public static final int nextWaveOutAnim = PlatformService.c("_next_wave_out");
        public static final int waveCompleteAnim = PlatformService.c("_wave complete");
        public static final int waveCompleteInAnim = PlatformService.c("_wave complete_in");
        public static final int waveCompleteOutAnim = PlatformService.c("_wave complete_out");
        public static final int waveAnim = PlatformService.c("_wave");
        public static final int waveInAnim = PlatformService.c("_wave_in");
        public static final int waveOutAnim = PlatformService.c("_wave_out");

        // The names HUDWaveInfo plays them by: the big banner (in, hold, out), the small counter
        // (in, idle), then at the end the small counter out, "wave complete" (in, hold, out),
        // "next wave" (in, idle) and its out, which starts the next wave.
        public static final int WAVE_ENTER = waveInAnim;
        /**
         * The banner's hold step uses "_wave", and the next alias, WAVE_COUNT_ENTER, takes
         * "_wave_out", so the counter's entry plays the big banner's out animation.
         */
        public static final int WAVE_ENTER_HOLD = waveAnim;
        public static final int WAVE_COUNT_ENTER = waveOutAnim;
        /**
         * WAVE_COUNT_HOLD takes "_wave_in_small" and WAVE_IDLE takes "_wave_small", giving the
         * counter's in and idle.
         */
        public static final int WAVE_COUNT_HOLD = waveInSmallAnim;
        public static final int WAVE_IDLE = waveSmallAnim;
        /**
         * WAVE_EXIT takes "_wave_out_small", and WAVE_EXIT_HOLD then takes the "_wave complete_in"
         * string, so these alias names and the strings behind them do not line up one to one.
         */
        public static final int WAVE_EXIT = waveOutSmallAnim;
        public static final int WAVE_EXIT_HOLD = waveCompleteInAnim;
        /**
         * WAVE_CLEAR_ENTER takes the "_wave complete" hold and WAVE_CLEAR_HOLD takes "_wave
         * complete_out"; the space inside these strings is part of the name c receives.
         */
        public static final int WAVE_CLEAR_ENTER = waveCompleteAnim;
        public static final int WAVE_CLEAR_HOLD = waveCompleteOutAnim;
        /**
         * The next-wave trio: the in, the idle "_next_wave", and NEXT_WAVE on "_next_wave_out".
         */
        public static final int WAVE_RESULT_ENTER = nextWaveInAnim;
        public static final int WAVE_RESULT_IDLE = nextWaveAnim;
        public static final int NEXT_WAVE = nextWaveOutAnim;
    }

    public static class RUNNING_BOMB {
        static {
            PlatformService.c("run1");
            PlatformService.c("run");
            PlatformService.c("die");
        }
    }

    public static class PLAYER_CONFIG {
    }

    /**
     * soundGroupId is not final. It is 0 until this class initializes, the block then sets it, and
     * any code may change it afterwards; the six audio paths before it are passed to c with their
     * results dropped.
     */
    public static class SOUND {
        public static int soundGroupId;

        static {
            PlatformService.c("audio/gui/appreciation/awesome");
            PlatformService.c("audio/gui/appreciation/epic");
            PlatformService.c("audio/gui/appreciation/flawless");
            PlatformService.c("audio/gui/appreciation/perfect");
            PlatformService.c("audio/gui/appreciation/incredible");
            PlatformService.c("audio/gui/appreciation/welldone");
            soundGroupId = 333;
        }
    }

    public static class ConfigConstants {

    }


    /**
     * Thirteen fields are kept from a much longer list. The rest of the bullet names are passed to
     * c with their results dropped, all in the written order.
     */
    public static class BulletState {
        public static final int enemyBullet02State;
        public static final int hoverBoardState;
        public static final int airstrikeState1;
        public static final int airstrikeState2;
        public static final int airstrikeState3;
        public static final int airstrikeLandState;
        public static final int airstrikeState2_1;
        public static final int targetlockState;
        public static final int airstrikeState2_3;
        public static final int spikyBallState;
        public static final int playerMgDroneState;
        public static final int playerMachineGun11State;
        public static final int machineGunBulletState;

        static {
            PlatformService.c("enemyChaser");
            PlatformService.c("enemyGrenade");
            enemyBullet02State = PlatformService.c("enemyBullet02");
            PlatformService.c("energyBall110");
            PlatformService.c("cannonBall");
            hoverBoardState = PlatformService.c("hoverBoard");
            // The three airstrikeState fields read "airStrike1.1" to "airStrike1.3", but
            // airstrikeState2_1 reads "airStrike2_CR" and airstrikeState2_3 reads "airStrike2.3",
            // so a field's suffix does not always echo its string.
            airstrikeState1 = PlatformService.c("airStrike1.1");
            airstrikeState2 = PlatformService.c("airStrike1.2");
            airstrikeState3 = PlatformService.c("airStrike1.3");
            PlatformService.c("playerBouncingBullet_idle");
            PlatformService.c("playerBouncingBullet");
            PlatformService.c("playerBouncingBullet_idle_CR");
            PlatformService.c("playerBouncingBullet_CR");
            airstrikeLandState = PlatformService.c("airStrikeLand");
            airstrikeState2_1 = PlatformService.c("airStrike2_CR");
            targetlockState = PlatformService.c("targetLock");
            PlatformService.c("targetMarker_start");
            PlatformService.c("targetMarker_loop");
            PlatformService.c("weakSpot");
            PlatformService.c("weakSpotIdle");
            airstrikeState2_3 = PlatformService.c("airStrike2.3");
            PlatformService.c("scifiBullet6_1");
            PlatformService.c("enemyBullet02.1");
            PlatformService.c("helicopter1_bullet");
            PlatformService.c("enemyGrenade4");
            PlatformService.c("giantRobo_fireBall");
            PlatformService.c("enemyGrenade2");
            PlatformService.c("enemyGrenadeHelicopter");
            PlatformService.c("enemyGrenade3");
            PlatformService.c("scifiBullet19");
            PlatformService.c("rocket2");
            PlatformService.c("wreakBall");
            spikyBallState = PlatformService.c("spikyBall");
            playerMgDroneState = PlatformService.c("playerMgDrone");
            PlatformService.c("scifiBullet9_1");
            PlatformService.c("scifiBullet9_2");
            PlatformService.c("scifiBullet10.1");
            PlatformService.c("scifiBullet11_1");
            PlatformService.c("rocket3");
            PlatformService.c("rocket_T5");
            PlatformService.c("rocket4");
            PlatformService.c("rocket5");
            PlatformService.c("rocket6");
            PlatformService.c("rocket7");
            PlatformService.c("rocket8");
            PlatformService.c("rocket10");
            PlatformService.c("rocket12");
            PlatformService.c("rocket15");
            PlatformService.c("rocket16");
            PlatformService.c("CE_comodo");
            PlatformService.c("humanTurret_bullet");
            PlatformService.c("submarine1_bullet");
            PlatformService.c("submarine2_bullet");
            PlatformService.c("scifiBullet21");
            playerMachineGun11State = PlatformService.c("playerMachineGun11");
            PlatformService.c("mother tank_bullet");
            PlatformService.c("rocket14");
            PlatformService.c("rocket11_ninja");
            PlatformService.c("smallGuy_enemyBullet5");
            PlatformService.c("energyBall116");
            PlatformService.c("energyBall118");
            PlatformService.c("energyBall117");
            PlatformService.c("spaceGrabberBullet_drop");
            PlatformService.c("spaceGrabberBullet");
            PlatformService.c("shipBoss_bullet");
            PlatformService.c("rocket8_bazooka");
            // The hyphen in "machineGun-bullet" is part of the string, and this is the last field
            // the block assigns.
            machineGunBulletState = PlatformService.c("machineGun-bullet");
            PlatformService.c("playerMachineGun");
            PlatformService.c("playerMachineGun3");
            PlatformService.c("droneMachineGun");
            PlatformService.c("playerMachineGun_impact3");
            PlatformService.c("playerHammerGunBullet");
            PlatformService.c("rocket16_water");
            PlatformService.c("wave_small");
            PlatformService.c("wave_medium");
            PlatformService.c("wave_big");
        }
    }

    public static class Bullet{
    }

    public static class Gun{
        public static class ID{
        }
        public static class Capacity{
        }
        public static class Name{
        }
        public static class Type{
        }
    }

    /**
     * tutorialLoopAnim is the one kept result, taken from "loop" between the "start" and "end"
     * calls.
     */
    public static class TUTORIAL {
         public static final int tutorialLoopAnim;

         static {
             PlatformService.c("start");
             tutorialLoopAnim = PlatformService.c("loop");
             PlatformService.c("end");
             PlatformService.c("airStrike");
             PlatformService.c("customControl");
             PlatformService.c("gun_switching");
             PlatformService.c("jumpToLowerPlatform");
             PlatformService.c("switchActivation");
             PlatformService.c("tankEntry");
             PlatformService.c("tankExit");
             PlatformService.c("explosive");
             PlatformService.c("drone");
         }
    }

    public static class EXPLOSIVE_OBJECT {
         public static final int idleAnim = PlatformService.c("idle");

         public static final int blastAnim = PlatformService.c("blast");

         public static final int afterDieAnim = PlatformService.c("afterDie");


    }

    public static class AIR_STRIKER {

        public static final int flyAnim = PlatformService.c("fly");

    }

    public static class PATH {
    }

    public static class SHOW_HP_BAR {
        public static final int smallHpBarAnim = PlatformService.c("small");
        public static final int bigHpBarAnim = PlatformService.c("big");
        public static final int bigLeftHpBarAnim = PlatformService.c("bigLeft");
    }

    /**
     * bombIdleAnim comes from "idle", the same string that GUI_PALLETTE_ANIM.idleAnim and
     * EXPLOSIVE_OBJECT.idleAnim use, each through its own c call.
     */
    public static class BOMB {
        public static final int blinkAnim = PlatformService.c("blink");
        public static final int blinkLoopAnim = PlatformService.c("blink_loop");
        public static final int destroyedAnim = PlatformService.c("destroyed");
        public static final int bombIdleAnim = PlatformService.c("idle");
        public static final int bombDefusedAnim = PlatformService.c("bombDefused");
    }

    public static class SNIPER_MARKER {
    }

    public static class SlowMotion{
    }

    public static class ParticleEffect {
    }

    public static class ObjectID {

    }

    public static class Analytics {
        // Logs the event with the current level and currency attached
        public static void sendEvent(String event) {
            // Each call builds its own map, holding two entries: level and currency.
            Map<String, Object> attributes = new HashMap<>();
            // Both values are read at send time: the id of the level LevelInfo reports as current,
            // and the coin count ScoreManager holds. An event sent after a level change therefore
            // carries the new level.
            attributes.put("level", LevelInfo.getCurrentLevel().getId());
            attributes.put("currency", ScoreManager.getCoins());
            // Hands the event name and the map to the analytics object on GameGDX.instance; the
            // method returns nothing and does not check the event string.
            GameGDX.instance.analytics.logEvent(event, attributes);
        }
    }

    /**
     * Five letter sets (a, b, c, d and f) each get break, idle, landing and respawn fields,
     * followed by the aliases PlatformCollapsing reads. There is no e set, and the E_ aliases read
     * the a fields.
     */
    public static class CollapsingPlatform {
        public static final int aBreakAnim = PlatformService.c("a_break");
        public static final int aAnim = PlatformService.c("a");
        public static final int aLandingAnim = PlatformService.c("a_landing");
        public static final int aRespawnAnim = PlatformService.c("a_respawn");
        public static final int bBreakAnim = PlatformService.c("b_break");
        public static final int bAnim = PlatformService.c("b");
        public static final int bLandingAnim = PlatformService.c("b_landing");
        public static final int bRespawnAnim = PlatformService.c("b_respawn");
        public static final int cBreakAnim = PlatformService.c("c_break");
        public static final int cAnim = PlatformService.c("c");
        public static final int cLandingAnim = PlatformService.c("c_landing");
        public static final int cRespawnAnim = PlatformService.c("c_respawn");
        public static final int dBreakAnim = PlatformService.c("d_break");
        public static final int dAnim = PlatformService.c("d");
        public static final int dLandingAnim = PlatformService.c("d_landing");
        public static final int dRespawnAnim = PlatformService.c("d_respawn");
        public static final int fBreakAnim = PlatformService.c("f_break");
        public static final int fAnim = PlatformService.c("f");
        public static final int fLandingAnim = PlatformService.c("f_landing");
        public static final int fRespawnAnim = PlatformService.c("f_respawn");

        // The names PlatformCollapsing picks its four states by, one letter set per theme (glass a,
        // city b, rocky c, control room d, any other f): the idle pose it collapses from, the
        // break it plays when the collapse timer ends, the landing, and the respawn.
        public static final int E_COLLAPSING = aAnim, E_INTACT = aBreakAnim, E_BROKEN = aLandingAnim, E_FALLEN = aRespawnAnim;
        /**
         * Each alias row maps the same way: COLLAPSING takes the bare letter, INTACT the _break
         * string, BROKEN the _landing string and FALLEN the _respawn string. A new theme needs its
         * four fields declared above its row.
         */
        public static final int C_COLLAPSING = bAnim, C_INTACT = bBreakAnim, C_BROKEN = bLandingAnim, C_FALLEN = bRespawnAnim;
        public static final int GT_COLLAPSING = cAnim, GT_INTACT = cBreakAnim, GT_BROKEN = cLandingAnim, GT_FALLEN = cRespawnAnim;
        public static final int CR_COLLAPSING = dAnim, CR_INTACT = dBreakAnim, CR_BROKEN = dLandingAnim, CR_FALLEN = dRespawnAnim;
        public static final int DEFAULT_COLLAPSING = fAnim, DEFAULT_INTACT = fBreakAnim, DEFAULT_BROKEN = fLandingAnim, DEFAULT_FALLEN = fRespawnAnim;
    }

    public static class Input {

    }

    /**
     * Eleven constants. ordinal() and values() follow this declaration order, so inserting a
     * constant in the middle shifts the ordinal of every later constant and changes anything that
     * stored ordinals.
     */
    public enum PlatformType{
        PLATFORM_CANDY,
        PLATFORM_EGG,
        PLATFORM_FOREST,
        PLATFORM_PIRATE,
        PLATFORM_ISLAND,
        PLATFORM_RAFT,
        PLATFORM_WITCH,
        PLATFORM_DEAD,
        PLATFORM_SPEECH,
        PLATFORM_WILDWEST,
        PLATFORM_MUSHROOM
    }
}
