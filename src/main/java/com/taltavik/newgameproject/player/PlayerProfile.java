/*
 * Holds the player's progress and settings in static fields, and most setters write their value to
 * Storage under a string key at once so that load can read it back later. load has to run before
 * the rest are used. It restores crates, best waves, stamina, rank, xp and volumes, grants a
 * one-time common crate, and wipes wallet and rank progress while prologuePlayed is false. Xp
 * gains lead to rank-ups, which queue rank numbers in rankRewardsPending until grantRankRewards
 * pays them out through giveReward. Purchases and ad returns arrive through onRewardReceived,
 * which credits the wallet, stamina or store items.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.GameMode;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.menu.InGameRankCalculater;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.screens.ScreenPause;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.views.ViewGunTry;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class PlayerProfile {
    /**
     * Starts at 1 here, but load replaces it with the saved value or 3. addStamina caps it at
     * maxStamina.
     */
    public static int stamina = 1;
    public static int energyDrinks;
    public static float xp = 0;
    public static int lives;
    public static float scratchFloat = 0;
    public static int maxStamina = 10;

    public static int getMaxStamina(){
        return maxStamina;
    }


    /**
     * Raised by increaseRank, which addXp calls; resetProgress puts it back to 1.
     */
    public static int rank = 1;
    /**
     * Comma-terminated list of ranks reached but not yet rewarded, e.g. "3,4," after two rank-ups
     * from rank 2; grantRankRewards and removePendingRankReward consume it.
     */
    public static String rankRewardsPending = "";
    public static boolean prologuePlayed = false;

    /**
     * Crate counts are saved by the matching save method after every add or remove, and load reads
     * them back with a default of 0.
     */
    public static int commonLootCrates = 0;
    public static int rareLootCrates = 0;
    public static int legendaryLootCrates = 0;

    public static String playerId = "P1";
    /**
     * One best per mode group, each stored under its own key by incrementSurvivedWaves and read
     * back by load.
     */
    public static int bestWave = 0;
    public static int bestWaveMercenary = 0;
    public static int bestWaveTimeTrial = 0;
    public static int bestWaveBossRush = 0;

    /**
     * Kept only in memory; nothing here saves or loads it.
     */
    public static int sessionCounter=0;

    public static float musicVolume = 1.0f;
    public static float sfxVolume = 1.0f;
    /**
     * Overwritten by updateLevelSettings with the current level's player HP.
     */
    public static float levelDuration = 10.0f;
    public static boolean hasVisitedCrate = false;
    public static boolean hasVisitedRareCrate = false;
    public static boolean fullscreenMode = false;
    /**
     * 0 until load, which parses the stored preference or "3" when none is stored.
     */
    public static int controllerPreference = 0;
    public static int gadgetsPurchased = 0;
    public static boolean vibrationEnabled = true;
    /**
     * 0 until initDefaults sets 1, or until updateLevelSettings sets 2 when doubleCash is
     * purchased and 1 otherwise.
     */
    public static int cashMultiplier=0;
    /**
     * Clamps to 0..1, then starts music for any positive volume and stops it at zero. Storage gets
     * an on/off flag from the clamped value and the volume as passed in.
     */
    public static void saveMusicVolume(float volume){
        musicVolume = Utility.clamp(0.0f,1.0f,volume);
        if(musicVolume>0.0f){
            MusicManager.enableMusic();
            MusicManager.playMusic();
        }
        else{
            MusicManager.stopMusic();
        }
        Storage.save("storageMusic", "" + (musicVolume > 0.0f));
        Storage.save("storageMusicMultiplier", "" + volume);
    }

    /**
     * Maps a toggle to full volume or silence, e.g. false saves 0 and stops the music.
     */
    public static void setMusicVolume(boolean active){
        saveMusicVolume(active? 1.0f : 0.0f);
    }

    public static boolean hasMusic(){
        return musicVolume!=0;
    }
    public static float getMusicVolume(){
        return musicVolume;
    }

    /**
     * Only silence has an immediate effect: at zero all sounds are stopped through SoundManager,
     * while a positive volume just updates the field used for later sounds.
     */
    public static void saveEffectsVolume(float volume){
        sfxVolume = Utility.clamp(0.0f,1.0f,volume);
        if(sfxVolume==0.0f)
        {
            SoundManager.stopAll();
        }
        Storage.save("storageSFX", "" + (volume > 0.0f));
        Storage.save("storageSFXMultiplier", "" + volume);
    }

    public static float getSfxVolume(){
        return sfxVolume;
    }


    public static void setSfxVolume(boolean active){
        saveEffectsVolume(active? 1.0f : 0.0f);
    }

    public static boolean hasSFX(){
        return sfxVolume!=0;
    }

    public static void setVibrationEnabled(boolean isEnabled)
    {
        vibrationEnabled = isEnabled;
        Storage.save("storageVibration", ""+vibrationEnabled );
    }

    public static boolean hasVibrationEnabled(){
        return vibrationEnabled;
    }

    /**
     * Switches the platform into or out of fullscreen and stores the choice under
     * storageFullscreenMode.
     */
    public static void setFullscreenMode(boolean enabled)
    {
        fullscreenMode = enabled;
        if(enabled){
            PlatformService.enterFullscreen();
        }
        else{
            PlatformService.exitFullscreen();
        }
        Storage.save("storageFullscreenMode", ""+fullscreenMode);
    }


    public static void saveControllerPreference()
    {
        Storage.save("controllerPreference", ""+controllerPreference);
    }

    /**
     * Returns the stored preference as text, "3" when nothing is saved; load parses it into
     * controllerPreference.
     */
    public static String loadControllerPreference()
    {
        return Storage.load("controllerPreference", "3");
    }

    public static void saveLegendaryLootCrates() {
        Storage.save("legendaryLootCrate",""+legendaryLootCrates);
    }

    public static void saveRareLootCrates() {
        Storage.save("rareLootCrate",""+rareLootCrates);
    }

    public static void saveCommonLootCrates() {
        Storage.save("commonLootCrate",""+commonLootCrates);
    }

    /**
     * Raises rank by one and submits an achievement only when the new rank is exactly 5, 10, 15,
     * 20 or 25. The rank is saved in every case.
     */
    public static void increaseRank() {
        rank++;
        switch (rank) {
            case 25:
                Game.submitAchievement("CgkI24a4iNEJEAIQKw");
                break;
            case 20:
                Game.submitAchievement("CgkI24a4iNEJEAIQKg");
                break;
            case 15:
                Game.submitAchievement("CgkI24a4iNEJEAIQKQ");
                break;
            case 10:
                Game.submitAchievement("CgkI24a4iNEJEAIQKA");
                break;
            case 5:
                Game.submitAchievement("CgkI24a4iNEJEAIQJw");
                break;
        }
        Storage.save("currentRank", "" + rank);
    }


    /**
     * Each Integer.parseInt, Float.parseFloat and Boolean.parseBoolean reads text from Storage.
     * The int and float parsers throw if a stored value is not a number.
     */
    public static void load(){

        InGameRankCalculater.initialize();

        commonLootCrates = Integer.parseInt(Storage.load("commonLootCrate", "0"));
        rareLootCrates = Integer.parseInt(Storage.load("rareLootCrate", "0"));
        legendaryLootCrates = Integer.parseInt(Storage.load("legendaryLootCrate", "0"));
        hasVisitedCrate = Boolean.parseBoolean(Storage.load("hasPlayerVistedCrate", "false"));
        hasVisitedRareCrate = Boolean.parseBoolean(Storage.load("hasPlayerVistedCrateRare", "false"));

        // One-time gift: the flag is saved before the crate is added, so only the first load
        // grants the free common crate.
        if(!Boolean.parseBoolean(Storage.load("freeCommonCrate", "false"))){
            Storage.save("freeCommonCrate", "true");
            addCommonLootCrates(1);
        }
        gadgetsPurchased = Integer.parseInt(Storage.load("total_gadgets_purchased", "0"));


        controllerPreference = Integer.parseInt(loadControllerPreference());

    	prologuePlayed = Storage.load("prologuePlayed", "false").equals("true");

        bestWave = Integer.parseInt(Storage.load("BestWave", "0"));
        bestWaveMercenary = Integer.parseInt(Storage.load("BestWave_Mercenary", "0"));
        bestWaveTimeTrial = Integer.parseInt(Storage.load("BestWave_TimeTrial", "0"));
        bestWaveBossRush = Integer.parseInt(Storage.load("BestWaveBossRush", "0"));
    	
        stamina = Integer.parseInt(Storage.load("storageStamina", "3"));
        energyDrinks = Integer.parseInt(Storage.load("storageEnergyDrink", "1"));
        rank = Integer.parseInt(Storage.load("currentRank", "1"));
        xp = Float.parseFloat(Storage.load("xp", "0"));
        rankRewardsPending = Storage.load("rankRewardsPending", "");
        // Lives are not read from Storage; each load starts from one life.
        lives = 1;

        // Volumes go straight into the fields, without starting or stopping any music or sound.
        sfxVolume = Float.parseFloat(Storage.load("storageSFXMultiplier", "1"));
        musicVolume = Float.parseFloat(Storage.load("storageMusicMultiplier", "1"));
        vibrationEnabled = Boolean.parseBoolean(Storage.load("storageVibration", "true"));
        Boolean.parseBoolean(Storage.load("storageDiagonalShooting", "false"));

        fullscreenMode = false;
        if(fullscreenMode){
            PlatformService.enterFullscreen();
            setupDesktopCursor();
        }
        else{
            PlatformService.exitFullscreen();
        }

        if(getLives()<=0){
            resetLives();
        }

        setPlayerId(playerId);
        // Until prologuePlayed is stored as "true", every load zeroes the wallet, xp, rank and
        // pending rewards, overriding the values just read.
        if(!prologuePlayed)
            resetProgress();
    }

    public static void setupDesktopCursor(){
        GameManager.setCursorSize(100.0f,100.0f);
        GameManager.setCursor("cursor.png");
    }

    /**
     * Prepares a level: cash is doubled when doubleCash was bought, levelDuration is taken from
     * the current level's player HP, and the wave count restarts at 0.
     */
    public static void updateLevelSettings(){
        cashMultiplier = InformationCenter.isPurchased("doubleCash")? 2 : 1;
        levelDuration = LevelInfo.getCurrentLevel().getPlayerHP();
        survivedWaves = 0;
    }

    /**
     * Waves survived in the current level; a new best is saved under the mode's key that load
     * reads: BestWave_Mercenary (1004), BestWaveBossRush (1008), BestWave_TimeTrial (1009), else
     * BestWave.
     */
    public static int survivedWaves = 0;

    /**
     * Each survived wave is checked at once against the best for the current mode, so a record is
     * saved the moment it is reached.
     */
    public static void incrementSurvivedWaves() {
        survivedWaves++;
        switch (LevelInfo.currentGameMode.id) {
            case 1004:
                bestWaveMercenary = saveBestWave("BestWave_Mercenary", bestWaveMercenary);
                break;
            case 1008:
                bestWaveBossRush = saveBestWave("BestWaveBossRush", bestWaveBossRush);
                break;
            case 1009:
                bestWaveTimeTrial = saveBestWave("BestWave_TimeTrial", bestWaveTimeTrial);
                break;
            default:
                bestWave = saveBestWave("BestWave", bestWave);
        }
    }

    /**
     * Returns the new best and writes it only when survivedWaves beats the old one. With best 7,
     * survivedWaves 7 returns 7 and saves nothing, while 8 saves "8" and returns 8.
     */
    static int saveBestWave(String key, int best) {
        if (survivedWaves <= best) {
            return best;
        }
        Storage.save(key, "" + survivedWaves);
        return survivedWaves;
    }

    public static int getSurvivedWaves() {
        return survivedWaves;
    }

    /**
     * The values a session starts from before a level sets its own: single cash and one life.
     */
    public static void initDefaults() {
        // Lives are raised to one only when none are left; a positive count is kept.
        cashMultiplier = 1;
        if (lives <= 0) {
            lives = 1;
        }
    }

    public static int getLives() {
        return lives;
    }

    /**
     * No upper cap, and a negative count subtracts.
     */
    public static void addLives(int count) {
        lives+=count;
    }

    public static void setLives(int count) {
        lives = count;
    }

    /** Damages player */
    public static void loseLife() {
        // Lives are not floored here, so repeated calls can go below zero.
        lives--;
    }

    /**
     * Neither this nor changePlayerId writes the id to Storage; load passes the field's current
     * value back to this setter.
     */
    public static void setPlayerId(String id){
        playerId=id;
    }
    public static void changePlayerId(String id){
        playerId=id;
    }

    /**
     * The skin becomes selectable for good; kept in Storage under "character_" plus its name.
     */
    public static void unlockCharacter(String characterName) {
        Storage.save("character_" + characterName, "unlocked");
    }

    /**
     * Any stored value other than exactly "unlocked", including none at all, counts as locked.
     */
    public static boolean isCharacterUnlocked(String characterName) {
        return Storage.load("character_" + characterName, "").equals("unlocked");
    }

    /**
     * Each add or remove updates its count and saves it at once. Removals do not check the current
     * count.
     */
    public static void addRareLootCrates(int count){
        rareLootCrates+=count;
        saveRareLootCrates();
    }
    public static void removeRareLootCrates(int count){
        rareLootCrates-=count;
        saveRareLootCrates();
    }
    public static void addLegendaryLootCrates(int count){
        legendaryLootCrates+=count;
        saveLegendaryLootCrates();
    }
    public static void removeLegendaryLootCrates(int count){
        legendaryLootCrates-=count;
        saveLegendaryLootCrates();
    }
    public static void addCommonLootCrates(int count){
        commonLootCrates+=count;
        saveCommonLootCrates();
    }
    public static void removeCommonLootCrates(int count){
        commonLootCrates-=count;
        saveCommonLootCrates();
    }

    /**
     * Replaces the whole list and saves it, so callers append by passing the old value plus the
     * new rank.
     */
    public static void saveRankRewardsPending(String value) {
        PlayerProfile.rankRewardsPending = value;
        Storage.save("rankRewardsPending", rankRewardsPending);
    }

    /** Adds energyDrinks with the given energyDrinks count */
    public static void addEnergyDrinks(int inc){
        // A negative inc spends drinks, and the new total is saved right away.
        energyDrinks+=inc;
        Storage.save("storageEnergyDrink", ""+energyDrinks);
    }

    /** Fills stamina to the max */
    public static void rechargeStamina() {
        // addStamina clamps to maxStamina, so adding the full maximum fills stamina from any
        // non-negative level, e.g. 2 of 10 becomes 10.
        addStamina(maxStamina);
        StaminaRecharger.refreshRecharge();
    }

    /** Filter that allows usage of energyDrinks for gameplay or else redirects to shops with appropriate category of shopping (energyDrinks) */
    public static void useEnergyDrink(GUIButtonAbstract activeButton){
        // With a drink in stock, one is spent and stamina refilled. Otherwise the energy drink
        // shop opens, given the button's screen when a button was passed or null when none was.
        if (getEnergyDrinks()>0){
            addEnergyDrinks(-1);
            rechargeStamina();
            GameView currentView = GameManager.currentView;

            //if pause menu
            if(currentView!=null && currentView.viewId== 500 &&
                    ViewGameplay.currentScreen.id== 401)
            {
                ScreenPause.onRestartAnimComplete();
            }
        }
        else{
            if(activeButton==null){
                ShopManagerV2.openShop(StoreConstants.Gadgets.energyDrinks, null);
            }
            else{
                ShopManagerV2.openShop(StoreConstants.Gadgets.energyDrinks, activeButton.screen);
            }

        }

    }

    /** Grants the reward that belongs to the given purchase or ad return id */
    public static void onRewardReceived(String buyButton){
        // The first matching branch wins. The three free offers and "guntry" match the whole id,
        // ignoring case, and each free offer is marked "done" in Storage under its own id. The ad
        // rewards match any id that contains their reward id, and store items are checked last.
        if(buyButton.equalsIgnoreCase(StoreConstants.FreePremiumCurrency.firstOfferId)){
            PlayerWallet.addCurrency((float)StoreConstants.FreePremiumCurrency.amount,0);
            Storage.save(StoreConstants.FreePremiumCurrency.firstOfferId,"done");
        }
        else if(buyButton.equalsIgnoreCase("guntry")){
            ViewGunTry.startGunTry();
        }
        else if(buyButton.equalsIgnoreCase(StoreConstants.FreePremiumCurrency.secondOfferId)){
            PlayerWallet.addCurrency((float)StoreConstants.FreePremiumCurrency.amount,0);
            Storage.save(StoreConstants.FreePremiumCurrency.secondOfferId,"done");
        }
        else if(buyButton.equalsIgnoreCase(StoreConstants.FreePremiumCurrency.thirdOfferId)){
            PlayerWallet.addCurrency((float)StoreConstants.FreePremiumCurrency.amount,0);
            Storage.save(StoreConstants.FreePremiumCurrency.thirdOfferId,"done");
        }
        else if(buyButton.contains(StoreConstants.RewardsOnAdReturn.currencyRewardId)){

            PlayerWallet.addCurrency((float)StoreConstants.RewardsOnAdReturn.currencyAmount,0);
            PlatformService.showMessage("Thank You","You received "+GameFont.currencyIcon+" "+StoreConstants.RewardsOnAdReturn.currencyAmount);
        }
        else if(buyButton.contains(StoreConstants.RewardsOnAdReturn.staminaRewardId)){
            PlayerProfile.addStamina(StoreConstants.RewardsOnAdReturn.staminaAmount);
            PlatformService.showMessage("Thank You","You received # # #");
        }
        else if(InformationCenter.isStoreItem(buyButton)){
            InformationCenter.grantItem(buyButton);
            // A store item whose id contains "Gold" shows the ad reward's currency amount, one
            // containing "Cash" shows the item's detail 0, and any other store item is granted
            // without a message.
            if(buyButton.contains("Gold")){
                PlatformService.showMessage("Thank You","You received "+GameFont.currencyIcon+" "+StoreConstants.RewardsOnAdReturn.currencyAmount);
            }
            else if(buyButton.contains("Cash")){
                PlatformService.showMessage("Thank You","You received  "+InformationCenter.getItemDetail(0,buyButton));
            }
        }
    }

    public static int getCommonLootCrates() {
        // Trial mode reports no crates, but the stored counts are left as they are.
        return Game.trialMode?0:commonLootCrates;
    }
    public static int getRareLootCrates() {
        return Game.trialMode?0:rareLootCrates;
    }
    public static int getLegendaryLootCrates() {
        return Game.trialMode?0:legendaryLootCrates;
    }

    /** Adds the given stamina count, capped at the maximum stamina. */
    public static void addStamina(int inc){
        // Only the upper bound is enforced, e.g. 9 + 3 with maxStamina 10 stores 10.
        stamina+=inc;
        if(stamina>maxStamina)
            stamina = maxStamina;

        Storage.save("storageStamina", ""+stamina);
    }

    /** Checks whether there is at least the given stamina. */
    public static boolean hasStamina(int count) {
        return stamina>=count;
    }

    public static int getStamina(){
        return stamina;
    }
    public static int getEnergyDrinks(){
        return energyDrinks;
    }

    public static void grantFirstRankRewards() {
        // Grants rank 1's rewards only while the player is still at rank 1.
        if(rank==1)
            grantRankRewards(""+rank);
    }

    /** Adds xp and ranks up as long as the xp reaches the next rank's requirement.
     *  xp is reset to 0 once the last rank is reached. */
    public static void addXp(float increment) {
        // Once the player is at the last rank, nothing is added or saved. Otherwise, at rank 2
        // with xp 80, where rank 3 needs 100 and rank 4 needs 150, adding 200 gives 280: rank 3
        // with 180 left, then rank 4 with 30 left, and "3,4," is appended to the pending list,
        // provided rank 5 needs more than 30.
        int nextRank = rank +1;
        if(nextRank>PlayerRankInfo.getRankCount()) return;

        xp+= increment;
        float reqXP = PlayerRankInfo.getRankXp(nextRank);
        while (xp>=reqXP){

            increaseRank();
            xp -=reqXP;

            saveRankRewardsPending(rankRewardsPending+rank+",");//auto save
            Storage.save("rankRewardsPending", rankRewardsPending);

            int followingRank = rank+1;
            // At the last rank any leftover xp is dropped, and xp is stored as 0.
            if(followingRank>PlayerRankInfo.getRankCount()){
                xp = 0;
                break;
            }
            // Each rank's XP is a requirement of its own, not a running total, because it is
            // subtracted from what is left over.
            reqXP = PlayerRankInfo.getRankXp(followingRank);
        }
        Storage.save("xp", ""+xp);
    }

    public static String getPlayerId(){
        return playerId;
    }

    /** Increments sessionCounter */
    public static void incrementSessionCounter() {
        sessionCounter++;
    }

    public static int getSessionCounter() {
        return sessionCounter;
    }

    public static void resetSessionCounter() {
        sessionCounter = 0;
    }

    /** Removes the given rank from the pending rank rewards */
    public static void removePendingRankReward(int rankNumber) {
        // Reads the list from Storage rather than the field and rebuilds it without any entry
        // equal to rankNumber. Each kept entry is followed by a comma.
        String[] pending = Utility.splitString(Storage.load("rankRewardsPending", ""), ",");
        String remaining = "";
        for (int i = 0; i < pending.length; i++) {
            if (!pending[i].equals("" + rankNumber)) {
                remaining = remaining + pending[i] + ",";
            }
        }
        saveRankRewardsPending(remaining);
    }

    /** Grants rewards associated with the given comma separated ranks and passes their unlocks to the hook */
    public static void grantRankRewards(String rankRewardArr) {
        // A null or empty list does nothing. Otherwise each listed rank's rewards go through
        // giveReward and its unlocks through noOpRewardHook, and afterwards the whole pending list
        // is cleared, whatever list was passed in.
        if (rankRewardArr != null && !rankRewardArr.equals("")) {
            String[] ranks = Utility.splitString(rankRewardArr, ",");

            for (int i = 0; i < ranks.length; i++) {
                int r = Integer.parseInt(ranks[i]);
                DictionaryKeyValue<String, String> rewards = PlayerRankInfo.getRankRewards(r);

                Iterator<String> itr = rewards.keys();
                String id = "";
                while (itr.hasNext()) {
                    id = itr.next();
                    giveReward(id, rewards.get(id));
                }

                String[] unlocks = PlayerRankInfo.getRankUnlocks(r);
                for (int j = 0; j < unlocks.length; j++) {
                    noOpRewardHook(unlocks[j]);
                }
            }

            saveRankRewardsPending("");
        }
    }

    /** Gives reward to player */
    public static void giveReward(String type, String value) {
        // value must parse as a number, or this throws before anything is granted.
        float c = Float.parseFloat(value);

        Debug.log("giveReward: "+type+", count: "+c);

        // An item that InformationCenter treats as a reward is granted directly only when the
        // count is exactly 1; other counts fall through to the named types below.
        if(InformationCenter.isRewardItem(type) && c==1){
            InformationCenter.grantItem(type);
            return;
        }
        // Upper-casing both sides makes the match ignore case, e.g. "airstrike" and "AirStrike"
        // both reach addAirstrike.
        type = type.toUpperCase();
        if (type.equals("HealthPack".toUpperCase())) {
            //no op
        } else if (type.equals("PremiumCurrency".toUpperCase())) {
            PlayerWallet.addCurrency(c,0);
        } else if (type.equals("RegularCurrency".toUpperCase())) {
            PlayerWallet.addCurrency(c,1);
        } else if (type.equals("Adrenaline".toUpperCase())||type.equals("AdrenalinePack".toUpperCase())) {
            // Counts are truncated to whole numbers, e.g. 2.7 gives 2.
            PlayerInventory.addAdrenaline((int)c, true, null);
        } else if (( type.equals("AirStrike".toUpperCase()))) {
            PlayerInventory.addAirstrike((int)c, true, null);
        } else if (type.equals("EnergyDrink".toUpperCase())) {
            // This branch parses value as an int, so a value such as "1.0" throws here even though
            // it passed the float parse above.
            addEnergyDrinks(Integer.parseInt(value));
        } else if (type.equals("RefillEnergyBar".toUpperCase()))  {
            rechargeStamina();
        } else if (type.equals("chaserDrone".toUpperCase())) {
            PlayerInventory.addChaserDrone((int)c,true,null);
        } else if (type.equals("heavyDrone".toUpperCase())) {
            PlayerInventory.addHeavyDrone((int)c,true,null);
        } else if (type.equals("lives".toUpperCase())) {
            addLives((int)c);
        } else if (type.equals("mgDrone".toUpperCase())||type.equals("machineGunDrone".toUpperCase())) {
            PlayerInventory.addMachineGunDrone((int)c,true,null);
        } else {
            // Unknown types are only logged, and nothing is granted.
            Debug.log("REWARD NOT FOUND: " + type + ", " + c, (short) 4);
        }
    }

    /** Use this for any hook */
    public static void noOpRewardHook(String s) {
    }

    /** Use this for any hook */
    public static void rankHook(int newRank) {
    }

    /** Use this for any hook: a level was failed that needed this much stamina. */
    public static void noOpStaminaHook(int staminaRequired) {
    }

    /** Resets lives from the current game mode, or to 1 when the mode doesn't set them. */
    public static void resetLives(){
        GameMode currentGameMode = LevelInfo.currentGameMode;
        // Mode 1001, a mode with useDefaultLives set, and a missing mode all give 1.
        if (currentGameMode != null && currentGameMode.id != 1001 && !currentGameMode.useDefaultLives)
            PlayerProfile.lives = currentGameMode.lives;
        else
            PlayerProfile.lives = 1;
    }

    public static void resetProgress(){
    	// Of these, only rankRewardsPending is written to Storage here; xp and rank are not saved
    	// by this method.
    	PlayerWallet.zeroBalances();
        xp = 0;
        rank = 1;
        saveRankRewardsPending("");
        lives = 1;
    }

    public static void drawDebug(PolygonSpriteBatch g){
        // Lives and five item counts are drawn in a column starting 60% across and 20% down the
        // screen, 25 pixels apart.
        if (!Debug.debugEnabled)
            return;
        ArrayList<String> debugText = new ArrayList<>();

        debugText.add("Lives: "+getLives());
        debugText.add("MG Drone: "+PlayerInventory.getItemCount("machineGunDrone", null));
        debugText.add("Heavy Drone: "+PlayerInventory.getItemCount("heavyDrone", null));
        debugText.add("ChaserF Drone: "+PlayerInventory.getItemCount("chaserDrone", null));
        debugText.add("Adrenaline: "+PlayerInventory.getItemCount("adrenaline", null));
        debugText.add("Airstrike: "+PlayerInventory.getItemCount("airstrike", null));

        for (int i = 0; i < debugText.size(); i++) {
            Bitmap.drawText(g, debugText.get(i), GameManager.screenWidth*0.6f, GameManager.screenHeight*0.2f+i*25, 1.0f);
        }
    }
}
