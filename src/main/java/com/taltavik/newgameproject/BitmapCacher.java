/*
 * Caches the game's shared art in public static fields: bitmaps, sprite-frame arrays, Spine
 * skeleton resources, one font, laser animation tables and the scale numbers used to build them.
 * Most load methods build a field only while it is null, so repeated calls reuse the cached
 * object, while a few screen loaders dispose and rebuild theirs on each call. The scale fields
 * stay 0 until loadScaleConfig parses their keys, so it has to run before any loader that passes
 * one of them. releaseAll disposes and nulls most cached assets so the null checks rebuild them
 * later, whereas resetAll only drops references and zeroes the scales without disposing anything.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.gamemanager.permanence.BloodSplatter;
import com.taltavik.newgameproject.menu.GUIData;
import com.taltavik.newgameproject.menu.buttons.IAPGUIButtonScrollable;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

/**
 * Everything here is static and nothing in the class creates an instance, so all callers share one
 * set of fields: a dispose through releaseAll or a rebuild by a loader affects every other holder
 * of the same reference.
 */
public class BitmapCacher {

    /**
     * Built by loadCommonBitmaps on each call with no null check, then disposed and nulled by
     * releaseAll; footstepBitmap and goalBitmap follow the same path.
     */
    public static Bitmap lightBitmap;
    public static Bitmap footstepBitmap;
    /**
     * Built by loadPlayerMarker at a fixed scale of 1.5 that ignores the scale config; releaseAll
     * calls release on it and on starsSkeleton, where it calls dispose on the other skeletons.
     */
    public static SkeletonResources playerMarkerSkeleton;
    public static SkeletonResources starsSkeleton;
    /**
     * Built once by loadFonts while null; loadTutorialAssets copies this reference into helpFont,
     * so both fields name one font object.
     */
    public static GameFont whiteFont;
    /**
     * bubblesBitmap, shadowBitmap and bulletShadowBitmap are rebuilt on every loadCommonBitmaps
     * call, like lightBitmap, and releaseAll disposes each of them.
     */
    public static Bitmap bubblesBitmap;
    public static Bitmap goalBitmap;
    public static Bitmap shadowBitmap;
    public static Bitmap bulletShadowBitmap;
    /**
     * armTrailFrames and trailFrames are reloaded together by loadTrails on every call; releaseAll
     * frees both through SpriteFrame.disposeFrames and resetAll only nulls them.
     */
    public static SpriteFrame[] armTrailFrames;
    public static SpriteFrame[] trailFrames;
    /**
     * Loaded by loadEnemyBullets, where a null value also decides whether the trails pack is
     * loaded, so once releaseAll or resetAll nulls it the next loadEnemyBullets call loads both
     * the pack and these frames again.
     */
    public static SpriteFrame[] fireTrailFrames;
    public static SkeletonResources trailSkeleton;
    public static SkeletonResources handAnimSkeleton;
    /**
     * Shared by loadPlayerSkeletonAir, loadPlayerSkeletonWater and loadPlayerSkin: the first to
     * run on a null field fills it and the others then skip, so switching variants needs
     * releasePlayerSkeleton in between. loadSkin hands out this same object for an invalid skin
     * id.
     */
    public static SkeletonResources playerSkeleton;
    /**
     * Built by loadWeapon at playerWeaponsScale and disposed by releaseAll; releasePlayerSkeleton
     * leaves it in place.
     */
    public static SkeletonResources weaponSkeleton;
    public static SkeletonResources shopProductSkeleton;
    /**
     * Rebuilt on every loadGameplayBitmaps call, inside that method's setPacking and finishPacking
     * pair.
     */
    public static Bitmap droneBulletBitmap;
    public static Bitmap fruitBitmap;
    public static Bitmap skullBitmap;
    /**
     * loadHealthBar uses skullBitmap as the gate for all four health bar bitmaps, so the other
     * three are rebuilt only when the skull field is null.
     */
    public static Bitmap healthBarBitmap;
    public static Bitmap healthFillBitmap;
    public static Bitmap healthOutlineBitmap;
    public static Bitmap rateUsBaseBitmap;
    public static Bitmap submitBitmap;
    /**
     * submitPressedBitmap is loaded only inside the submitBitmap null check in
     * loadLevelClearScreen, so the two are created as a pair.
     */
    public static Bitmap submitPressedBitmap;
    public static Bitmap reviewEmptyBitmap;
    public static Bitmap reviewFullBitmap;
    public static Bitmap noAdsBitmap;
    public static SkeletonResources enemyShakeSkeleton;
    public static SkeletonResources waveHudSkeleton;
    /**
     * loadJoystick creates both joystick bitmaps in one block gated on the background, and
     * releaseJoystickBitmaps relies on that pairing when it disposes the inner one.
     */
    public static Bitmap joystickBackgroundBitmap;
    public static Bitmap joystickInnerBitmap;

    /**
     * releaseAll disposes all eight frame arrays through SpriteFrame.disposeFrames; resetAll only
     * nulls them.
     */
    public static SpriteFrame[] spareFrames1;
    public static SpriteFrame[] spareFrames2;
    public static SpriteFrame[] spareFrames3;
    public static SpriteFrame[] spareFrames4;
    public static SpriteFrame[] spareFrames5;
    public static SpriteFrame[] spareFrames6;
    public static SpriteFrame[] spareFrames7;
    public static SpriteFrame[] spareFrames8;

    /**
     * Disposal of these is split three ways: releaseJoystickBitmaps handles 3, 6, 8, 10, 11, 12,
     * 14, 69, 70, 72, 74 and 77, releaseUnusedBitmaps handles 44, 46, 48, 50, 52, 54 to 60, 62, 64
     * and 66, and releaseAll disposes most of the rest directly by name.
     */
    public static Bitmap spareBitmap1;
    public static Bitmap spareBitmap2;
    public static Bitmap spareBitmap3;
    public static Bitmap spareBitmap4;
    public static Bitmap spareBitmap5;
    public static Bitmap spareBitmap6;
    public static Bitmap spareBitmap7;
    public static Bitmap spareBitmap8;
    public static Bitmap spareBitmap9;
    public static Bitmap spareBitmap10;
    public static Bitmap spareBitmap11;
    public static Bitmap spareBitmap12;
    public static Bitmap spareBitmap13;
    public static Bitmap spareBitmap14;
    public static Bitmap spareBitmap15;
    public static Bitmap spareBitmap16;
    public static Bitmap spareBitmap17;
    public static Bitmap spareBitmap18;
    public static Bitmap spareBitmap19;
    public static Bitmap spareBitmap20;
    public static Bitmap spareBitmap21;
    public static Bitmap spareBitmap22;
    public static Bitmap spareBitmap23;
    public static Bitmap spareBitmap24;
    public static Bitmap spareBitmap25;
    public static Bitmap spareBitmap26;
    public static Bitmap spareBitmap27;
    public static Bitmap spareBitmap28;
    public static Bitmap spareBitmap29;
    public static Bitmap spareBitmap30;
    public static Bitmap spareBitmap31;
    public static Bitmap spareBitmap32;
    public static Bitmap spareBitmap33;
    public static Bitmap spareBitmap34;
    public static Bitmap spareBitmap35;
    public static Bitmap spareBitmap36;
    public static Bitmap spareBitmap37;
    public static Bitmap spareBitmap38;
    public static Bitmap spareBitmap39;
    public static Bitmap spareBitmap40;
    public static Bitmap spareBitmap41;
    public static Bitmap spareBitmap42;
    public static Bitmap spareBitmap43;
    public static Bitmap spareBitmap44;
    public static Bitmap spareBitmap45;
    public static Bitmap spareBitmap46;
    public static Bitmap spareBitmap47;
    public static Bitmap spareBitmap48;
    public static Bitmap spareBitmap49;
    public static Bitmap spareBitmap50;
    public static Bitmap spareBitmap51;
    public static Bitmap spareBitmap52;
    public static Bitmap spareBitmap53;
    public static Bitmap spareBitmap54;
    public static Bitmap spareBitmap55;
    public static Bitmap spareBitmap56;
    public static Bitmap spareBitmap57;
    public static Bitmap spareBitmap58;
    public static Bitmap spareBitmap59;
    public static Bitmap spareBitmap60;
    public static Bitmap spareBitmap61;
    public static Bitmap spareBitmap62;
    public static Bitmap spareBitmap63;
    public static Bitmap spareBitmap64;
    public static Bitmap spareBitmap65;
    public static Bitmap spareBitmap66;
    public static Bitmap spareBitmap67;
    public static Bitmap spareBitmap68;
    public static Bitmap spareBitmap69;
    public static Bitmap spareBitmap70;
    public static Bitmap spareBitmap71;
    public static Bitmap spareBitmap72;
    public static Bitmap spareBitmap73;
    public static Bitmap spareBitmap74;
    public static Bitmap spareBitmap75;
    public static Bitmap spareBitmap76;
    public static Bitmap spareBitmap77;

    /**
     * releaseAll disposes most of these skeletons by name, releasePlayerSkeleton also disposes
     * spareSkeleton65, and resetAll clears many of them without disposing.
     */
    public static SkeletonResources spareSkeleton1;
    public static SkeletonResources spareSkeleton2;
    public static SkeletonResources spareSkeleton3;
    public static SkeletonResources spareSkeleton4;
    public static SkeletonResources spareSkeleton5;
    public static SkeletonResources spareSkeleton6;
    public static SkeletonResources spareSkeleton7;
    public static SkeletonResources spareSkeleton8;
    public static SkeletonResources spareSkeleton9;
    public static SkeletonResources spareSkeleton10;
    public static SkeletonResources spareSkeleton11;
    public static SkeletonResources spareSkeleton12;
    public static SkeletonResources spareSkeleton13;
    public static SkeletonResources spareSkeleton14;
    public static SkeletonResources spareSkeleton15;
    public static SkeletonResources spareSkeleton16;
    public static SkeletonResources spareSkeleton17;
    public static SkeletonResources spareSkeleton18;
    public static SkeletonResources spareSkeleton19;
    public static SkeletonResources spareSkeleton20;
    public static SkeletonResources spareSkeleton21;
    public static SkeletonResources spareSkeleton22;
    public static SkeletonResources spareSkeleton23;
    public static SkeletonResources spareSkeleton24;
    public static SkeletonResources spareSkeleton25;
    public static SkeletonResources spareSkeleton26;
    public static SkeletonResources spareSkeleton27;
    public static SkeletonResources spareSkeleton28;
    public static SkeletonResources spareSkeleton29;
    public static SkeletonResources spareSkeleton30;
    public static SkeletonResources spareSkeleton31;
    public static SkeletonResources spareSkeleton32;
    public static SkeletonResources spareSkeleton33;
    public static SkeletonResources spareSkeleton34;
    public static SkeletonResources spareSkeleton35;
    public static SkeletonResources spareSkeleton36;
    public static SkeletonResources spareSkeleton37;
    public static SkeletonResources spareSkeleton38;
    public static SkeletonResources spareSkeleton39;
    public static SkeletonResources spareSkeleton40;
    public static SkeletonResources spareSkeleton41;
    public static SkeletonResources spareSkeleton42;
    public static SkeletonResources spareSkeleton43;
    public static SkeletonResources spareSkeleton44;
    public static SkeletonResources spareSkeleton45;
    public static SkeletonResources spareSkeleton46;
    public static SkeletonResources spareSkeleton47;
    public static SkeletonResources spareSkeleton48;
    public static SkeletonResources spareSkeleton49;
    public static SkeletonResources spareSkeleton50;
    public static SkeletonResources spareSkeleton51;
    public static SkeletonResources spareSkeleton52;
    public static SkeletonResources spareSkeleton53;
    public static SkeletonResources spareSkeleton54;
    public static SkeletonResources spareSkeleton55;
    public static SkeletonResources spareSkeleton56;
    public static SkeletonResources spareSkeleton57;
    public static SkeletonResources spareSkeleton58;
    public static SkeletonResources spareSkeleton59;
    public static SkeletonResources spareSkeleton60;
    public static SkeletonResources spareSkeleton61;
    public static SkeletonResources spareSkeleton62;
    public static SkeletonResources spareSkeleton63;
    public static SkeletonResources spareSkeleton64;
    public static SkeletonResources spareSkeleton65;
    public static SkeletonResources spareSkeleton66;
    public static SkeletonResources spareSkeleton67;
    public static SkeletonResources spareSkeleton68;
    public static SkeletonResources spareSkeleton69;
    public static SkeletonResources spareSkeleton70;
    public static SkeletonResources spareSkeleton71;
    public static SkeletonResources spareSkeleton72;
    public static SkeletonResources spareSkeleton73;
    public static SkeletonResources spareSkeleton74;
    public static SkeletonResources spareSkeleton75;
    public static SkeletonResources spareSkeleton76;
    public static SkeletonResources spareSkeleton77;
    public static SkeletonResources spareSkeleton78;
    public static SkeletonResources spareSkeleton79;
    public static SkeletonResources spareSkeleton80;
    public static SkeletonResources spareSkeleton81;
    public static SkeletonResources spareSkeleton82;
    public static SkeletonResources spareSkeleton83;
    public static SkeletonResources spareSkeleton84;
    public static SkeletonResources spareSkeleton85;
    public static SkeletonResources spareSkeleton86;
    public static SkeletonResources spareSkeleton87;
    public static SkeletonResources spareSkeleton88;
    public static SkeletonResources spareSkeleton89;
    public static SkeletonResources spareSkeleton90;

    /**
     * The vfx and additive vfx skeletons take vfxScaleGUI or vfxScale depending on the isGamePlay
     * flag of the first load call that finds them null; fireVfxSkeleton always takes vfxScale.
     */
    public static SkeletonResources vfxSkeleton;
    public static SkeletonResources additiveVfxSkeleton;
    public static SkeletonResources fireVfxSkeleton;
    public static SkeletonResources airstrikerSkeleton;

    /**
     * shipSelectSkeleton and planeSelectorSkeleton are disposed and rebuilt on each loadSkinSelect
     * call rather than cached, and releaseAll does not touch them.
     */
    public static SkeletonResources shipSelectSkeleton;
    public static SkeletonResources planeSelectorSkeleton;
    /**
     * levelSelectBaseSkeleton and paletteSkeleton follow the same dispose-and-rebuild pattern in
     * loadLevelSelectView; releaseAll leaves both alone.
     */
    public static SkeletonResources levelSelectBaseSkeleton;
    public static SkeletonResources paletteSkeleton;
    /**
     * Built by loadLevelSelectAssets at viewLevelSelectScale and disposed by releaseAll.
     */
    public static SkeletonResources levelSelectSkeleton;
    public static SkeletonResources pauseScreenSkeleton;
    /**
     * Rebuilt on each loadLevelClearScreen call; releaseAll leaves it in place.
     */
    public static SkeletonResources levelClearSkeleton;
    public static SkeletonResources heavyDroneSkeleton;
    public static SkeletonResources chaserDroneSkeleton;
    public static SkeletonResources machineGunDroneSkeleton;
    public static SkeletonResources alternateMachineGunDroneSkeleton;
    public static SkeletonResources machineGunSkeleton;
    public static SkeletonResources crGunSkeleton;
    /**
     * Rebuilt on every loadEnemyBullets call, so it reflects the bulletsScale in force at the
     * latest call, unlike the null-gated skeletons that keep the scale of their first build.
     */
    public static SkeletonResources enemyBulletsSkeleton;
    public static SkeletonResources collapsingPlatformSkeleton;
    public static SkeletonResources armyTruckSkeleton;
    public static SkeletonResources helicopterSkeleton;
    public static SkeletonResources directionSkeleton;
    public static SkeletonResources shotGunBulletSkeleton;
    public static SkeletonResources motherBotSkeleton;
    public static SkeletonResources bombSiteSkeleton;
    public static SkeletonResources jumBossWaveSkeleton;
    public static SkeletonResources parachuteSkeleton;
    public static SkeletonResources sideMissionSkeleton;
    public static SkeletonResources warningScreenSkeleton;
    public static SkeletonResources redScreenSkeleton;
    public static SkeletonResources powerUpSkeleton;
    public static SkeletonResources chestPowerUpSkeleton;
    public static SkeletonResources chestGunsSkeleton;
    public static SkeletonResources interactableObjectSkeleton;
    public static SkeletonResources switchSkeleton;
    public static SkeletonResources tankT1Skeleton;
    public static SkeletonResources tankT3Skeleton;
    public static SkeletonResources tankT4Skeleton;
    public static SkeletonResources submarine2Skeleton;
    public static SkeletonResources submarine3Skeleton;
    /**
     * The four GUI bitmaps are refetched from GUIData on each loadGuiTextures call;
     * clearGuiBitmaps drops the references and releaseAll disposes them.
     */
    public static Bitmap usdBitmap;
    public static Bitmap rcBitmap;
    public static Bitmap pcBitmap;
    public static Bitmap timeBitmap;

    public static Bitmap tickRedBitmap;
    /**
     * Keyed by the last path segment of each frame set, with no extension; laserAnticipations
     * below is keyed by the file name with its extension, so the two tables use different key
     * forms.
     */
    public static DictionaryKeyValue<String, FrameAnimation> laserAnimations;
    public static DictionaryKeyValue<String, Bitmap> laserAnticipations;

    public static ConfigrationAttributes configAttributes;
    /**
     * The most recent table read by loadScaleConfig; releaseAll nulls it and resetAll leaves an
     * empty table in its place.
     */
    public static DictionaryKeyValue<String, String> scaleConfig;
    /**
     * The scale fields are 0 until loadScaleConfig parses their key, and a key absent from the
     * file leaves the previous value in place. A skeleton built while its scale is 0 keeps that
     * scale until released, because its loader skips non-null fields.
     */
    public static float tank1Scale;
    public static float tank3Scale;
    public static float tank4Scale;
    public static float submarine2Scale;
    public static float submarine3Scale;
    public static float jumBossWaveScale;
    public static float airStrikePlaneScale;
    public static float machineGunScale;
    public static float directionPointerScale;
    public static float parachuteScale;
    public static float powerUpScale;
    public static float waveCompleteScale;

    public static float playerDroneScale;
    public static float playerScale;
    public static float motherBotScale;
    public static float explosiveObjectScale;
    public static float formationAttackScale;
    public static float interactableObjectScale;
    public static float collapsingPlatformScale;
    public static float bombSiteScale;
    public static float vfxScaleGUI;
    public static float helicopterScale;
    public static float shotGunBulletScale;

    /**
     * The only scale that loadScaleConfig parses without a containsKey check.
     */
    public static float playerWeaponsScale;

    public static float vfxScale;
    public static float bulletsGUIScale;
    public static float bulletsScale;
    public static float switchScale;
    public static float directionScale;
    public static float armyTruckScale;

    /**
     * The only scale here with a non-zero initializer; resetAll restores it to 1.0F and
     * loadScaleConfig does not set it, so loadLevelSelectAssets builds at 1.0 unless other code
     * changes this field.
     */
    public static float viewLevelSelectScale = 1.0F;


    /**
     * Loads fruitAnim.png from the asset root while the field is null; releaseAll disposes and
     * nulls it so the next call loads it again, while resetAll nulls it without disposing.
     */
    public static void loadFruit(){
        if(fruitBitmap == null){
            fruitBitmap = new Bitmap("fruitAnim.png");

        }
    }

    /**
     * Has no null check, so each call loads both frame arrays afresh and replaces whatever the
     * fields held.
     */
    public static void loadTrails() {
        try {
            armTrailFrames = SpriteFrame.loadFrames("Images/GameObjects/Trail/arms");
            // The two loads are separate steps: if this second one throws IOException,
            // armTrailFrames already holds the new frames while trailFrames keeps its earlier
            // value, possibly null.
            trailFrames = SpriteFrame.loadFrames("Images/GameObjects/Trail/trail");
        } catch (IOException e) {
            // Only IOException is caught and printed; any other exception from loadFrames leaves
            // this method.
            e.printStackTrace();
        }
    }

    /**
     * Built once at a fixed scale of 1.0 rather than from the scale config; releaseAll disposes
     * it.
     */
    public static void loadTrailSkeleton() {
        if (trailSkeleton == null) {
            trailSkeleton = new SkeletonResources("Images/GameObjects/Trail/", 1.0f);
        }
    }

    public static void loadPlayerMarker() {
        if (playerMarkerSkeleton == null) {
            playerMarkerSkeleton = new SkeletonResources("Images/GameObjects/Player/marker", 1.5f);
        }
    }

    /**
     * The stars scale of 1.0 is fixed here; releaseAll calls release on this skeleton rather than
     * dispose.
     */
    public static void loadStars() {
        if (starsSkeleton == null) {
            starsSkeleton = new SkeletonResources("Images/GUI/stars/", 1.0f);
        }
    }

    /**
     * Built at a fixed scale of 0.5; releaseAll disposes it.
     */
    public static void loadHandAnim() {
        if (handAnimSkeleton == null) {
            handAnimSkeleton = new SkeletonResources("Images/GUI/handAnim/", 0.5f);
        }
    }

    /**
     * Uses shotGunBulletScale, so loadScaleConfig must have parsed the shotGunBulletScale key
     * first or the skeleton is built at 0 and then kept by the null check.
     */
    public static void loadShotGunBullets() {
        if (shotGunBulletSkeleton == null) {
            shotGunBulletSkeleton = new SkeletonResources("Images/GameObjects/Bullets/shotGunBullets", shotGunBulletScale);
        }
    }

    /**
     * Built at directionScale from the directionScale key; loadGameplayBitmaps calls this on each
     * gameplay load, but only a call that finds the field null builds anything.
     */
    public static void loadDirection() {
        if (directionSkeleton == null) {
            directionSkeleton = new SkeletonResources("Images/GameObjects/Direction/", directionScale);
        }
    }

    /**
     * Builds the player skeleton by hand from the skin's atlas and the binary skel file in its
     * max_air folder, instead of the folder constructor loadPlayerSkin uses, then makes sure the
     * CR gun skeleton is loaded too.
     */
    public static void loadPlayerSkeletonAir() {
        if (playerSkeleton == null) {
            Debug.log("Loading loadPlayerSkeleton");
            // playerScale comes from the playerScale key; it is 0 before loadScaleConfig and after
            // resetAll, and the skeleton would then be read at scale 0.
            float scale=BitmapCacher.playerScale;
            // The atlas path depends on PlayerProfile.getPlayerId(), so a changed player id has no
            // effect on an already built playerSkeleton until it is released.
            TextureAtlas glTexture = Bitmap.loadAtlas("Images/GameObjects/Player/Skin/" + PlayerProfile.getPlayerId()+"/skeleton.atlas");
            SkeletonBinary s = new SkeletonBinary(glTexture);
            // Spine applies the SkeletonBinary scale while it reads bone and attachment data, so
            // setScale has to come before readSkeletonData; setting it afterwards would leave the
            // loaded data unscaled.
            s.setScale(scale);
            // Only this folder name differs from the water loader, which reads max_water; both
            // share the same atlas path.
            String skelPath = "Images/GameObjects/Player/Skin/" + PlayerProfile.getPlayerId()+"/skel/max_air/";
            // When the skel file is unavailable the atlas just loaded is disposed and the method
            // returns with playerSkeleton still null; the return also skips the crGunSkeleton load
            // below.
            if (AssetsBundleManager.isUnavailable(skelPath + "/skeleton.skel")) {
                glTexture.dispose();
                return;
            }
            // readSkeletonData resolves attachments through the atlas given to the SkeletonBinary,
            // so the atlas and skel file have to come from the same skin folder.
            SkeletonData skeletonData = s.readSkeletonData(AssetsBundleManager.getFileHandle(skelPath + "/skeleton.skel"));
            // playerSkeleton is assigned only after both the atlas and the parsed data exist, so
            // an exception earlier leaves the field null and the next call tries again.
            playerSkeleton = new SkeletonResources(glTexture, skeletonData);
        }
        // Checked separately from playerSkeleton, so it is built even when the player skeleton was
        // already cached; its fixed 0.10 scale does not come from the config.
        if (crGunSkeleton == null) {
            crGunSkeleton = new SkeletonResources("Images/GameObjects/Player/guns/animated/CR_Gun", 0.10f);
        }
    }

    /**
     * Same steps as loadPlayerSkeletonAir with the max_water skel folder; both write
     * playerSkeleton, so whichever runs first on a null field decides which variant stays cached
     * until releasePlayerSkeleton or releaseAll clears it.
     */
    public static void loadPlayerSkeletonWater() {
        if (playerSkeleton == null) {
            Debug.log("Loading loadPlayerSkeleton");
            float scale=BitmapCacher.playerScale;
            TextureAtlas glTexture = Bitmap.loadAtlas("Images/GameObjects/Player/Skin/"  + PlayerProfile.getPlayerId()+"/skeleton.atlas");
            SkeletonBinary s = new SkeletonBinary(glTexture);
            s.setScale(scale);
            String skelPath = "Images/GameObjects/Player/Skin/" + PlayerProfile.getPlayerId()+"/skel/max_water/";
            // As in the air variant, an unavailable skel file disposes the atlas and returns
            // before crGunSkeleton is considered.
            if (AssetsBundleManager.isUnavailable(skelPath + "/skeleton.skel")) {
                glTexture.dispose();
                return;
            }
            SkeletonData skeletonData = s.readSkeletonData(AssetsBundleManager.getFileHandle(skelPath + "/skeleton.skel"));
            playerSkeleton = new SkeletonResources(glTexture, skeletonData);
        }
        if (crGunSkeleton == null) {
            crGunSkeleton = new SkeletonResources("Images/GameObjects/Player/guns/animated/CR_Gun", 0.10f);
        }
    }

    /**
     * Third writer of playerSkeleton, building it from the whole skin folder at playerScale; it
     * does nothing when either skeleton loader already filled the field.
     */
    public static void loadPlayerSkin() {
        if (playerSkeleton == null) {
            new Bitmap("Images/shell.png").dispose();
            playerSkeleton = new SkeletonResources("Images/GameObjects/Player/Skin/" + PlayerProfile.getPlayerId(), playerScale);
        }
    }


    /**
     * Built at a fixed scale of 1; releaseAll does not dispose it, so it stays cached across
     * releases.
     */
    public static void loadShopAssets() {
        if (shopProductSkeleton == null)
            shopProductSkeleton = new SkeletonResources("Images/GameObjects/ShopProduct", 1);
    }

    /**
     * Uses playerWeaponsScale, which loadScaleConfig reads without a containsKey check.
     */
    public static void loadWeapon() {
        if (weaponSkeleton == null)
            weaponSkeleton = new SkeletonResources("Images/GameObjects/Player/Weapon", playerWeaponsScale);

    }

    /**
     * The three drone loaders share playerDroneScale, which loadScaleConfig parses from the
     * playerDrone key rather than a key matching the field name.
     */
    public static void loadHeavyDrone() {
        if (heavyDroneSkeleton == null) {
            heavyDroneSkeleton = new SkeletonResources("Images/GameObjects/Player/Drones/Heavy", playerDroneScale);
        }
    }

    public static void loadChaserDrone() {
        if (chaserDroneSkeleton == null) {
            chaserDroneSkeleton = new SkeletonResources("Images/GameObjects/Player/Drones/Chaser", playerDroneScale);
        }

    }

    /**
     * Both machine gun drone skeletons are built in one block gated only on the first; releaseAll
     * and resetAll clear both, keeping them paired.
     */
    public static void loadMachineGunDrones() {
        if (machineGunDroneSkeleton == null) {
            machineGunDroneSkeleton = new SkeletonResources("Images/GameObjects/Player/Drones/MG", playerDroneScale);
            alternateMachineGunDroneSkeleton = new SkeletonResources("Images/GameObjects/Player/Drones/MG/alternate", playerDroneScale);
        }
    }

    public static void loadCollapsingPlatform() {
        if (collapsingPlatformSkeleton == null)
            collapsingPlatformSkeleton = new SkeletonResources("Images/GameObjects/Platforms/Collapsing/", collapsingPlatformScale);
    }


    public static void loadArmyTruck() {
        if (armyTruckSkeleton == null)
            armyTruckSkeleton = new SkeletonResources("Images/GameObjects/enemies/armyTruck/", armyTruckScale);
    }

    public static void loadHelicopter() {
        if (helicopterSkeleton == null)
            helicopterSkeleton = new SkeletonResources("Images/GameObjects/enemies/helicopter/", helicopterScale);
    }

    /**
     * parachuteScale comes from the parachuteScale key; releaseAll disposes this skeleton and
     * separately nulls Parachute.sharedResources.
     */
    public static void loadParachute() {
        if (parachuteSkeleton == null)
            parachuteSkeleton = new SkeletonResources("Images/GameObjects/Parachute/", parachuteScale);
    }

    /**
     * Built at a fixed scale of 1.0; releaseAll disposes it and resetAll nulls it without
     * disposing.
     */
    public static void loadSideMission() {
        if (sideMissionSkeleton == null)
            sideMissionSkeleton = new SkeletonResources("Images/GUI/SideMission/", 1.0f);
    }

    /**
     * Unlike most loaders this one never reuses a cached skeleton: it disposes any existing pair
     * and builds both again on every call, so a caller still holding the previous references holds
     * disposed objects afterwards.
     */
    public static void loadSkinSelect() {
        if (shipSelectSkeleton != null)
            shipSelectSkeleton.dispose();
        if (planeSelectorSkeleton != null)
            planeSelectorSkeleton.dispose();
        shipSelectSkeleton = new SkeletonResources("Images/GUI/SkinSelect/shipSelectScreen_skeleton", 1);
        planeSelectorSkeleton = new SkeletonResources("Images/GUI/SkinSelect/planeSelector_skeleton", 1);
    }

    /**
     * Same dispose-and-rebuild pattern as loadSkinSelect; the palette is built at a fixed 1.2
     * while the base uses 1.
     */
    public static void loadLevelSelectView() {
        if (levelSelectBaseSkeleton != null)
            levelSelectBaseSkeleton.dispose();
        if (paletteSkeleton != null)
            paletteSkeleton.dispose();
        levelSelectBaseSkeleton = new SkeletonResources("Images/GUI/viewLevelSelect", 1f);
        paletteSkeleton = new SkeletonResources("Images/GUI/viewLevelSelect/pallette", 1.2f);
    }

    /**
     * The skeleton uses viewLevelSelectScale, which starts at and is reset to 1.0; tickRedBitmap
     * is checked separately and loads when null.
     */
    public static void loadLevelSelectAssets() {
        if (levelSelectSkeleton == null)
            levelSelectSkeleton = new SkeletonResources("Images/GUI/viewLevelSelect/", viewLevelSelectScale);
        if (tickRedBitmap == null)
            tickRedBitmap = new Bitmap("Images/GUI/viewLevelSelect/redTick");

    }

    public static void loadPauseScreen() {
        if (pauseScreenSkeleton == null) {
            pauseScreenSkeleton = new SkeletonResources("Images/GUI/PauseScreen/skeleton/", 1f);
        }
    }

    /**
     * levelClearSkeleton is rebuilt on every call while the rate-us bitmaps below load only when
     * their fields are null, so repeated calls reload just the skeleton.
     */
    public static void loadLevelClearScreen() {
        if (levelClearSkeleton != null)
            levelClearSkeleton.dispose();
        levelClearSkeleton =new SkeletonResources("Images/GUI/LevelClearScreen/", 1f);
        if (reviewEmptyBitmap == null)
            reviewEmptyBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateUs/reviewEmpty.png");
        if (reviewFullBitmap == null)
            reviewFullBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateUs/reviewFull.png");
        if (rateUsBaseBitmap == null)
            rateUsBaseBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateUs/base.png");
        // submitPressedBitmap has no null check of its own; it is loaded only when submitBitmap is
        // null, keeping the pair in step.
        if (submitBitmap == null) {
            submitBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateUs/submit.png");
            submitPressedBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateUs/submitPressed.png");
        }
    }

    public static void loadPowerUp() {
        if (powerUpSkeleton == null) {
            powerUpSkeleton = new SkeletonResources("Images/GameObjects/PowerUp/", powerUpScale);
        }
    }

    /**
     * Built at a fixed 0.67 rather than from the scale config.
     */
    public static void loadRedScreen() {
        if (redScreenSkeleton == null) {
            redScreenSkeleton = new SkeletonResources("Images/GUI/Red_screen_image/redScreen/", 0.67f);
        }
    }

    /**
     * Built at a fixed scale of 1; releaseAll disposes this skeleton.
     */
    public static void loadShakeSkeleton() {
        if (enemyShakeSkeleton == null) {
            enemyShakeSkeleton = new SkeletonResources("Images/GameObjects/enemies/shakeSkeleton", 1);
        }
    }

    /**
     * machineGunScale comes from the machineGunScale key; a call before loadScaleConfig builds at
     * 0 and the null check then keeps that skeleton.
     */
    public static void loadMachineGun() {
        if (machineGunSkeleton == null) {
            machineGunSkeleton = new SkeletonResources("Images/GameObjects/Player/MachineGun",  machineGunScale);
        }
    }

    /**
     * The scale comes from the motherbotScale key, spelt with a lower-case b, parsed into
     * motherBotScale.
     */
    public static void loadMotherBot() {
        if (motherBotSkeleton == null) {
            motherBotSkeleton = new SkeletonResources("Images/GameObjects/enemies/motherBot/",  motherBotScale);
        }
    }

    /**
     * No null check: each call fetches the four bitmaps from GUIData by name and overwrites the
     * fields. releaseAll later disposes whatever these fields hold, while clearGuiBitmaps only
     * drops the references.
     */
    public static void loadGuiTextures() {
        usdBitmap = GUIData.getBitmap("USD");
        rcBitmap = GUIData.getBitmap("RC");
        pcBitmap = GUIData.getBitmap("PC");
        timeBitmap = GUIData.getBitmap("time");

    }

    public static void loadBombSite() {
        if (bombSiteSkeleton == null) {
            bombSiteSkeleton = new SkeletonResources("Images/GameObjects/BombSite",  bombSiteScale);
        }
    }

    public static void loadJumBossWave() {
        if (jumBossWaveSkeleton == null) {
            jumBossWaveSkeleton = new SkeletonResources("Images/GameObjects/enemies/semiBosses/jumBoss/wave",  jumBossWaveScale);
        }
    }

    public static void loadWarningScreen() {
        if (warningScreenSkeleton == null) {
            warningScreenSkeleton = new SkeletonResources("Images/GUI/GamePlayView/warningScreen", 1.0f);
        }
    }

    /**
     * interactableObjectScale is read from the interactableObject key and is also the scale of
     * loadInteractableDoorAssets.
     */
    public static void loadInteractableObject() {
        if (interactableObjectSkeleton == null) {
            interactableObjectSkeleton = new SkeletonResources("Images/GameObjects/InteractableObject",  interactableObjectScale);

        }
    }



    public static void loadChestPowerUp() {
        if (chestPowerUpSkeleton == null) {
            chestPowerUpSkeleton= new SkeletonResources("Images/GameObjects/ChestPowerUp/",  1f);
        }
    }

    public static void loadChestGuns() {
        if (chestGunsSkeleton == null) {
            chestGunsSkeleton=new SkeletonResources("Images/GameObjects/ChestPowerUp/Guns/",  1f);
        }
    }

    public static void loadSwitch() {
        if (switchSkeleton == null) {
            switchSkeleton = new SkeletonResources("Images/GameObjects/Switch/",  switchScale);
        }
    }

    /**
     * airStrikePlaneScale comes from the airStrikePlaneScale key; releaseAll disposes this
     * skeleton.
     */
    public static void loadAirstriker() {
        if (airstrikerSkeleton == null) {
            airstrikerSkeleton = new SkeletonResources("Images/GameObjects/airstriker",  airStrikePlaneScale);
        }
    }

    /**
     * Builds two name-keyed tables in one pass: FrameAnimations from each png found under
     * Images/lasers/animated, and bitmaps from each png under Images/lasers/anticipations. Both
     * are built only while laserAnimations is null, and releaseAll deallocates their contents and
     * nulls both fields.
     */
    public static void loadLaserAnimations() {
        if(laserAnimations == null)
        {
            // laserAnticipations is created inside this same block, so a call that finds
            // laserAnimations already set builds neither table.
            laserAnimations = new DictionaryKeyValue<>();

            // Maps an animation name, the last path segment of a frame set, to its speed value as
            // text.
            DictionaryKeyValue<String,String> animSpeeds = LoadResources.loadKeyValues("Configs/GameObjects/Bullets/laserAnimSpeeds.csv");

            ArrayList<String> dirImages = new  ArrayList<>();
            // With isFullPath true each entry is a png path without its extension, the form
            // SpriteFrame.loadFrames is given below.
            collectAssetPaths("Images/lasers/animated", dirImages, true);
            for(int i=0; i<dirImages.size(); i++) {
                // A fresh FrameAnimation is made per entry before the load; if loadFrames throws,
                // it is discarded and that name stays absent from the table.
                FrameAnimation arrow = new FrameAnimation(null);
                SpriteFrame[] frames;
                try {
                    frames = SpriteFrame.loadFrames(dirImages.get(i));
                    for(int ii=0;ii<frames.length;ii++)
                    {
                        // Each frame's bitmap gets the same filter arguments before the animation
                        // is stored, so every laser frame is drawn with one filter setting.
                        frames[ii].bitmap.setFilter(1, 0);
                    }
                    // Splitting on the slash and taking the last part gives the key: the entry
                    // Images/lasers/animated/blue/beam yields beam, which is looked up in the
                    // speeds table and used as the animation's key.
                    String[] dirs = dirImages.get(i).split("/");
                    // Frames default to speed 150 when the speeds file has no row for this name; a
                    // row mapping beam to 90 would make setFrames receive 90.
                    int speed = 150;
                    if (animSpeeds.get(dirs[dirs.length-1]) != null)
                        speed = Integer.parseInt(animSpeeds.get(dirs[dirs.length-1]));
                    arrow.setFrames(frames, speed);
                    laserAnimations.put(dirs[dirs.length-1], arrow);
                } catch (IOException e) {
                    // A frame set that fails to load is printed and skipped; the loop goes on with
                    // the next path.
                    e.printStackTrace();
                }
            }

            laserAnticipations = new DictionaryKeyValue<>();
            ArrayList<String> dirImages2 = new ArrayList<>();
            // With isFullPath false the paths keep their extension, so the key for
            // Images/lasers/anticipations/warn.png is warn.png, not warn as it would be in the
            // animated table.
            collectAssetPaths("Images/lasers/anticipations", dirImages2, false);
            for(int i=0; i<dirImages2.size(); i++) {
                String[] dirs = dirImages2.get(i).split("/");
                // Each anticipation bitmap is built from the full path with its extension and
                // stored under the file name.
                laserAnticipations.put(dirs[dirs.length-1], new Bitmap(dirImages2.get(i)));
            }
    }

    }

    /**
     * Loads the white font once between a setPacking(NONE) and finishPacking pair; a later call
     * with whiteFont set still runs the pair but loads nothing.
     */
    public static void loadFonts() {
        Bitmap.setPacking(Bitmap.Packing.NONE);
        try {
            if(whiteFont == null) {
                whiteFont = new GameFont("fonts/white/White");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap.finishPacking();
    }

    /**
     * The flag picks the scale: true builds at vfxScaleGUI and false at vfxScale. With vfxScale
     * 0.8 and vfxScaleGUI 0.5, loadVfx(true) on a null field builds at 0.5, but once a skeleton
     * exists later calls keep it whatever flag they pass.
     */
    public static void loadVfx(boolean isGamePlay) {
        float scaleGUI = vfxScale;
        if (isGamePlay)
            scaleGUI = vfxScaleGUI;
        if (vfxSkeleton == null)
            vfxSkeleton = new SkeletonResources("Images/GameObjects/VFX/",  scaleGUI);
        // The packing pair runs on every call, even when the skeleton already existed.
        Bitmap.setPacking(Bitmap.Packing.NONE);
        Bitmap.finishPacking();
    }

    /**
     * Same scale choice as loadVfx, for the additive skeleton, with no packing pair afterwards.
     */
    public static void loadAdditiveVfx(boolean isGamePlay) {
        float scaleGUI = vfxScale;
        if (isGamePlay)
            scaleGUI = vfxScaleGUI;
        if (additiveVfxSkeleton == null)
            additiveVfxSkeleton = new SkeletonResources("Images/GameObjects/AdditiveVFX/", scaleGUI);
    }

    /**
     * Always built at vfxScale, with no gameplay variant, followed by the same packing pair as
     * loadVfx.
     */
    public static void loadFireVfx() {
        if (fireVfxSkeleton == null)
            fireVfxSkeleton = new SkeletonResources("Images/GameObjects/FireVFX/",  vfxScale);
        Bitmap.setPacking(Bitmap.Packing.NONE);
        Bitmap.finishPacking();

    }

    /**
     * Builds the light, footstep, goal, bubbles and shadow bitmaps on every call without null
     * checks, replacing the fields' current references, and loads the enemy bullets and both vfx
     * skeletons at their non-gameplay scales.
     */
    public static void loadCommonBitmaps() {
        lightBitmap = new Bitmap("Images/light.png");
        footstepBitmap = new Bitmap("Images/footstep.png");
        goalBitmap = new Bitmap("Images/goal.png");
        // loadEnemyBullets rebuilds enemyBulletsSkeleton at bulletsScale even when it already
        // exists.
        BitmapCacher.loadEnemyBullets(false);
        // Passing false picks vfxScale, and because the vfx loaders skip non-null fields, this
        // scale stays in use until the skeletons are released.
        BitmapCacher.loadVfx(false);
        BitmapCacher.loadAdditiveVfx(false);
        bubblesBitmap = new Bitmap("Images/bubbles.png");
        shadowBitmap = new Bitmap("Images/shadow.png");
        bulletShadowBitmap = new Bitmap("Images/bulletShadow.png");
        // The packing pair closes the method, after every bitmap and skeleton above has been
        // built.
        Bitmap.setPacking(Bitmap.Packing.NONE);
        Bitmap.finishPacking();
    }

    /**
     * Most steps are null-gated loaders, so a repeat call mostly reuses cached objects;
     * loadTrails, loadEnemyBullets and the drone bullet bitmap are the steps rebuilt on each call.
     */
    public static void loadGameplayBitmaps() {
        loadTrails();
        loadNoAds();
        loadEnemyBullets(true);
        // Passing true picks vfxScaleGUI, but only if no earlier call already built the vfx
        // skeletons.
        loadVfx(true);
        loadAdditiveVfx(true);
        loadFireVfx();
        loadDirection();
        loadCollectibles();
        loadHealthBar();
        Bitmap.setPacking(Bitmap.Packing.NONE);
        // Built with no null check inside the setPacking and finishPacking pair, so each call
        // creates a new drone bullet bitmap.
        droneBulletBitmap = new Bitmap("Images/GameObjects/Player/Drones/bullet.png");
        Bitmap.finishPacking();
    }

    /**
     * The level-clear "SCREEN" picture; ScreenGameOver loads it and ScreenLevelClear draws it.
     */
    public static Bitmap levelClearScreen;

    /**
     * The pets shown beside the skin unlock on the level-clear screen (animation "pets").
     */
    public static SkeletonResources petsSkeleton;

    /**
     * Built at a fixed scale of 1; no release method here disposes petsSkeleton, so it stays
     * cached after releaseAll.
     */
    public static void loadPetsSkeleton() {
        if (petsSkeleton == null) {
            petsSkeleton = new SkeletonResources("Images/GUI/LevelClearScreen/pets", 1f);
        }
    }

    /**
     * The help view's heading font: the white font of loadFonts (ViewHelp tints it).
     */
    public static GameFont helpFont;
    /**
     * The help view's page skeletons; ViewHelp builds them when they are still null.
     */
    public static SkeletonResources tutorialSceneResources;
    public static SkeletonResources tutorialPanelResources;

    /**
     * The help view's assets that it does not build itself: its heading font.
     */
    public static void loadTutorialAssets() {
        // loadFonts builds whiteFont only when it is null, so this reuses an existing font.
        loadFonts();
        // The alias is not cleared by releaseAll, which disposes and nulls whiteFont; after a
        // release helpFont still names the disposed font until this method runs again.
        helpFont = whiteFont;
    }

    /**
     * The gameplay loading screen's load of the general bitmaps: the common set first, then the
     * gameplay set, which keeps the vfx skeletons the common set built.
     */
    public static void loadGeneralBitmaps() {
        loadCommonBitmaps();
        // loadGameplayBitmaps calls loadEnemyBullets again, so the enemy bullets skeleton built by
        // loadCommonBitmaps is disposed and rebuilt here.
        loadGameplayBitmaps();
    }

    /**
     * enemyBulletsSkeleton is rebuilt on every call with the current bulletsScale, and the earlier
     * one is disposed first. The trail pack and fire-trail frames load when fireTrailFrames is
     * null.
     */
    public static void loadEnemyBullets(boolean isGameplay) {
        // Disposing before replacing means any object still holding the previous
        // enemyBulletsSkeleton now holds a disposed one.
        if (enemyBulletsSkeleton != null)
            enemyBulletsSkeleton.dispose();
        // bulletsScale is read at each call, so a value changed by loadScaleConfig takes effect on
        // the next call.
        enemyBulletsSkeleton = new SkeletonResources("Images/GameObjects/Bullets/enemyBullets",  bulletsScale);

        // fireTrailFrames doubles as the marker that the trails pack was loaded; when a load fails
        // it stays null and the next call retries both the pack and the frames.
        if(fireTrailFrames == null) {
            try {
                Bitmap.setPacking(Bitmap.Packing.NONE);
                // If loadPack or loadFrames throws, the error is only printed and finishPacking
                // below still runs.
                Bitmap.loadPack("Images/trails/package");
                fireTrailFrames = SpriteFrame.loadFrames("Images\\trails\\animated\\fireTrail\\fireTrail");

            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap.finishPacking();
        }
    }

    /**
     * Loaded while null; loadGameplayBitmaps calls this on each gameplay load and releaseAll
     * disposes it.
     */
    public static void loadNoAds() {
        if(noAdsBitmap == null)
            noAdsBitmap = new Bitmap("Images/GUI/NoAds.png");
    }

    /**
     * Walks depth first. Entries for which file.isDirectory() is true are descended into. Others are added
     * when file.extension() contains "png" anywhere, using file.pathWithoutExtension() for full paths and file.path() otherwise.
     */
    public static void collectPngPaths(FileHandle dir, ArrayList<String> files,boolean isFullPath) {
        // Entries are appended to the caller's list, which is never cleared here, so two walks
        // into one list keep both sets of results.
        for (FileHandle file : dir.list()) {
            if (file.isDirectory()) {
                collectPngPaths(file, files,isFullPath);

            } else {
                // String.contains is case-sensitive and matches anywhere in the extension, so an
                // extension of PNG is skipped while one that merely contains png is accepted.
                if (file.extension().contains("png")) {
                    if(isFullPath)
                        files.add(file.pathWithoutExtension());
                    else
                        files.add(file.path());
                }
            }
        }
    }

    // Prefers the extracted asset bundle folder when it exists
    public static boolean collectAssetPaths(String path, ArrayList<String> files,boolean isFullPath) {
        // The local check uses the same relative path under assets_bundles_extracted/, so
        // Images/lasers/animated is looked for as assets_bundles_extracted/Images/lasers/animated
        // before the internal assets.
        if(Gdx.files.local("assets_bundles_extracted/" + path).exists())
            BitmapCacher.collectPngPaths(Gdx.files.local("assets_bundles_extracted/" + path), files,isFullPath);
        else
            BitmapCacher.collectPngPaths(Gdx.files.internal(path), files,isFullPath);
        // The result is false on both branches; callers get their data only through the list they
        // passed in.
        return false;
    }

    /**
     * Builds a skin skeleton on demand instead of caching it in a field.
     */
    public static SkeletonResources loadSkin(String skinID) {

        // StoreConstants.Character.isValid decides which of two quite different results the caller
        // gets.
        if(StoreConstants.Character.isValid(skinID)) {
            // A new SkeletonResources each call, held by no field here, so the caller owns it and
            // releaseAll does not dispose it; two calls with one id produce two separate
            // skeletons.
            return new SkeletonResources("Images/GameObjects/Player/Skin/" + skinID, playerScale);
        }
        // The fallback is the shared cached skeleton, null if no player loader has run, and
        // disposed by releaseAll and releasePlayerSkeleton; a caller therefore cannot dispose both
        // kinds of result alike.
        return playerSkeleton; //Returning normal by default
    }


    /**
     * Reads a key-value file and copies the known scale keys into the static scale fields. A key
     * absent from the file leaves its field at the previous value, or at 0 after resetAll.
     */
    public static void loadScaleConfig(String fileName) {
        // The whole table is kept in scaleConfig, replacing any earlier one; releaseAll nulls it.
        scaleConfig = LoadResources.loadKeyValues(fileName);
        // Several keys are parsed without keeping their value
        if (scaleConfig.containsKey("tutorialSceneScale"))
            Float.parseFloat(scaleConfig.get("tutorialSceneScale"));
        // A parse whose result is discarded still throws NumberFormatException on a value that is
        // not a float, so each key listed here has to hold a number when present.
        if (scaleConfig.containsKey("tutorialPanelScale"))
            Float.parseFloat(scaleConfig.get("tutorialPanelScale"));
        if (scaleConfig.containsKey("watchScale"))
            Float.parseFloat(scaleConfig.get("watchScale"));
        if (scaleConfig.containsKey("bigGuyScale"))
            Float.parseFloat(scaleConfig.get("bigGuyScale"));
        if (scaleConfig.containsKey("fatGuyScale"))
            Float.parseFloat(scaleConfig.get("fatGuyScale"));
        if (scaleConfig.containsKey("smallGuyScale"))
            Float.parseFloat(scaleConfig.get("smallGuyScale"));
        if (scaleConfig.containsKey("humanTurretScale"))
            Float.parseFloat(scaleConfig.get("humanTurretScale"));
        if (scaleConfig.containsKey("bombThrowerPlane"))
            Float.parseFloat(scaleConfig.get("bombThrowerPlane"));
        if (scaleConfig.containsKey("smasherPlane"))
            Float.parseFloat(scaleConfig.get("smasherPlane"));
        if (scaleConfig.containsKey("flyingBot1Scale"))
            Float.parseFloat(scaleConfig.get("flyingBot1Scale"));
        if (scaleConfig.containsKey("flyingBot2Scale"))
            Float.parseFloat(scaleConfig.get("flyingBot2Scale"));
        if (scaleConfig.containsKey("wallTurretScale"))
            Float.parseFloat(scaleConfig.get("wallTurretScale"));
        // Only present keys change a field: a file with tank1Scale set to 0.6 sets tank1Scale to
        // 0.6f, and a file without the key leaves it as before.
        if (scaleConfig.containsKey("tank1Scale"))
            tank1Scale = Float.parseFloat(scaleConfig.get("tank1Scale"));
        if (scaleConfig.containsKey("tank2Scale"))
            Float.parseFloat(scaleConfig.get("tank2Scale"));
        if (scaleConfig.containsKey("tank3Scale"))
            tank3Scale = Float.parseFloat(scaleConfig.get("tank3Scale"));
        if (scaleConfig.containsKey("tank4Scale"))
            tank4Scale = Float.parseFloat(scaleConfig.get("tank4Scale"));
        if (scaleConfig.containsKey("tank5Scale"))
            Float.parseFloat(scaleConfig.get("tank5Scale"));
        // loadEnemyBullets reads bulletsScale at every call, so a new value applies on its next
        // run, while null-gated skeletons built earlier keep their old scale.
        if (scaleConfig.containsKey("bulletsScale"))
            bulletsScale = Float.parseFloat(scaleConfig.get("bulletsScale"));
        if (scaleConfig.containsKey("powerUpGUIScale"))
            Float.parseFloat(scaleConfig.get("powerUpGUIScale"));
        if (scaleConfig.containsKey("shotGunBulletScale"))
            shotGunBulletScale = Float.parseFloat(scaleConfig.get("shotGunBulletScale"));
        if (scaleConfig.containsKey("bulletsGUIScale"))
            bulletsGUIScale = Float.parseFloat(scaleConfig.get("bulletsGUIScale"));
        // vfxScaleGUI is the scale loadVfx and loadAdditiveVfx use when isGamePlay is true.
        if (scaleConfig.containsKey("vfxScaleGUI"))
            vfxScaleGUI = Float.parseFloat(scaleConfig.get("vfxScaleGUI"));
        if (scaleConfig.containsKey("formationBlastScale")) {
            Float.parseFloat(scaleConfig.get("formationBlastScale"));
        }
        if (scaleConfig.containsKey("policeJeepScale")) {
            Float.parseFloat(scaleConfig.get("policeJeepScale"));
        }
        if (scaleConfig.containsKey("truckScale")) {
            Float.parseFloat(scaleConfig.get("truckScale"));
        }
        if (scaleConfig.containsKey("waveCompleteScale")) {
            waveCompleteScale = Float.parseFloat(scaleConfig.get("waveCompleteScale"));
        }
        if (scaleConfig.containsKey("armyTruckScale"))
            armyTruckScale = Float.parseFloat(scaleConfig.get("armyTruckScale"));
        if (scaleConfig.containsKey("helicopterScale"))
            helicopterScale = Float.parseFloat(scaleConfig.get("helicopterScale"));
        if (scaleConfig.containsKey("smallBugBotScale"))
            Float.parseFloat(scaleConfig.get("smallBugBotScale"));
        if (scaleConfig.containsKey("robotWithShieldScale"))
            Float.parseFloat(scaleConfig.get("robotWithShieldScale"));
        if (scaleConfig.containsKey("jellyFishScale"))
            Float.parseFloat(scaleConfig.get("jellyFishScale"));
        if (scaleConfig.containsKey("submarine1Scale"))
            Float.parseFloat(scaleConfig.get("submarine1Scale"));
        if (scaleConfig.containsKey("submarine2Scale"))
            submarine2Scale = Float.parseFloat(scaleConfig.get("submarine2Scale"));
        if (scaleConfig.containsKey("submarine3Scale"))
            submarine3Scale = Float.parseFloat(scaleConfig.get("submarine3Scale"));
        // vfxScale is used by loadFireVfx and by the other vfx loaders when isGamePlay is false.
        if (scaleConfig.containsKey("vfxScale"))
            vfxScale = Float.parseFloat(scaleConfig.get("vfxScale"));
        if (scaleConfig.containsKey("waterMineScale"))
            Float.parseFloat(scaleConfig.get("waterMineScale"));
        if (scaleConfig.containsKey("sensorBombScale"))
            Float.parseFloat(scaleConfig.get("sensorBombScale"));
        if (scaleConfig.containsKey("bugBossScale"))
            Float.parseFloat(scaleConfig.get("bugBossScale"));
        if (scaleConfig.containsKey("jumBossScale"))
            Float.parseFloat(scaleConfig.get("jumBossScale"));
        if (scaleConfig.containsKey("jumBossWaveScale"))
            jumBossWaveScale = Float.parseFloat(scaleConfig.get("jumBossWaveScale"));
        if (scaleConfig.containsKey("ninjaRoboScale"))
            Float.parseFloat(scaleConfig.get("ninjaRoboScale"));
        if (scaleConfig.containsKey("motherSpawnerBossScale"))
            Float.parseFloat(scaleConfig.get("motherSpawnerBossScale"));
        if (scaleConfig.containsKey("parachuteScale"))
            parachuteScale = Float.parseFloat(scaleConfig.get("parachuteScale"));
        // playerScale feeds loadPlayerSkeletonAir, loadPlayerSkeletonWater, loadPlayerSkin and
        // loadSkin.
        if (scaleConfig.containsKey("playerScale"))
            playerScale = Float.parseFloat(scaleConfig.get("playerScale"));
        if (scaleConfig.containsKey("powerUpScale"))
            powerUpScale = Float.parseFloat(scaleConfig.get("powerUpScale"));
        if (scaleConfig.containsKey("mothertankBossScale"))
            Float.parseFloat(scaleConfig.get("mothertankBossScale"));
        if (scaleConfig.containsKey("aerialAI"))
            Float.parseFloat(scaleConfig.get("aerialAI"));
        // The key is spelt motherbotScale with a lower-case b, unlike the field it fills.
        if (scaleConfig.containsKey("motherbotScale"))
            motherBotScale = Float.parseFloat(scaleConfig.get("motherbotScale"));
        if (scaleConfig.containsKey("runningBombScale"))
            Float.parseFloat(scaleConfig.get("runningBombScale"));
        if (scaleConfig.containsKey("runningBombScale"))
            Float.parseFloat(scaleConfig.get("runningBombScale"));
        if (scaleConfig.containsKey("antBossScale"))
            Float.parseFloat(scaleConfig.get("antBossScale"));
        if (scaleConfig.containsKey("smasherScale"))
            Float.parseFloat(scaleConfig.get("smasherScale"));
        if (scaleConfig.containsKey("airStrikePlaneScale"))
            airStrikePlaneScale = Float.parseFloat(scaleConfig.get("airStrikePlaneScale"));
        if (scaleConfig.containsKey("airStrikePlaneScale"))
            airStrikePlaneScale = Float.parseFloat(scaleConfig.get("airStrikePlaneScale"));
        if (scaleConfig.containsKey("explosiveObjectScale"))
            explosiveObjectScale = Float.parseFloat(scaleConfig.get("explosiveObjectScale"));
        if (scaleConfig.containsKey("formationAttackScale"))
            formationAttackScale = Float.parseFloat(scaleConfig.get("formationAttackScale"));
        // The key is playerDrone, without Scale, and its value feeds all three drone loaders.
        if (scaleConfig.containsKey("playerDrone"))
            playerDroneScale = Float.parseFloat(scaleConfig.get("playerDrone"));
        if (scaleConfig.containsKey("dancingBotScale"))
            Float.parseFloat(scaleConfig.get("dancingBotScale"));
        if (scaleConfig.containsKey("switchScale"))
            switchScale = Float.parseFloat(scaleConfig.get("switchScale"));
        if (scaleConfig.containsKey("crawlerScale"))
            Float.parseFloat(scaleConfig.get("crawlerScale"));
        if (scaleConfig.containsKey("directionScale"))
            directionScale = Float.parseFloat(scaleConfig.get("directionScale"));
        if (scaleConfig.containsKey("wallCrawlerBossScale"))
            Float.parseFloat(scaleConfig.get("wallCrawlerBossScale"));
        if (scaleConfig.containsKey("ariesBossScale"))
            Float.parseFloat(scaleConfig.get("ariesBossScale"));
        if (scaleConfig.containsKey("scorpioBossScale"))
            Float.parseFloat(scaleConfig.get("scorpioBossScale"));
        if (scaleConfig.containsKey("sagittariusBossScale"))
            Float.parseFloat(scaleConfig.get("sagittariusBossScale"));
        if (scaleConfig.containsKey("geminiBossScale"))
            Float.parseFloat(scaleConfig.get("geminiBossScale"));
        if (scaleConfig.containsKey("zodiacBossScale"))
            Float.parseFloat(scaleConfig.get("zodiacBossScale"));
        if (scaleConfig.containsKey("wallMachineBossScale"))
            Float.parseFloat(scaleConfig.get("wallMachineBossScale"));
        if (scaleConfig.containsKey("wallMachineBossSpawnerScale"))
            Float.parseFloat(scaleConfig.get("wallMachineBossSpawnerScale"));
        if (scaleConfig.containsKey("wallMachineBossWeakSpotScale"))
            Float.parseFloat(scaleConfig.get("wallMachineBossWeakSpotScale"));
        if (scaleConfig.containsKey("komodoBossScale"))
            Float.parseFloat(scaleConfig.get("komodoBossScale"));
        if (scaleConfig.containsKey("komodoBossScale"))
            Float.parseFloat(scaleConfig.get("komodoBossScale"));
        if (scaleConfig.containsKey("giantRoboBossScale"))
            Float.parseFloat(scaleConfig.get("giantRoboBossScale"));
        if (scaleConfig.containsKey("laserNodeScale"))
            Float.parseFloat(scaleConfig.get("laserNodeScale"));
        if (scaleConfig.containsKey("laserNodeScale"))
            Float.parseFloat(scaleConfig.get("laserNodeScale"));
        // The key is interactableObject, without Scale; the value also sets the scale of the
        // interactable door skeleton.
        if (scaleConfig.containsKey("interactableObject"))
            interactableObjectScale = Float.parseFloat(scaleConfig.get("interactableObject"));
        if (scaleConfig.containsKey("platformScale"))
            Float.parseFloat(scaleConfig.get("platformScale"));
        if (scaleConfig.containsKey("collapsingPlatformScale"))
            collapsingPlatformScale = Float.parseFloat(scaleConfig.get("collapsingPlatformScale"));
        if (scaleConfig.containsKey("raftPlatformScale"))
            Float.parseFloat(scaleConfig.get("raftPlatformScale"));
        if (scaleConfig.containsKey("machineGunScale"))
            machineGunScale = Float.parseFloat(scaleConfig.get("machineGunScale"));
        if (scaleConfig.containsKey("crawlerBotScale"))
            Float.parseFloat(scaleConfig.get("crawlerBotScale"));
        if (scaleConfig.containsKey("directionPointerScale"))
            directionPointerScale = Float.parseFloat(scaleConfig.get("directionPointerScale"));
        if (scaleConfig.containsKey("dropPodScale"))
            Float.parseFloat(scaleConfig.get("dropPodScale"));
        if (scaleConfig.containsKey("bombSiteScale"))
            bombSiteScale = Float.parseFloat(scaleConfig.get("bombSiteScale"));

        // Unlike every key above, this one is read with no containsKey check, so the line runs
        // whether or not the file has the key; a present value that is not a float throws
        // NumberFormatException.
        playerWeaponsScale = Float.parseFloat(scaleConfig.get("playerWeaponsScale"));


    }

    /**
     * Has no body; calling it only makes the JVM initialize the class if it has not yet been,
     * which runs the viewLevelSelectScale initializer.
     */
    public static void doNothing() {
    }

    public static void deallocate() {
        Deallocator.deallocateClass(BitmapCacher.class, null, true);
    }

    /**
     * Each field is disposed only when non-null and then set to null, so a second call finds nulls
     * and disposes nothing twice, and the null-gated loaders rebuild on their next call. Scale
     * floats, petsSkeleton, shopProductSkeleton, the collectible skeletons and the level select
     * view skeletons are left as they are.
     */
    public static void releaseAll() {
        // These two skeletons get release rather than dispose, the only ones in this method
        // handled that way.
        if (playerMarkerSkeleton != null)
            playerMarkerSkeleton.release();
        playerMarkerSkeleton = null;
        if (starsSkeleton != null)
            starsSkeleton.release();
        starsSkeleton = null;
        if (lightBitmap != null)
            lightBitmap.dispose();
        lightBitmap = null;
        if (footstepBitmap != null)
            footstepBitmap.dispose();
        footstepBitmap = null;
        if (goalBitmap != null)
            goalBitmap.dispose();
        goalBitmap = null;
        // The shared parachute reference is dropped here without any dispose call from this
        // method.
        Parachute.sharedResources = null;

        // The joystick group and the releaseUnusedBitmaps group are released first through their
        // own methods, which also null their fields.
        BitmapCacher.releaseJoystickBitmaps();
        releaseUnusedBitmaps();

        // Frame arrays are freed through SpriteFrame.disposeFrames rather than bitmap by bitmap.
        if (fireTrailFrames != null)
            SpriteFrame.disposeFrames(fireTrailFrames);
        fireTrailFrames = null;

        if (trailSkeleton != null)
            trailSkeleton.dispose();
        trailSkeleton = null;

        if (spareFrames8 != null)
            SpriteFrame.disposeFrames(spareFrames8);
        spareFrames8 = null;
        if (handAnimSkeleton != null)
            handAnimSkeleton.dispose();
        handAnimSkeleton = null;


        if (spareFrames1 != null)
            SpriteFrame.disposeFrames(spareFrames1);
        spareFrames1 = null;
        if (spareFrames2 != null)
            SpriteFrame.disposeFrames(spareFrames2);
        spareFrames2 = null;
        if (shadowBitmap != null)
            shadowBitmap.dispose();
        shadowBitmap = null;
        if (bulletShadowBitmap != null)
            bulletShadowBitmap.dispose();
        bulletShadowBitmap = null;


        if (spareFrames3 != null)
            SpriteFrame.disposeFrames(spareFrames3);
        spareFrames3 = null;
        if (trailFrames != null)
            SpriteFrame.disposeFrames(trailFrames);
        trailFrames = null;
        if (armTrailFrames != null)
            SpriteFrame.disposeFrames(armTrailFrames);
        armTrailFrames = null;

        if (spareFrames4 != null)
            SpriteFrame.disposeFrames(spareFrames4);
        spareFrames4 = null;
        if (spareFrames5 != null)
            SpriteFrame.disposeFrames(spareFrames5);
        spareFrames5 = null;
        if (spareFrames6 != null)
            SpriteFrame.disposeFrames(spareFrames6);
        spareFrames6 = null;
        if (spareFrames7 != null)
            SpriteFrame.disposeFrames(spareFrames7);
        spareFrames7= null;

        // Only the cached player skeleton is disposed; skeletons that loadSkin returned for a
        // valid id are held by no field here and stay with their callers.
        if (playerSkeleton != null)
            playerSkeleton.dispose();
        playerSkeleton = null;

        if (weaponSkeleton != null)
            weaponSkeleton.dispose();
        weaponSkeleton = null;

        if (spareSkeleton65 != null)
            spareSkeleton65.dispose();
        spareSkeleton65 = null;
        if (fruitBitmap != null)
            fruitBitmap.dispose();
        fruitBitmap = null;

        if (spareSkeleton67 != null)
            spareSkeleton67.dispose();
        spareSkeleton67 = null;
        if (spareSkeleton70 != null)
            spareSkeleton70.dispose();
        spareSkeleton70 = null;
        if (spareSkeleton73 != null)
            spareSkeleton73.dispose();
        spareSkeleton73 = null;
        if (spareSkeleton76 != null)
            spareSkeleton76.dispose();
        spareSkeleton76 = null;
        if (spareSkeleton79 != null)
            spareSkeleton79.dispose();
        spareSkeleton79 = null;

        // enemyShakeSkeleton is checked again further down; by then it is null, so that second
        // block does nothing.
        if (enemyShakeSkeleton != null)
            enemyShakeSkeleton.dispose();
        enemyShakeSkeleton = null;
        if (waveHudSkeleton != null)
            waveHudSkeleton.dispose();
        waveHudSkeleton = null;
        if (spareSkeleton81 != null)
            spareSkeleton81.dispose();
        spareSkeleton81 = null;
        if (spareSkeleton83 != null)
            spareSkeleton83.dispose();
        spareSkeleton83 = null;

        if (spareSkeleton85 != null)
            spareSkeleton85.dispose();
        spareSkeleton85 = null;
        if (spareSkeleton87 != null)
            spareSkeleton87.dispose();
        spareSkeleton87= null;
        if (spareSkeleton88 != null)
            spareSkeleton88.dispose();
        spareSkeleton88= null;
        if (spareSkeleton89 != null)
            spareSkeleton89.dispose();
        spareSkeleton89 = null;
        if (spareSkeleton90 != null)
            spareSkeleton90.dispose();
        spareSkeleton90 = null;


        if (spareSkeleton1 != null)
            spareSkeleton1.dispose();
        spareSkeleton1 = null;
        if (tankT1Skeleton != null)
            tankT1Skeleton.dispose();
        tankT1Skeleton = null;

        if (spareSkeleton2 != null)
            spareSkeleton2.dispose();
        spareSkeleton2 = null;
        if (tankT3Skeleton != null)
            tankT3Skeleton.dispose();
        tankT3Skeleton = null;
        if (tankT4Skeleton != null)
            tankT4Skeleton.dispose();
        tankT4Skeleton = null;

        if (spareSkeleton3 != null)
            spareSkeleton3.dispose();
        spareSkeleton3 = null;
        if (spareSkeleton4 != null)
            spareSkeleton4.dispose();
        spareSkeleton4 = null;
        if (spareSkeleton5 != null)
            spareSkeleton5.dispose();
        spareSkeleton5 = null;


        if (spareSkeleton8 != null)
            spareSkeleton8.dispose();
        spareSkeleton8 = null;
        if (helicopterSkeleton != null)
            helicopterSkeleton.dispose();
        helicopterSkeleton = null;
        if (spareSkeleton13 != null)
            spareSkeleton13.dispose();
        spareSkeleton13 = null;
        if (spareSkeleton15 != null)
            spareSkeleton15.dispose();
        spareSkeleton15 = null;

        if (spareSkeleton17 != null)
            spareSkeleton17.dispose();
        spareSkeleton17 = null;
        if (spareSkeleton19 != null)
            spareSkeleton19.dispose();
        spareSkeleton19 = null;
        if (spareSkeleton21 != null)
            spareSkeleton21.dispose();
        spareSkeleton21 = null;
        if (spareSkeleton23 != null)
            spareSkeleton23.dispose();
        spareSkeleton23 = null;
        if (submarine2Skeleton != null)
            submarine2Skeleton.dispose();
        submarine2Skeleton = null;
        if (submarine3Skeleton != null)
            submarine3Skeleton.dispose();
        submarine3Skeleton = null;

        if (spareSkeleton27 != null)
            spareSkeleton27.dispose();
        spareSkeleton27 = null;
        if (spareSkeleton29 != null)
            spareSkeleton29.dispose();
        spareSkeleton29 = null;
        if (spareSkeleton31 != null)
            spareSkeleton31.dispose();
        spareSkeleton31 = null;
        if (spareSkeleton33 != null)
            spareSkeleton33.dispose();
        spareSkeleton33 = null;

        if (machineGunSkeleton != null)
            machineGunSkeleton.dispose();
        machineGunSkeleton = null;
        if (enemyBulletsSkeleton != null)
            enemyBulletsSkeleton.dispose();
        enemyBulletsSkeleton = null;
        if (spareSkeleton37 != null)
            spareSkeleton37.dispose();
        spareSkeleton37 = null;
        if (spareSkeleton40 != null)
            spareSkeleton40.dispose();
        spareSkeleton40 = null;
        if (fireVfxSkeleton != null)
            fireVfxSkeleton.dispose();
        fireVfxSkeleton = null;

        if (additiveVfxSkeleton != null)
            additiveVfxSkeleton.dispose();
        additiveVfxSkeleton = null;
        if (vfxSkeleton != null)
            vfxSkeleton.dispose();
        vfxSkeleton = null;
        if (spareSkeleton47 != null)
            spareSkeleton47.dispose();
        spareSkeleton47 = null;
        if (sideMissionSkeleton != null)
            sideMissionSkeleton.dispose();
        sideMissionSkeleton = null;

        if (warningScreenSkeleton != null)
            warningScreenSkeleton.dispose();
        warningScreenSkeleton = null;
        if (redScreenSkeleton != null)
            redScreenSkeleton.dispose();
        redScreenSkeleton = null;
        if (powerUpSkeleton != null)
            powerUpSkeleton.dispose();
        powerUpSkeleton = null;
        if (chestPowerUpSkeleton != null)
            chestPowerUpSkeleton.dispose();
        chestPowerUpSkeleton = null;
        if (chestGunsSkeleton != null)
            chestGunsSkeleton.dispose();
        chestGunsSkeleton = null;

        if (interactableObjectSkeleton != null)
            interactableObjectSkeleton.dispose();
        interactableObjectSkeleton = null;
        if (spareSkeleton57 != null)
            spareSkeleton57.dispose();
        spareSkeleton57 = null;
        if (spareSkeleton59 != null)
            spareSkeleton59.dispose();
        spareSkeleton59 = null;
        if (spareSkeleton61 != null)
            spareSkeleton61.dispose();
        spareSkeleton61 = null;
        if (jumBossWaveSkeleton != null)
            jumBossWaveSkeleton.dispose();
        jumBossWaveSkeleton = null;
        if (spareSkeleton63 != null)
            spareSkeleton63.dispose();
        spareSkeleton63 = null;
        if (spareSkeleton44 != null)
            spareSkeleton44.dispose();
        spareSkeleton44 = null;
        if (spareSkeleton68 != null)
            spareSkeleton68.dispose();
        spareSkeleton68 = null;
        if (spareSkeleton71 != null)
            spareSkeleton71.dispose();
        spareSkeleton71 = null;
        if (spareSkeleton74 != null)
            spareSkeleton74.dispose();
        spareSkeleton74 = null;
        if (spareSkeleton77 != null)
            spareSkeleton77.dispose();
        spareSkeleton77 = null;
        if (spareSkeleton80 != null)
            spareSkeleton80.dispose();
        spareSkeleton80 = null;
        if (motherBotSkeleton != null)
            motherBotSkeleton.dispose();
        motherBotSkeleton = null;
        if (spareSkeleton82 != null)
            spareSkeleton82.dispose();
        spareSkeleton82 = null;
        if (spareSkeleton84 != null)
            spareSkeleton84.dispose();
        spareSkeleton84 = null;
        if (spareSkeleton86 != null)
            spareSkeleton86.dispose();
        spareSkeleton86 = null;
        if (switchSkeleton != null)
            switchSkeleton.dispose();
        switchSkeleton = null;


        if (spareBitmap71 != null)
            spareBitmap71.dispose();
        spareBitmap71 = null;
        if (spareBitmap73 != null)
            spareBitmap73.dispose();
        spareBitmap73 = null;
        if (spareBitmap75 != null)
            spareBitmap75.dispose();
        spareBitmap75 = null;


        if (spareBitmap1 != null)
            spareBitmap1.dispose();
        spareBitmap1 = null;

        if (spareBitmap4 != null)
            spareBitmap4.dispose();
        spareBitmap4 = null;

        if (heavyDroneSkeleton != null)
            heavyDroneSkeleton.dispose();
        heavyDroneSkeleton = null;
        if (chaserDroneSkeleton != null)
            chaserDroneSkeleton.dispose();
        chaserDroneSkeleton = null;
        if (machineGunDroneSkeleton != null)
            machineGunDroneSkeleton.dispose();
        machineGunDroneSkeleton = null;
        if (alternateMachineGunDroneSkeleton != null)
            alternateMachineGunDroneSkeleton.dispose();
        alternateMachineGunDroneSkeleton = null;

        if (spareSkeleton6 != null)
            spareSkeleton6.dispose();
        spareSkeleton6 = null;

        if (spareSkeleton9!= null)
            spareSkeleton9.dispose();
        spareSkeleton9= null;
        if (spareSkeleton11 != null)
            spareSkeleton11.dispose();
        spareSkeleton11 = null;
        if (spareSkeleton14 != null)
            spareSkeleton14.dispose();
        spareSkeleton14 = null;
        if (spareSkeleton16 != null)
            spareSkeleton16.dispose();
        spareSkeleton16 = null;
        if (spareSkeleton18 != null)
            spareSkeleton18.dispose();
        spareSkeleton18 = null;
        if (spareSkeleton20 != null)
            spareSkeleton20.dispose();
        spareSkeleton20 = null;
        if (spareSkeleton22 != null)
            spareSkeleton22.dispose();
        spareSkeleton22 = null;
        if (spareSkeleton24 != null)
            spareSkeleton24.dispose();
        spareSkeleton24 = null;
        if (spareSkeleton25 != null)
            spareSkeleton25.dispose();
        spareSkeleton25 = null;

        if (spareSkeleton26 != null)
            spareSkeleton26.dispose();
        spareSkeleton26 = null;
        if (spareSkeleton28 != null)
            spareSkeleton28.dispose();
        spareSkeleton28 = null;
        if (spareSkeleton30 != null)
            spareSkeleton30.dispose();
        spareSkeleton30 = null;
        if (spareSkeleton32 != null)
            spareSkeleton32.dispose();
        spareSkeleton32 = null;
        if (spareSkeleton34 != null)
            spareSkeleton34.dispose();
        spareSkeleton34 = null;
        if (spareSkeleton35 != null)
            spareSkeleton35.dispose();
        spareSkeleton35 = null;
        if (collapsingPlatformSkeleton != null)
            collapsingPlatformSkeleton.dispose();
        collapsingPlatformSkeleton = null;

        if (spareSkeleton38 != null)
            spareSkeleton38.dispose();
        spareSkeleton38 = null;
        if (bombSiteSkeleton != null)
            bombSiteSkeleton.dispose();
        bombSiteSkeleton = null;
        if (spareSkeleton42 != null)
            spareSkeleton42.dispose();
        spareSkeleton42 = null;
        if (parachuteSkeleton != null)
            parachuteSkeleton.dispose();
        parachuteSkeleton = null;
        if (airstrikerSkeleton != null)
            airstrikerSkeleton.dispose();
        airstrikerSkeleton = null;
        if (spareSkeleton50 != null)
            spareSkeleton50.dispose();
        spareSkeleton50 = null;

        if (spareSkeleton52 != null)
            spareSkeleton52.dispose();
        spareSkeleton52 = null;
        if (spareSkeleton54 != null)
            spareSkeleton54.dispose();
        spareSkeleton54 = null;

        // Only the table is dropped; the parsed scale floats keep their values, so loaders called
        // after releaseAll still build at the last loaded scales.
        scaleConfig = null;

        if (armyTruckSkeleton != null)
            armyTruckSkeleton.dispose();
        armyTruckSkeleton = null;
        if (directionSkeleton != null)
            directionSkeleton.dispose();
        directionSkeleton = null;
        if (spareBitmap19 != null)
            spareBitmap19.dispose();
        spareBitmap19 = null;
        if (spareBitmap21 != null)
            spareBitmap21.dispose();
        spareBitmap21 = null;
        if (spareBitmap23 != null)
            spareBitmap23.dispose();
        spareBitmap23 = null;
        if (spareBitmap26 != null)
            spareBitmap26.dispose();
        spareBitmap26 = null;
        if (spareBitmap29 != null)
            spareBitmap29.dispose();
        spareBitmap29 = null;
        if (spareBitmap31 != null)
            spareBitmap31.dispose();
        spareBitmap31 = null;
        if (bubblesBitmap != null)
            bubblesBitmap.dispose();
        bubblesBitmap = null;

        if (spareBitmap39 != null)
            spareBitmap39.dispose();
        spareBitmap39 = null;
        if (spareBitmap41 != null)
            spareBitmap41.dispose();
        spareBitmap41 = null;
        if (spareBitmap42 != null)
            spareBitmap42.dispose();
        spareBitmap42 = null;
        if (levelSelectSkeleton != null)
            levelSelectSkeleton.dispose();
        levelSelectSkeleton = null;

        if (spareBitmap43 != null)
            spareBitmap43.dispose();
        spareBitmap43 = null;

        if (whiteFont != null)
            whiteFont.dispose();
        whiteFont = null;

        if (enemyShakeSkeleton != null)
            enemyShakeSkeleton.dispose();
        enemyShakeSkeleton = null;
        if (spareSkeleton36 != null)
            spareSkeleton36.dispose();
        spareSkeleton36 = null;
        if (spareSkeleton39 != null)
            spareSkeleton39.dispose();
        spareSkeleton39 = null;
        if (spareSkeleton41 != null)
            spareSkeleton41.dispose();
        spareSkeleton41 = null;
        if (spareSkeleton43 != null)
            spareSkeleton43.dispose();
        spareSkeleton43 = null;
        if (spareSkeleton45 != null)
            spareSkeleton45.dispose();
        spareSkeleton45 = null;
        if (spareSkeleton46 != null)
            spareSkeleton46.dispose();
        spareSkeleton46 = null;
        if (spareSkeleton49 != null)
            spareSkeleton49.dispose();
        spareSkeleton49 = null;
        if (spareSkeleton51 != null)
            spareSkeleton51.dispose();
        spareSkeleton51 = null;
        if (spareSkeleton53 != null)
            spareSkeleton53.dispose();
        spareSkeleton53 = null;
        if (spareSkeleton55 != null)
            spareSkeleton55.dispose();
        spareSkeleton55 = null;
        if (spareSkeleton56 != null)
            spareSkeleton56.dispose();
        spareSkeleton56 = null;
        if (spareSkeleton58 != null)
            spareSkeleton58.dispose();
        spareSkeleton58 = null;
        if (spareSkeleton60 != null)
            spareSkeleton60.dispose();
        spareSkeleton60 = null;
        if (spareSkeleton62 != null)
            spareSkeleton62.dispose();
        spareSkeleton62 = null;
        if (spareSkeleton64 != null)
            spareSkeleton64.dispose();
        spareSkeleton64 = null;
        if (spareSkeleton66 != null)
            spareSkeleton66.dispose();
        spareSkeleton66 = null;
        if (spareSkeleton69 != null)
            spareSkeleton69.dispose();
        spareSkeleton69 = null;

        if (spareSkeleton72 != null)
            spareSkeleton72.dispose();
        spareSkeleton72 = null;
        if (spareSkeleton75 != null)
            spareSkeleton75.dispose();
        spareSkeleton75 = null;

        if (spareSkeleton78 != null)
            spareSkeleton78.dispose();
        spareSkeleton78 = null;

        if (shotGunBulletSkeleton != null)
            shotGunBulletSkeleton.dispose();
        shotGunBulletSkeleton = null;

        if (usdBitmap != null)
            usdBitmap.dispose();
        usdBitmap = null;
        if (rcBitmap != null)
            rcBitmap.dispose();
        rcBitmap = null;
        if (pcBitmap != null)
            pcBitmap.dispose();
        pcBitmap = null;
        if (timeBitmap != null)
            timeBitmap.dispose();
        timeBitmap = null;

        if (spareBitmap45 != null)
            spareBitmap45.dispose();
        spareBitmap45 = null;
        if (spareBitmap47 != null)
            spareBitmap47.dispose();
        spareBitmap47 = null;

        if (spareBitmap49 != null)
            spareBitmap49.dispose();
        spareBitmap49 = null;
        if (spareBitmap51 != null)
            spareBitmap51.dispose();
        spareBitmap51 = null;
        if (spareBitmap53 != null)
            spareBitmap53.dispose();
        spareBitmap53 = null;


        if (pauseScreenSkeleton != null)
            pauseScreenSkeleton.dispose();
        pauseScreenSkeleton = null;
        if(submitBitmap!=null)
        submitBitmap.dispose();
        submitBitmap =null;
        if(submitPressedBitmap!=null)
        submitPressedBitmap.dispose();
        submitPressedBitmap =null;
        if(rateUsBaseBitmap!=null)
        rateUsBaseBitmap.dispose();
        rateUsBaseBitmap =null;
        if(reviewFullBitmap!=null)
        reviewFullBitmap.dispose();
        reviewFullBitmap =null;
        if(reviewEmptyBitmap!=null)
        reviewEmptyBitmap.dispose();
        reviewEmptyBitmap =null;
        if (spareBitmap61 != null)
            spareBitmap61.dispose();
        spareBitmap61 = null;
        if (spareBitmap63 != null)
            spareBitmap63.dispose();
        spareBitmap63 = null;
        if (spareBitmap65 != null)
            spareBitmap65.dispose();
        spareBitmap65 = null;
        if (spareBitmap67 != null)
            spareBitmap67.dispose();
        spareBitmap67 = null;
        if (spareBitmap68 != null)
            spareBitmap68.dispose();
        spareBitmap68 = null;
        if(tickRedBitmap!=null)
        tickRedBitmap.dispose();
        tickRedBitmap =null;

        if (crGunSkeleton != null)
            crGunSkeleton.dispose();
        crGunSkeleton = null;

        if (spareBitmap76 != null)
            spareBitmap76.dispose();
        spareBitmap76 = null;

        if (spareBitmap2 != null)
            spareBitmap2.dispose();
        spareBitmap2 = null;
        if (spareBitmap5 != null)
            spareBitmap5.dispose();
        spareBitmap5 = null;
        if (spareBitmap7 != null)
            spareBitmap7.dispose();
        spareBitmap7 = null;
        if (spareBitmap9 != null)
            spareBitmap9.dispose();
        spareBitmap9 = null;

        if (droneBulletBitmap != null)
            droneBulletBitmap.dispose();
        droneBulletBitmap = null;

        if (noAdsBitmap != null)
            noAdsBitmap.dispose();
        noAdsBitmap = null;

        if (spareBitmap13 != null)
            spareBitmap13.dispose();
        spareBitmap13 = null;
        if (spareBitmap15 != null)
            spareBitmap15.dispose();
        spareBitmap15 = null;
        if (spareBitmap16 != null)
            spareBitmap16.dispose();
        spareBitmap16 = null;
        if (spareBitmap17 != null)
            spareBitmap17.dispose();
        spareBitmap17 = null;
        if (spareBitmap18 != null)
            spareBitmap18.dispose();
        spareBitmap18 = null;

        if (spareBitmap20 != null)
            spareBitmap20.dispose();
        spareBitmap20 = null;
        if (spareBitmap22 != null)
            spareBitmap22.dispose();
        spareBitmap22 = null;
        if (spareBitmap24 != null)
            spareBitmap24.dispose();

        spareBitmap24 = null;
        if (spareBitmap27 != null)
            spareBitmap27.dispose();

        spareBitmap27 = null;
        if (spareBitmap25 != null)
            spareBitmap25.dispose();

        spareBitmap25 = null;
        if (spareBitmap28 != null)
            spareBitmap28.dispose();

        spareBitmap28 = null;
        if (spareBitmap30 != null)
            spareBitmap30.dispose();

        spareBitmap30 = null;
        if (spareBitmap33 != null)
            spareBitmap33.dispose();

        spareBitmap33 = null;
        if (spareBitmap40 != null)
            spareBitmap40.dispose();

        spareBitmap40 = null;
        if (spareBitmap36 != null)
            spareBitmap36.dispose();

        spareBitmap36 = null;
        if (spareBitmap38 != null)
            spareBitmap38.dispose();

        spareBitmap38 = null;
        if (spareBitmap32 != null)
            spareBitmap32.dispose();

        spareBitmap32 = null;
        if (spareBitmap35 != null)
            spareBitmap35.dispose();

        spareBitmap35 = null;

        if (spareBitmap37 != null)
            spareBitmap37.dispose();

        // The hpBar and sideHpBar aliases set by loadHealthBar are not cleared here, so they keep
        // naming these disposed bitmaps until loadHealthBar assigns them again.
        if (healthBarBitmap != null)
            healthBarBitmap.dispose();

        healthBarBitmap = null;


        if (healthFillBitmap != null)
            healthFillBitmap.dispose();

        healthFillBitmap =null;
        if (healthOutlineBitmap != null)
            healthOutlineBitmap.dispose();
        if (skullBitmap != null)
            skullBitmap.dispose();

        spareBitmap37 = null;
        skullBitmap= null;
        healthOutlineBitmap = null;
        healthFillBitmap = null;
        healthBarBitmap = null;

        // Each FrameAnimation is deallocated and each anticipation bitmap disposed before both
        // tables are cleared and nulled, so the next loadLaserAnimations call rebuilds both.
        if(laserAnimations != null) {
            Object[] keys = laserAnimations.getAllKeys();
            for (int i = 0; i < keys.length; i++) {
                FrameAnimation temp = laserAnimations.get((String) keys[i]);
                // Deallocation runs per animation before the table is cleared, since clearing
                // alone would only drop the references.
                temp.deallocate();
            }
            laserAnimations.clear();
            laserAnimations = null;
        }
        if(laserAnticipations!=null)
        {
            Object[] keys=laserAnticipations.getAllKeys();
            for(int i=0;i<keys.length;i++)
            {
                Bitmap temp =laserAnticipations.get((String)keys[i]);
                // Likewise each anticipation bitmap is disposed before its table is cleared.
                temp.dispose();
            }
            laserAnticipations.clear();
            laserAnticipations = null;
        }
    }

    /**
     * Drops references and zeroes scales but disposes nothing, unlike releaseAll; an asset still
     * live when it runs is no longer reachable through these fields afterwards.
     */
    public static void resetAll() {
        trailFrames = null;
        armTrailFrames = null;
        sideMissionSkeleton = null;
        // Also drops IAPGUIButtonScrollable's shared resources reference, with no dispose call.
        IAPGUIButtonScrollable.sharedResources = null;
        noAdsBitmap = null;
        fireTrailFrames = null;
        spareFrames8 = null;
        spareFrames1 = null;
        spareFrames4 = null;
        spareFrames5 = null;
        spareFrames2 = null;
        spareFrames3 = null;
        spareFrames6 = null;
        spareFrames7 = null;
        playerSkeleton = null;
        weaponSkeleton = null;
        spareSkeleton65 = null;
        spareSkeleton70 = null;
        spareSkeleton73 = null;
        spareSkeleton76 = null;
        spareSkeleton79 = null;
        spareSkeleton81 = null;
        spareSkeleton83 = null;
        spareSkeleton85 = null;
        spareSkeleton87 = null;
        spareSkeleton88 = null;
        spareSkeleton89 = null;
        spareSkeleton90 = null;
        spareSkeleton1 = null;
        tankT1Skeleton = null;
        spareSkeleton2 = null;
        tankT3Skeleton = null;
        tankT4Skeleton = null;
        spareSkeleton3 = null;
        spareSkeleton4 = null;
        spareSkeleton5 = null;
        tickRedBitmap = null;
        spareSkeleton8 = null;
        waveHudSkeleton = null;
        helicopterSkeleton = null;
        spareSkeleton13 = null;
        spareSkeleton15 = null;
        spareSkeleton17 = null;
        spareSkeleton19 = null;
        spareSkeleton21 = null;
        spareSkeleton23 = null;
        submarine2Skeleton = null;
        submarine3Skeleton = null;
        spareSkeleton27 = null;
        spareSkeleton29 = null;
        spareSkeleton31 = null;
        spareSkeleton33 = null;
        machineGunSkeleton = null;
        enemyBulletsSkeleton = null;
        spareSkeleton37 = null;
        spareSkeleton40 = null;
        fireVfxSkeleton = null;
        additiveVfxSkeleton = null;
        vfxSkeleton = null;
        spareSkeleton47 = null;
        powerUpSkeleton = null;
        chestPowerUpSkeleton = null;
        chestGunsSkeleton = null;
        interactableObjectSkeleton = null;
        spareSkeleton57 = null;
        spareSkeleton59 = null;
        spareSkeleton61 = null;
        jumBossWaveSkeleton = null;
        spareSkeleton63 = null;
        spareSkeleton68 = null;
        spareSkeleton71 = null;
        spareSkeleton74 = null;
        spareSkeleton77 = null;
        spareSkeleton80 = null;
        motherBotSkeleton = null;
        spareSkeleton82 = null;
        spareSkeleton84 = null;
        spareSkeleton86 = null;
        switchSkeleton = null;
        spareBitmap71 = null;
        spareBitmap73 = null;
        spareBitmap75 = null;
        spareBitmap1 = null;
        spareBitmap4 = null;
        heavyDroneSkeleton = null;
        chaserDroneSkeleton = null;
        machineGunDroneSkeleton = null;
        alternateMachineGunDroneSkeleton = null;
        spareSkeleton6 = null;
        spareSkeleton9 = null;
        spareSkeleton11 = null;
        spareSkeleton14 = null;
        spareSkeleton16 = null;
        spareSkeleton18 = null;
        spareSkeleton20 = null;
        spareSkeleton22 = null;
        spareSkeleton24 = null;
        spareSkeleton25 = null;
        spareSkeleton26 = null;
        spareSkeleton28 = null;
        spareSkeleton30 = null;
        spareSkeleton32 = null;
        spareSkeleton34 = null;
        spareSkeleton35 = null;
        collapsingPlatformSkeleton = null;
        spareSkeleton38 = null;
        spareFrames2 = null;
        spareFrames3 = null;
        parachuteSkeleton = null;
        airstrikerSkeleton = null;
        spareSkeleton50 = null;
        spareSkeleton52 = null;
        spareSkeleton54 = null;
        scaleConfig = null;
        bulletsScale = 0.0F;
        vfxScale = 0.0F;
        helicopterScale = 0.0F;
        jumBossWaveScale = 0.0F;
        tank1Scale = 0.0F;
        tank3Scale = 0.0F;
        tank4Scale = 0.0F;
        submarine2Scale = 0.0F;
        submarine3Scale = 0.0F;
        parachuteScale = 0.0F;
        powerUpScale = 0.0F;
        waveCompleteScale = 0.0F;
        playerScale = 0.0F;
        switchScale = 0.0F;
        motherBotScale = 0.0F;
        airStrikePlaneScale = 0.0F;
        explosiveObjectScale = 0.0F;
        armyTruckScale = 0.0F;
        playerDroneScale = 0.0F;
        directionScale = 0.0F;
        collapsingPlatformScale = 0.0F;
        machineGunScale = 0.0F;
        directionPointerScale = 0.0F;
        formationAttackScale = 0.0F;
        armyTruckSkeleton = null;
        directionSkeleton = null;
        spareBitmap19 = null;
        spareBitmap21 = null;
        spareBitmap23 = null;
        spareBitmap26 = null;
        spareBitmap29 = null;
        spareBitmap31 = null;
        spareBitmap34 = null;
        bubblesBitmap = null;
        spareBitmap39 = null;
        spareBitmap41 = null;
        spareBitmap42 = null;
        levelSelectSkeleton = null;
        spareBitmap43 = null;
        whiteFont = null;
        usdBitmap = null;
        rcBitmap = null;
        pcBitmap = null;
        timeBitmap = null;
        spareBitmap45 = null;
        spareBitmap47 = null;
        spareBitmap49 = null;
        spareBitmap51 = null;
        spareBitmap53 = null;
        pauseScreenSkeleton = null;
        // viewLevelSelectScale goes back to its initializer value, 1.0F, rather than 0.
        viewLevelSelectScale = 1.0F;

        fireTrailFrames = null;
        spareFrames1 = null;
        playerSkeleton = null;
        weaponSkeleton = null;
        spareSkeleton70 = null;
        spareSkeleton73 = null;
        spareSkeleton76 = null;
        spareSkeleton79 = null;
        spareSkeleton81 = null;
        spareSkeleton83 = null;
        spareSkeleton85 = null;
        spareSkeleton87 = null;
        spareSkeleton88 = null;
        spareSkeleton89 = null;
        spareSkeleton90 = null;
        spareSkeleton1 = null;
        tankT1Skeleton = null;
        spareSkeleton2 = null;
        tankT3Skeleton = null;
        tankT4Skeleton = null;
        spareSkeleton3 = null;
        spareSkeleton4 = null;
        spareSkeleton5 = null;
        spareSkeleton8 = null;
        helicopterSkeleton = null;
        spareSkeleton13 = null;
        spareSkeleton15 = null;
        spareSkeleton17 = null;
        spareSkeleton19 = null;
        spareSkeleton21 = null;
        spareSkeleton23 = null;
        submarine2Skeleton = null;
        submarine3Skeleton = null;
        spareSkeleton27 = null;
        spareSkeleton29 = null;
        spareSkeleton31 = null;
        spareSkeleton33 = null;
        machineGunSkeleton = null;
        enemyBulletsSkeleton = null;
        spareSkeleton40 = null;
        fireVfxSkeleton = null;
        additiveVfxSkeleton = null;
        vfxSkeleton = null;
        powerUpSkeleton = null;
        interactableObjectSkeleton = null;
        spareSkeleton57 = null;
        spareSkeleton59 = null;
        spareSkeleton61 = null;
        jumBossWaveSkeleton = null;
        spareSkeleton63 = null;
        spareSkeleton68 = null;
        spareSkeleton71 = null;
        spareSkeleton74 = null;
        spareSkeleton77 = null;
        spareSkeleton80 = null;
        motherBotSkeleton = null;
        spareSkeleton82 = null;
        spareSkeleton84 = null;
        spareSkeleton86 = null;
        switchSkeleton = null;
        spareBitmap71 = null;
        spareBitmap73 = null;
        spareBitmap75 = null;
        spareBitmap1 = null;
        spareBitmap4 = null;
        heavyDroneSkeleton = null;
        chaserDroneSkeleton = null;
        machineGunDroneSkeleton = null;
        alternateMachineGunDroneSkeleton = null;
        spareSkeleton6 = null;
        spareSkeleton9 = null;
        spareSkeleton11 = null;
        spareSkeleton14 = null;
        spareSkeleton16 = null;
        spareSkeleton18 = null;
        spareSkeleton20 = null;
        spareSkeleton22 = null;
        spareSkeleton24 = null;
        spareSkeleton25 = null;
        spareSkeleton26 = null;
        spareSkeleton28 = null;
        spareSkeleton30 = null;
        spareSkeleton32 = null;
        spareSkeleton34 = null;
        spareSkeleton35 = null;
        collapsingPlatformSkeleton = null;
        spareSkeleton38 = null;
        spareFrames2 = null;
        spareFrames3 = null;
        parachuteSkeleton = null;
        airstrikerSkeleton = null;
        spareSkeleton50 = null;
        spareSkeleton52 = null;
        spareSkeleton54 = null;
        // After this method scaleConfig is an empty table rather than null, since this and the
        // later assignments replace the null set above.
        scaleConfig = new DictionaryKeyValue<>();
        bulletsScale = 0.0F;
        vfxScale = 0.0F;
        helicopterScale = 0.0F;
        jumBossWaveScale = 0.0F;
        tank1Scale = 0.0F;
        tank3Scale = 0.0F;
        tank4Scale = 0.0F;
        submarine2Scale = 0.0F;
        submarine3Scale = 0.0F;
        parachuteScale = 0.0F;
        powerUpScale = 0.0F;
        playerScale = 0.0F;
        switchScale = 0.0F;
        motherBotScale = 0.0F;
        airStrikePlaneScale = 0.0F;
        explosiveObjectScale = 0.0F;
        armyTruckScale = 0.0F;
        playerDroneScale = 0.0F;
        directionScale = 0.0F;
        collapsingPlatformScale = 0.0F;
        machineGunScale = 0.0F;
        directionPointerScale = 0.0F;
        formationAttackScale = 0.0F;
        armyTruckSkeleton = null;
        directionSkeleton = null;
        spareBitmap19 = null;
        spareBitmap21 = null;
        spareBitmap23 = null;
        spareBitmap26 = null;
        spareBitmap29 = null;
        spareBitmap31 = null;
        spareBitmap34 = null;
        bubblesBitmap = null;
        spareBitmap39 = null;
        spareBitmap41 = null;
        spareBitmap42 = null;
        levelSelectSkeleton = null;
        spareBitmap43 = null;
        whiteFont = null;
        usdBitmap = null;
        rcBitmap = null;
        pcBitmap = null;
        fruitBitmap = null;
        timeBitmap = null;
        spareBitmap45 = null;
        spareBitmap47 = null;
        spareBitmap49 = null;
        spareBitmap51 = null;
        spareBitmap53 = null;
        pauseScreenSkeleton = null;
        viewLevelSelectScale = 1.0F;

        fireTrailFrames = null;
        spareFrames1 = null;
        playerSkeleton = null;
        weaponSkeleton = null;
        spareSkeleton70 = null;
        spareSkeleton73 = null;
        spareSkeleton76 = null;
        spareSkeleton79 = null;
        spareSkeleton81 = null;
        spareSkeleton83 = null;
        spareSkeleton85 = null;
        spareSkeleton87 = null;
        spareSkeleton88 = null;
        spareSkeleton89 = null;
        spareSkeleton90 = null;
        spareSkeleton1 = null;
        tankT1Skeleton = null;
        spareSkeleton2 = null;
        tankT3Skeleton = null;
        tankT4Skeleton = null;
        spareSkeleton3 = null;
        spareSkeleton4 = null;
        spareSkeleton5 = null;
        spareSkeleton8 = null;
        helicopterSkeleton = null;
        spareSkeleton13 = null;
        spareSkeleton15 = null;
        spareSkeleton17 = null;
        spareSkeleton19 = null;
        spareSkeleton21 = null;
        spareSkeleton23 = null;
        submarine2Skeleton = null;
        submarine3Skeleton = null;
        spareSkeleton27 = null;
        spareSkeleton29 = null;
        spareSkeleton31 = null;
        spareSkeleton33 = null;
        machineGunSkeleton = null;
        enemyBulletsSkeleton = null;
        spareSkeleton40 = null;
        fireVfxSkeleton = null;
        additiveVfxSkeleton = null;
        vfxSkeleton = null;
        powerUpSkeleton = null;
        interactableObjectSkeleton = null;
        spareSkeleton57 = null;
        spareSkeleton59 = null;
        spareSkeleton61 = null;
        jumBossWaveSkeleton = null;
        spareSkeleton63 = null;
        spareSkeleton68 = null;
        spareSkeleton71 = null;
        spareSkeleton74 = null;
        spareSkeleton77 = null;
        spareSkeleton80 = null;
        motherBotSkeleton = null;
        spareSkeleton82 = null;
        spareSkeleton84 = null;
        spareSkeleton86 = null;
        switchSkeleton = null;
        spareBitmap71 = null;
        spareBitmap73 = null;
        spareBitmap75 = null;
        spareBitmap1 = null;
        spareBitmap4 = null;
        heavyDroneSkeleton = null;
        chaserDroneSkeleton = null;
        machineGunDroneSkeleton = null;
        alternateMachineGunDroneSkeleton = null;
        spareSkeleton6 = null;
        spareSkeleton9 = null;
        spareSkeleton11 = null;
        spareSkeleton14 = null;
        spareSkeleton16 = null;
        spareSkeleton18 = null;
        spareSkeleton20 = null;
        spareSkeleton22 = null;
        spareSkeleton24 = null;
        spareSkeleton25 = null;
        spareSkeleton26 = null;
        spareSkeleton28 = null;
        spareSkeleton30 = null;
        spareSkeleton32 = null;
        spareSkeleton34 = null;
        spareSkeleton35 = null;
        collapsingPlatformSkeleton = null;
        spareSkeleton38 = null;
        spareFrames2 = null;
        spareFrames3 = null;
        parachuteSkeleton = null;
        airstrikerSkeleton = null;
        spareSkeleton50 = null;
        spareSkeleton52 = null;
        spareSkeleton54 = null;
        scaleConfig = new DictionaryKeyValue<>();
        bulletsScale = 0.0F;
        vfxScale = 0.0F;
        helicopterScale = 0.0F;
        jumBossWaveScale = 0.0F;
        tank1Scale = 0.0F;
        tank3Scale = 0.0F;
        tank4Scale = 0.0F;
        submarine2Scale = 0.0F;
        submarine3Scale = 0.0F;
        parachuteScale = 0.0F;
        powerUpScale = 0.0F;
        playerScale = 0.0F;
        switchScale = 0.0F;
        motherBotScale = 0.0F;
        airStrikePlaneScale = 0.0F;
        explosiveObjectScale = 0.0F;
        armyTruckScale = 0.0F;
        playerDroneScale = 0.0F;
        directionScale = 0.0F;
        collapsingPlatformScale = 0.0F;
        machineGunScale = 0.0F;
        directionPointerScale = 0.0F;
        formationAttackScale = 0.0F;
        armyTruckSkeleton = null;
        directionSkeleton = null;
        spareBitmap19 = null;
        spareBitmap21 = null;
        spareBitmap23 = null;
        spareBitmap26 = null;
        spareBitmap29 = null;
        spareBitmap31 = null;
        spareBitmap34 = null;
        bubblesBitmap = null;
        spareBitmap39 = null;
        spareBitmap41 = null;
        spareBitmap42 = null;
        levelSelectSkeleton = null;
        spareBitmap43 = null;
        whiteFont = null;
        usdBitmap = null;
        rcBitmap = null;
        pcBitmap = null;
        timeBitmap = null;
        spareBitmap45 = null;
        spareBitmap47 = null;
        spareBitmap49 = null;
        // BloodSplatter's statics are reset along with this class's fields.
        BloodSplatter.resetStatics();
        spareBitmap51 = null;
        spareBitmap53 = null;
        pauseScreenSkeleton = null;
        viewLevelSelectScale = 1.0F;

        fireTrailFrames = null;
        spareFrames1 = null;
        playerSkeleton = null;
        weaponSkeleton = null;
        spareSkeleton70 = null;
        spareSkeleton73 = null;
        spareSkeleton76 = null;
        spareSkeleton81 = null;
        spareSkeleton83 = null;
        spareSkeleton79 = null;
        tankT1Skeleton = null;
        spareSkeleton2 = null;
        tankT3Skeleton = null;
        tankT4Skeleton = null;
        spareSkeleton3 = null;
        spareSkeleton4 = null;
        spareSkeleton5 = null;
        spareSkeleton8 = null;
        helicopterSkeleton = null;
        spareSkeleton13 = null;
        spareSkeleton15 = null;
        spareSkeleton17 = null;
        spareSkeleton19 = null;
        spareSkeleton21 = null;
        spareSkeleton23 = null;
        submarine2Skeleton = null;
        submarine3Skeleton = null;
        spareSkeleton27 = null;
        spareSkeleton29 = null;
        spareSkeleton31 = null;
        spareSkeleton33 = null;
        machineGunSkeleton = null;
        enemyBulletsSkeleton = null;
        spareSkeleton40 = null;
        fireVfxSkeleton = null;
        additiveVfxSkeleton = null;
        vfxSkeleton = null;
        powerUpSkeleton = null;
        spareSkeleton57 = null;
        spareSkeleton59 = null;
        spareSkeleton61 = null;
        jumBossWaveSkeleton = null;
        spareSkeleton63 = null;
        spareSkeleton68 = null;
        spareSkeleton71 = null;
        spareSkeleton74 = null;
        spareSkeleton77 = null;
        spareSkeleton80 = null;
        motherBotSkeleton = null;
        spareSkeleton82 = null;
        spareSkeleton84 = null;
        spareSkeleton86 = null;
        switchSkeleton = null;
        spareBitmap71 = null;
        spareBitmap73 = null;
        spareBitmap75 = null;
        spareBitmap1 = null;
        spareBitmap4 = null;
        heavyDroneSkeleton = null;
        chaserDroneSkeleton = null;
        machineGunDroneSkeleton = null;
        alternateMachineGunDroneSkeleton = null;
        spareSkeleton6 = null;
        spareSkeleton9 = null;
        spareSkeleton11 = null;
        spareSkeleton14 = null;
        spareSkeleton16 = null;
        spareSkeleton18 = null;
        spareSkeleton20 = null;
        spareSkeleton22 = null;
        shotGunBulletSkeleton = null;
        spareSkeleton24 = null;
        spareSkeleton25 = null;
        spareSkeleton26 = null;
        spareSkeleton28 = null;
        spareSkeleton30 = null;
        spareSkeleton32 = null;
        spareSkeleton34 = null;
        spareSkeleton35 = null;
        collapsingPlatformSkeleton = null;
        spareSkeleton38 = null;
        spareFrames2 = null;
        spareFrames3 = null;
        parachuteSkeleton = null;
        airstrikerSkeleton = null;
        spareSkeleton50 = null;
        spareSkeleton52 = null;
        spareSkeleton54 = null;
        scaleConfig = new DictionaryKeyValue<>();
        bulletsScale = 0.0F;
        vfxScale = 0.0F;
        helicopterScale = 0.0F;
        waveCompleteScale = 0.0F;
        jumBossWaveScale = 0.0F;
        tank1Scale = 0.0F;
        tank3Scale = 0.0F;
        tank4Scale = 0.0F;
        submarine2Scale = 0.0F;
        submarine3Scale = 0.0F;
        parachuteScale = 0.0F;
        powerUpScale = 0.0F;
        playerScale = 0.0F;
        switchScale = 0.0F;
        motherBotScale = 0.0F;
        airStrikePlaneScale = 0.0F;
        explosiveObjectScale = 0.0F;
        armyTruckScale = 0.0F;
        playerDroneScale = 0.0F;
        directionScale = 0.0F;
        collapsingPlatformScale = 0.0F;
        machineGunScale = 0.0F;
        directionPointerScale = 0.0F;
        formationAttackScale = 0.0F;
        armyTruckSkeleton = null;
        directionSkeleton = null;
        spareBitmap19 = null;
        spareBitmap21 = null;
        spareBitmap23 = null;
        spareBitmap26 = null;
        spareBitmap29 = null;
        spareBitmap31 = null;
        spareBitmap34 = null;
        bubblesBitmap = null;
        spareBitmap39 = null;
        spareBitmap41 = null;
        spareBitmap42 = null;
        levelSelectSkeleton = null;
        spareBitmap43 = null;
        whiteFont = null;
        usdBitmap = null;
        rcBitmap = null;
        pcBitmap = null;
        timeBitmap = null;
        spareBitmap45 = null;
        spareBitmap47 = null;
        spareBitmap49 = null;
        spareBitmap51 = null;
        spareBitmap53 = null;
        pauseScreenSkeleton = null;
    }

    /**
     * The tank loaders use tank1Scale, tank3Scale and tank4Scale from keys of the same names, each
     * 0 until loadScaleConfig parses its key.
     */
    public static void loadTankT1() {
        if (tankT1Skeleton == null)
            tankT1Skeleton = new SkeletonResources("Images/GameObjects/enemies/tank/t1/",  tank1Scale);
    }

    public static void loadTankT3() {
        if (tankT3Skeleton == null) {
            tankT3Skeleton = new SkeletonResources("Images/GameObjects/enemies/tank/t3/", tank3Scale);
        }
    }

    public static void loadTankT4() {
        if (tankT4Skeleton == null)
            tankT4Skeleton = new SkeletonResources("Images/GameObjects/enemies/tank/t4/", tank4Scale);
    }

    /**
     * Submarine scales come from the submarine2Scale and submarine3Scale keys; releaseAll disposes
     * both skeletons.
     */
    public static void loadSubmarine2() {
        if (submarine2Skeleton == null)
            submarine2Skeleton = new SkeletonResources("Images/GameObjects/enemies/waterEnemy/submarine2/", submarine2Scale);
    }

    public static void loadSubmarine3() {
        if (submarine3Skeleton == null)
            submarine3Skeleton = new SkeletonResources("Images/GameObjects/enemies/waterEnemy/submarine3/", submarine3Scale);
    }

    /**
     * Loads the four health bar bitmaps as a group, then points the hpBar and sideHpBar aliases at
     * them on every call, loaded or not.
     */
    public static void loadHealthBar() {
        // skullBitmap alone gates the group, so when it is set the other three are neither checked
        // nor reloaded.
        if (skullBitmap == null) {
            healthBarBitmap = new Bitmap("Images/GUI/HealthBar/bar.png");
            healthFillBitmap = new Bitmap("Images/GUI/HealthBar/fill.png");
            healthOutlineBitmap = new Bitmap("Images/GUI/HealthBar/outline.png");
            skullBitmap = new Bitmap("Images/GUI/HealthBar/skull.png");
        }
        // HealthBar draws back, fill and front, and the screen-edge bar adds the skull icon.
        hpBarBack = sideHpBarBack = healthBarBitmap;
        hpBarFill = sideHpBarFill = healthFillBitmap;
        hpBarFront = sideHpBarFront = healthOutlineBitmap;
        sideHpBarIcon = skullBitmap;
    }

    /**
     * Aliases, not copies: they name the same Bitmap objects as the health bar fields, so
     * disposing those through releaseAll affects these too.
     */
    public static Bitmap hpBarBack, hpBarFill, hpBarFront;
    public static Bitmap sideHpBarBack, sideHpBarFill, sideHpBarFront, sideHpBarIcon;

    /**
     * None of the collectible skeletons, configs or popupBackground is disposed by releaseAll or
     * cleared by resetAll.
     */
    public static SkeletonResources coinSkeleton;
    public static SkeletonResources laserBoosterSkeleton;
    public static ConfigrationAttributes laserBoosterConfig;
    public static SkeletonResources magnetBoosterSkeleton;
    public static ConfigrationAttributes magnetBoosterConfig;
    public static Bitmap popupBackground;

    /**
     * The collectibles a level drops (coins, laser and magnet boosters) and the pause popup's
     * panel; loadGameplayBitmaps calls it.
     */
    public static void loadCollectibles() {
        // Each skeleton is checked separately, so a call after one was cleared rebuilds only that
        // one.
        if (coinSkeleton == null)
            coinSkeleton = new SkeletonResources("Images/GameObjects/Coin", 1f);
        if (laserBoosterSkeleton == null) {
            laserBoosterSkeleton = new SkeletonResources("Images/GameObjects/LaserBooster", 1f);
            // The booster's config is read in the same block as its skeleton, so the two are
            // loaded together.
            laserBoosterConfig = new ConfigrationAttributes("Configs/GameObjects/LaserBooster.csv");
        }
        if (magnetBoosterSkeleton == null) {
            magnetBoosterSkeleton = new SkeletonResources("Images/GameObjects/MagnetBooster", 1f);
            magnetBoosterConfig = new ConfigrationAttributes("Configs/GameObjects/MagnetBooster.csv");
        }
        if (popupBackground == null)
            popupBackground = new Bitmap("Images/GUI/gameOverPopUp/rechargePanel");
    }

    /**
     * The enemies' missile warning indicator.
     */
    public static SkeletonResources spineAtlas;
    /**
     * The blast FormationBlasts sets off at each member of an enemy formation.
     */
    public static VFXData formationBlastData;

    /**
     * The skeletons every custom-animated enemy may use besides its own.
     */
    public static void loadDefaults() {
        if (spineAtlas == null)
            spineAtlas = new SkeletonResources("Images/GameObjects/enemies/missileIndicator", 1f);
        // VFXData.createFromId builds the data for the SMALL_BLAST id once, and it is cached here
        // for every later formation blast.
        if (formationBlastData == null)
            formationBlastData = VFXData.createFromId(VFX.SMALL_BLAST, 1);
    }

    public static SkeletonResources wormholeIndicator;

    /**
     * Built at a fixed scale of 1; no release method here clears it.
     */
    public static void loadWormholeIndicator() {
        if (wormholeIndicator == null)
            wormholeIndicator = new SkeletonResources("Images/GameObjects/wormholeIndicator", 1f);
    }

    public static SkeletonResources interactableDoorResources;

    /**
     * Shares interactableObjectScale with loadInteractableObject, so both follow the
     * interactableObject key.
     */
    public static void loadInteractableDoorAssets() {
        if (interactableDoorResources == null)
            interactableDoorResources = new SkeletonResources("Images/GameObjects/InteractableDoor", interactableObjectScale);
    }

    public static SkeletonResources pressedEffect;

    /**
     * Built at a fixed scale of 1; no release method here clears it.
     */
    public static void loadPressedEffect() {
        if (pressedEffect == null)
            pressedEffect = new SkeletonResources("Images/GUI/GamePlayView/HUD/pressed", 1f);
    }

    /**
     * Both bitmaps are created together under the background's null check; releaseJoystickBitmaps,
     * called from releaseAll, disposes them.
     */
    public static void loadJoystick() {
        if(joystickBackgroundBitmap==null)
        {
            joystickBackgroundBitmap=new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/backgroundCircle.png");
            joystickInnerBitmap=new Bitmap("Images/GUI/GamePlayView/HUD/controller/joystick/innerCircle.png");

        }
    }

    /**
     * Drops the four GUI bitmap references without disposing them, unlike releaseAll, which
     * disposes them first.
     */
    public static void clearGuiBitmaps() {
        usdBitmap = null;
        rcBitmap = null;
        pcBitmap = null;
        timeBitmap = null;
    }


    /**
     * Built at waveCompleteScale; before loadScaleConfig parses waveCompleteScale it is 0, and the
     * null check keeps whatever scale the first build used.
     */
    public static void loadWaveHud() {
        if(waveHudSkeleton==null)
            waveHudSkeleton=new SkeletonResources("Images/GUI/GamePlayView/HUD/wave/",waveCompleteScale);
    }

    /**
     * Disposes and nulls the cached player skeleton so the next loadPlayerSkeletonAir,
     * loadPlayerSkeletonWater or loadPlayerSkin call builds a new one; spareSkeleton65 is released
     * with it and crGunSkeleton is left in place.
     */
    public static void releasePlayerSkeleton() {
        if (playerSkeleton != null)
            playerSkeleton.dispose();
        playerSkeleton = null;
        if (spareSkeleton65 != null)
            spareSkeleton65.dispose();
        spareSkeleton65 = null;
    }

    /**
     * Disposal runs only when the background bitmap is set; the references below are nulled either
     * way, so a second call disposes nothing.
     */
    public static void releaseJoystickBitmaps() {
            if(joystickBackgroundBitmap!=null)
            {
                joystickBackgroundBitmap.dispose();
                // The inner bitmap is disposed without its own null check; loadJoystick creates it
                // in the same block as the background.
                joystickInnerBitmap.dispose();
                if(spareBitmap69!=null)
                    spareBitmap69.dispose();
                if(spareBitmap70 != null)
                    spareBitmap70.dispose();
                if(spareBitmap72 != null)
                    spareBitmap72.dispose();
                if(spareBitmap74 != null)
                    spareBitmap74.dispose();
                if(spareBitmap77 != null)
                    spareBitmap77.dispose();
                if(spareBitmap3 != null)
                    spareBitmap3.dispose();
                if(spareBitmap6 != null)
                    spareBitmap6.dispose();
                if(spareBitmap8 != null)
                    spareBitmap8.dispose();
                if(spareBitmap10 != null)
                    spareBitmap10.dispose();
                if(spareBitmap11 != null)
                    spareBitmap11.dispose();
                if(spareBitmap12 != null)
                    spareBitmap12.dispose();
                if(spareBitmap14 != null)
                    spareBitmap14.dispose();

            }
            joystickBackgroundBitmap=null;
            joystickInnerBitmap=null;
            spareBitmap69 =null;
            spareBitmap70 = null;
            spareBitmap72 = null;
            spareBitmap74 = null;
            spareBitmap77 = null;
            spareBitmap3 = null;
            spareBitmap6 = null;
            spareBitmap8 = null;
            spareBitmap10 = null;
            spareBitmap11 = null;
            spareBitmap12 = null;
            spareBitmap14 = null;

    }

    /**
     * Disposal of the whole group is gated on spareBitmap44 alone, and each other member is
     * disposed without its own check; the references are nulled afterwards in every case.
     */
    public static void releaseUnusedBitmaps() {
       if(spareBitmap44!=null)
       {
           spareBitmap44.dispose();
           spareBitmap46.dispose();
           spareBitmap48.dispose();
           spareBitmap50.dispose();
           spareBitmap52.dispose();
           spareBitmap54.dispose();
           spareBitmap55.dispose();
           spareBitmap56.dispose();
           spareBitmap57.dispose();
           spareBitmap58.dispose();
           spareBitmap59.dispose();
           spareBitmap60.dispose();
           spareBitmap62.dispose();
           spareBitmap64.dispose();
           spareBitmap66.dispose();


       }
       spareBitmap44=null;
       spareBitmap46=null;
       spareBitmap48=null;
       spareBitmap50=null;
       spareBitmap52=null;
       spareBitmap54=null;
       spareBitmap55=null;
       spareBitmap56=null;
       spareBitmap57=null;
       spareBitmap58=null;
       spareBitmap59=null;
       spareBitmap60=null;
       spareBitmap62=null;
       spareBitmap64=null;
       spareBitmap66=null;

    }
}
