/*
 * Starts the game, switches between screens, and receives ad and remote-config callbacks.
 * initializeApp creates the Game instance, loads fonts, runs initGame and builds the start view,
 * then registers the instance with AdManager. initManagers loads saved data into static holders in
 * a fixed order and decides whether ads run. Screen changes go through switchView, or through
 * changeViewWithAdCheck, which disposes the old view, stores pendingViewId and builds the new view
 * with loadViewForId. Rewarded ads keep their listener and reward key in static fields;
 * onRewardedVideoComplete uses them, and onReturnFromAdEvent reopens pendingViewId.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.ChangeViewOnThread;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.ListsToDisposeLists;
import com.taltavik.gamemanager.PromoAnimationManager_Client;
import com.taltavik.gamemanager.Selector;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.HtmlSupportView;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.newgameproject.menu.ViewStory;
import com.taltavik.newgameproject.menu.ViewSurvival;
import com.taltavik.newgameproject.menu.viewCharacterSelect.ViewCharacterSelect;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.ViewControlsMapping;
import com.taltavik.newgameproject.menu.viewMenuAndScreens.ViewMenu;
import com.taltavik.newgameproject.player.CommonLootCrateBuilder;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PlayerRankInfo;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.player.RareLootCrateBuilder;
import com.taltavik.newgameproject.player.StaminaRecharger;
import com.taltavik.newgameproject.shop.InformationCenter;
import com.taltavik.newgameproject.shop.ItemBuilder;
import com.taltavik.newgameproject.shop.SkillsTracker;
import com.taltavik.newgameproject.shop.StoreConstants;
import com.taltavik.newgameproject.shop.ViewOpenCrate;
import com.taltavik.newgameproject.shop.ViewShop;
import com.taltavik.newgameproject.views.ViewCrateSelect;
import com.taltavik.newgameproject.views.ViewCredits;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.views.ViewGunTry;
import com.taltavik.newgameproject.views.ViewHelp;
import com.taltavik.newgameproject.views.ViewLevelSelect;
import com.taltavik.newgameproject.views.ViewSkinSelect;
import com.taltavik.newgameproject.views.ViewSplash;
import com.taltavik.newgameproject.views.ViewThankYou;
import com.taltavik.newgameproject.views.ViewTitle;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.IAPManager;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdManagerEvents;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.gpgs.GPGS;
import com.taltavik.riextensions.pushmessage.dynamicConfig.assetBundle.AssetDownloadManager;
import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.FirebaseRemoteConfigImpl;
import com.taltavik.riextensions.pushmessage.dynamicConfig.remoteConfig.RemoteConfig;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

import java.io.IOException;

/**
 * Implements both callback interfaces so that the single instance made by initGame can be passed
 * to AdManager.setListener.
 */
public class Game implements AdManagerEvents, RemoteConfig.RemoteConfigListener {
    /**
     * Stays -1 until changeViewWithAdCheck sets it. onReturnFromAdEvent passes it to
     * ChangeViewOnThread, so an ad return before any view change hands over -1.
     */
    public static int pendingViewId = -1;
    /**
     * When false, initializeApp enables Debug, clears the credit text and sets adsRemoved, and
     * initManagers turns ads off.
     */
    public static boolean releaseBuild = true;
    public static boolean debugFlag = false;
    /**
     * In trial mode, shop ids 515, 517 and 518 all open as shop 519, and ads are turned off.
     */
    public static boolean trialMode = false;
    public static int defaultFrameLimit = 50;
    public static int defaultVersion = 31;
    /**
     * preloadAssetBundles clears this on the calling thread. Its background thread then sets it to
     * the HTTP reply, and a runnable posted to the main thread reads it.
     */
    public static String initBundleResponse;
    /**
     * hasEnoughSessions turns true once this reaches 4.
     */
    public static int sessionCount = 0;
    public static GameView currentGameView;
    public static boolean unusedFlagC4 = false;
    public static Game instance;
    public static boolean adsDisabled = false;
    public static boolean unusedFlagO = false;
    /**
     * Set on each rewarded-ad request. onRewardedVideoComplete and initGame set it back to null.
     */
    public static AdEventListener adListener;
    /**
     * Set by showRewardedAd just before an ad is shown, and read by onRewardedVideoComplete to
     * credit the reward.
     */
    public static String rewardAdKey;
    //** Variables **//
    public static float maxDistance = 10000f;
    public static float defaultScale = 100f;
    public static float unitScale = 1f;
    /**
     * The game's own factor on every music volume (platform Music multiplies it in).
     */
    public static float musicVolume = 1f;
    /**
     * Whether VFXData may start particle (timeline) effects.
     */
    public static boolean particleEffectsEnabled = true;
    /**
     * initGame resets this to 1.
     */
    public static float timeScale = 1;
    public static boolean unusedFlagP = false;
    //** Fonts **//
    public static GameFont secondaryFont;
    public static GameFont primaryFont;
    public static GameFont largeFont;
    //** Constants **//
    public static float smallEpsilon = 0.2f;
    /**
     * Set by initializeApp in trial or non-release builds. It makes showRewardedAd return at once
     * and forces adsDisabled in initManagers.
     */
    public static boolean adsRemoved = false;
    /**
     * True when the game runs on a desktop machine (initializeApp sets it); the pause screen then
     * keeps its PC box in step with the pose.
     */
    public static boolean isDesktop;
    public static boolean unusedFlagD = false;
    /**
     * An instance flag, not a static one. It is set when a reward video completes and cleared in
     * onReturnFromAdEvent after the return sound plays.
     */
    public boolean adRewardPending;

    public static void switchView(int viewId) {
        // Centres the pointer first. The from/to pair is then pushed on StackOfViewsEntered, and
        // the current view's switchTo performs the change.
        PlatformService.setPointerPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        StackOfViewsEntered.push(GameManager.currentView.viewId, viewId);
        GameManager.currentView.switchTo(viewId);
    }

    /**
     * Records the id and builds a fresh view for it. An id that matches no case leaves currentView
     * as it was; when called from changeViewWithAdCheck, that value is null.
     */
    public static void loadViewForId(int viewID) {
        GameManager.currentViewId = viewID;
        switch (viewID) {
            case 500:
                GameManager.currentView = new ViewGameplay();
                break;
            case 540:
                GameManager.currentView = new ViewTitle();
                break;
            case 509: //characterSelectScreen
                GameManager.currentView = new ViewCharacterSelect();
                break;
            case 12121: //skinSelectScreen
                GameManager.currentView = new ViewSkinSelect();
                break;
            case 514: //SURVIVAL MODE
                ViewSurvival.startFresh = true;
                GameManager.currentView = new ViewSurvival();
                break;
            case 516: //Splash Screen
                GameManager.currentView = new ViewSplash();
                break;
            case 519:
                GameManager.currentView = new ViewShop(519);
                break;
            case 504:
                GameManager.currentView = new ViewHelp();
                break;
            case 523:
                GameManager.currentView = new ViewControlsMapping();
                break;
            case 508:
                GameManager.currentView = new ViewMenu();
                break;
            case 502:
                GameManager.currentView = new ViewCredits();
                break;
            case 505: //LevelSelectScreen
                GameManager.currentView = new ViewLevelSelect();
                break;
            case 530:
                GameManager.currentView = new HtmlSupportView();
                break;
            case 531:
                GameManager.currentView = new ViewThankYou();
                break;
            case 506: //Story Screen
                // The story view needs a current level, so it falls back to level select when
                // there is none.
                if (LevelInfo.getCurrentLevel() == null) {
                    GameManager.currentView = new ViewLevelSelect();
                } else {
                    GameManager.currentView = ViewStory.createView();
                }
                break;
            case 999:
                GameManager.currentView = new ViewDownloader();
                break;
            case 524: // GUN TRY VIEW
                GameManager.currentView = new ViewGunTry();
                break;

            // These four ids share one crate view, which gets the id so it can tell them apart.
            case 526:
            case 527:
            case 528:
            case 529:
                GameManager.currentView = new ViewCrateSelect(viewID);
                break;
            case 515: //SHOP SCREEN
                // Trial mode redirects this shop id and the next two to shop 519.
                if (trialMode) {
                    GameManager.currentView = new ViewShop(519);
                } else {
                    GameManager.currentView = new ViewShop(515);
                }
                break;
            case 517: //SHOP SCREEN
                if (trialMode) {
                    GameManager.currentView = new ViewShop(519);
                } else {
                    GameManager.currentView = new ViewShop(517);
                }
                break;
            case 518: //SHOP SCREEN
                if (trialMode) {
                    GameManager.currentView = new ViewShop(519);
                } else {
                    GameManager.currentView = new ViewShop(518);
                }
                break;
            case 525: //OPEN CRATE VIEW
                GameManager.currentView = new ViewOpenCrate();
                break;
            default:
                break;
        }
        // Every load resets the input listener except the splash id 516.
        if (viewID != 516) {
            GameGDX.instance.inputListener.reset();
        }
    }

    public static void changeViewWithAdCheck(final int viewId) {
        // Only the first queued promo animation is dismissed.
        if (PromoAnimationManager_Client.instance.promoAnimations.size() > 0) {
            PromoAnimationManager_Client.instance.promoAnimations.get(0).dismiss();
        }
        GameView oldGameView = GameManager.currentView;
        // currentView is nulled before the old view is torn down, so onAdDownloadEvent and
        // onAdDownloadFailed, which check for null, skip it meanwhile. Queued disposals run before
        // the old view is deallocated.
        GameManager.currentView = null;

        ListsToDisposeLists.disposeQueued();
        oldGameView.deallocate();

        // Kept so that onReturnFromAdEvent can reopen this view after an ad.
        pendingViewId = viewId;
        // Before four sessions, the "start" ad is cached only if it is neither ready nor loading,
        // and then the view loads at once.
        if (!hasEnoughSessions()) {
            if (!AdManager.isAdReady("start") && !AdManager.isAdLoading("start")) {
                AdManager.cacheAd("start");
            }
            loadViewForId(viewId);
            return;
        }
        // Going from gameplay to the splash id also starts asset downloads, with false passed to
        // startDownloads.
        if (oldGameView instanceof ViewGameplay && viewId == 516) {
            loadViewForId(viewId);
            AssetDownloadManager.startDownloads(false);
        } else if (viewId == 500) {
            loadViewForId(viewId);
        } else {
            loadViewForId(viewId);
        }
    }

    public static void submitAchievement(String achievement) {
        GPGS.unlockAchievement(achievement);
    }

    public static boolean hasEnoughSessions() {
        return Game.sessionCount >= 4;
    }

    public static void preloadAssetBundles() {
        // Cleared even when no bundles are stored, so stale replies are never compared.
        Game.initBundleResponse = null;
        // The stored list has the form "name,detail|name,detail". For "a,1|b,2", the loop below
        // builds "a.zip|b.zip". Nothing runs unless the list exists and the extracted-bundles
        // folder exists.
        String preloadedBundles = Storage.get("preloaded_assets_bundles", null);
        if (preloadedBundles != null) {
            if (!com.badlogic.gdx.Gdx.files.local("assets_bundles_extracted").exists())
                return;

            String[] bundleEntries = Utility.splitString(preloadedBundles, "\\|");

            String bundleName = "";

            if (bundleEntries.length > 0) {
                for (int i = 0; i < bundleEntries.length; i++) {
                    String[] bundleDetails = Utility.splitString(bundleEntries[i], ",");
                    if (i != bundleEntries.length - 1) {
                        bundleName = bundleName + bundleDetails[0] + ".zip" + "|";
                    } else {
                        bundleName = bundleName + bundleDetails[0] + ".zip";
                    }
                }
            }

            String finalBundleName = bundleName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String extraParmas = "";
                    // Desktop sends a fixed package name and version 0. Other platforms send their
                    // app info as a query string.
                    if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        extraParmas += "&packageName=com.example.game";
                        extraParmas += "&appVersion=" + 0;
                    } else {
                        extraParmas += com.taltavik.riextensions.utilities.Utility.toQueryString(com.taltavik.riextensions.utilities.Utility.getAppInfo());
                    }
                    extraParmas += "&bundleName=" + finalBundleName;
                    Game.initBundleResponse = PlatformService.sendHttpRequest("http://assets.example/RemoteAssets/getAssetBundle.php", extraParmas + "&initialize=true");
                    // Storage and the extracted folder are checked again on this thread. If either
                    // is gone, the reply is kept but no bundle is compared.
                    String assetInfo = Storage.get("preloaded_assets_bundles", null);
                    if (assetInfo == null)
                        return;

                    if (!com.badlogic.gdx.Gdx.files.local("assets_bundles_extracted").exists())
                        return;

                    final String[] tempArrayName = Utility.splitLiteral(assetInfo, "|", new ArrayList());
                    final String[] bundleNames = new String[tempArrayName.length];

                    if (tempArrayName.length > 0) {
                        for (int i = 0; i < tempArrayName.length; i++) {
                            ArrayList arrayList = new ArrayList();
                            String[] bundleDetails = Utility.splitLiteral(tempArrayName[i], ",", arrayList);
                            // Only the first comma field of each entry, the bundle name, is kept
                            // for the comparison.
                            bundleNames[i] = bundleDetails[0];
                        }
                    }
                    // Compare extracted bundles with the required ones on the main thread
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty reply, "null", or the "Bundle Name not defined" text
                            // means no bundle is checked.
                            if (initBundleResponse != null && !initBundleResponse.equalsIgnoreCase("Bundle Name not defined") && !initBundleResponse.equalsIgnoreCase("") && !initBundleResponse.equalsIgnoreCase("null")) {

                                initBundleResponse = initBundleResponse.trim();
                                String[] requiredBundle = Utility.splitString(initBundleResponse, ",");

                                for (int k = 0; k < tempArrayName.length; k++) {
                                    if (AssetsBundleManager.instance.isExtracted(bundleNames[k])) {
                                        String requiredBundlePackageName = "";

                                        // The reply lists package names in the same order as the
                                        // stored bundles. If the reply is shorter, the expected
                                        // name is "". For example, reply "p1" with two extracted
                                        // bundles removes the second one.
                                        if (k < requiredBundle.length) {
                                            requiredBundlePackageName = requiredBundle[k];
                                        }
                                        // An extracted bundle whose package name differs from the
                                        // required one is removed.
                                        if (!AssetsBundleManager.instance.getExtractedPackageName(bundleNames[k]).equals(requiredBundlePackageName)) {
                                            AssetsBundleManager.instance.removeBundle(bundleNames[k]);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public static void incrementSessionCount() {
        Game.sessionCount++;
    }

    public static void initGame() {
        // initializeApp calls this after creating its own instance, so the instance given to
        // AdManager.setListener is the one made here.
        instance = new Game();
        InputToGameMapper.init(true);
        ItemBuilder.init();
        GuiViewAssetCacher.cacheAssets();
        Game.timeScale = 1;
        Game.adListener = null;
    }

    public static void initManagers() {
        // The cloud copy is merged into Storage before anything reads it.
        com.taltavik.platform.CloudSyncManager.register(Gdx.app.getPreferences(com.taltavik.platform.Storage.PREFERENCES_NAME));
        // GameData.persist writes through keysToPersist, which init creates.
        GameData.init();
        GameData.loadData();
        preloadAssetBundles();
        PlatformService.init();
        AchievementsStorageClass.loadAchievements();
        PlayerRankInfo.loadRanks();
        IAPManager.init();
        InformationCenter.init();
        PlayerProfile.load();
        InformationCenter.loadItems();
        GunSlotAndEquip.initLists();
        PlayerProfile.initDefaults();
        StoreConstants.init();
        PlayerWallet.loadBalances();
        PlayerInventory.load();
        StackOfViewsEntered.init();
        GunSlotAndEquip.loadGuns();
        StaminaRecharger.load();
        SkillsTracker.load();
        CommonLootCrateBuilder.init();
        RareLootCrateBuilder.init();
        CollisionManager.init();
        // Every load starts game mode 1.
        LevelInfo.startGameMode(1);
        ItemBuilder.buildItems();

        // Ads are off if they were bought away, or if adsRemoved, trial mode or a non-release
        // build forces it. AdManager is then set to match.
        adsDisabled = IAPManager.hasRemovedAds();
        if (adsRemoved || trialMode || !releaseBuild) {
            adsDisabled = true;
        }
        if (adsDisabled) {
            AdManager.disableAds();
        } else {
            AdManager.enableAds();
        }

        Debug.log("disable Ads:" + adsDisabled, (short) 1);
        if (!adsDisabled) {
            // The "start" and "nativeAd1" ads are cached only when ads are enabled.
            AdManager.cacheAd("start");
            AdManager.cacheAd("nativeAd1");
        }
    }

    public static boolean isNetworkAvailable() {
        // Desktop always reports no network, so showRewardedAd on desktop always takes the
        // no-internet path.
        if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return false;
        }
        return com.taltavik.riextensions.utilities.Utility.isInternetAvailable();
    }

    public static boolean isVideoAvailable() {
        // True when any of the three video placements is ready.
        if (AdManager.isAdReady("video1") || AdManager.isAdReady("video2") || AdManager.isAdReady("video3")) {
            return true;
        } else {
            return false;
        }

    }

    public static void playClickSound() {
        SoundManager.playSoundLooped(157, false);
    }

    public static void purchaseRemoveAds() {
        // Saves the purchase under "REMOVE_ADS" and turns ads off for this session.
        Storage.save("REMOVE_ADS", "true");
        AdManager.disableAds();
        adsDisabled = true;
    }

    public static void resetSessionCount() {
        Game.sessionCount = 0;
    }

    public static void initializeApp() {
        instance = new Game();
        // Set before initGame so the pause screen can read it.
        isDesktop = com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop;
        AdManager.adCounter = 0;
        // Trial and non-release builds clear the credit text and mark ads as removed.
        if (trialMode || !releaseBuild) {
            GameFont.creditText = "";
            adsRemoved = true;
        }

        ListsToDisposeLists.collecting = false;
        Selector.init();

        if (!releaseBuild) {
            Debug.enable();
        }

        // Only the fonts from folders 1, 2 and 5 are kept in fields; the others are built without
        // keeping a reference. An IOException stops at the failing font, leaving the later fields
        // null, and start-up goes on.
        try {
            new GameFont("fonts/fonts");
            Game.primaryFont = new GameFont("fonts/1/fonts");
            Game.secondaryFont = new GameFont("fonts/2/fonts");
            new GameFont("fonts/3/fonts");
            new GameFont("fonts/4/fonts");
            Game.largeFont = new GameFont("fonts/5/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Debug.toggleKey = 231;
        initGame();
        // The start view is built after initGame, and the ad listener is set afterwards to the
        // instance initGame created.
        GameManager.currentView = GameStart.createStartView();
        AdManager.setListener(instance);
        AdManager.cacheAd("video1");
    }

    public static void showRewardedAdForPlacement(String adKey, String placement) {
        showRewardedAd(adKey, null, placement);
    }

    public static void showRewardedAd(String adKey, AdEventListener adEventListener, String placement) {
        // Returns at once when ads are removed, without notifying the listener.
        if (adsRemoved) {
            return;
        }

        Game.adListener = adEventListener;
        // With no network, the listener gets onNoInternet and a message is shown. The listener
        // stays stored.
        if (!isNetworkAvailable()) {
            if (Game.adListener != null) {
                Game.adListener.onNoInternet();
            }
            Debug.log("NO INTERNET SO LISTNER SET TO NULL");
            PlatformService.showMessage("No Internet Connection", "Please Connect to Internet");
            return;
        }

        Game.rewardAdKey = adKey;
        // The analytics event is inside try. A null current level throws here, so the event is
        // dropped but the ad is still shown.
        try {
            DictionaryKeyValue event = new DictionaryKeyValue();
            event.put("lives", "NA");
            event.put("place", "" + placement);

            event.put("currency", "" + ScoreManager.getCoins());
            event.put("level", "" + LevelInfo.getCurrentLevel().getId());
            event.put("unlockedLevel", Integer.valueOf(LevelInfo.getLastUnlockedLevel()));

            AnalyticsManager.logEvent("rewarded_ad", event, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // video1 is preferred over video2, and showing one caches the other so a spare is loading.
        // If neither is ready, video1 is cached, a message is shown and the listener gets
        // onVideoUnavailable.
        if (AdManager.isAdReady("video1")) {
            Debug.log("//**  Showing video1 for reward = " + adKey);
            AdManager.showAd("video1");
            AdManager.cacheAd("video2");
        } else if (AdManager.isAdReady("video2")) {
            Debug.log("//** Showing video2");
            AdManager.showAd("video2");
            AdManager.cacheAd("video1");
        } else {
            Debug.log("NO VIDEO DOWNLOAD");
            AdManager.cacheAd("video1");
            PlatformService.showMessage("No Video", "Sorry No Video Available try after sometime.");
            if (Game.adListener != null) {
                Game.adListener.onVideoUnavailable();
            }
        }
    }

    /**
     * Uses the same strength at the start and end, and does nothing when vibration is off in the
     * profile.
     */
    public static void sendVibration(int duration, float strength) {
        if (!PlayerProfile.vibrationEnabled) {
            return;
        }
        PlatformService.vibrate(strength, strength, duration);
    }

    public static void sendVibrationRange(int duration, float startStrength, float endStrength) {
        if (!PlayerProfile.vibrationEnabled) {
            return;
        }
        PlatformService.vibrate(startStrength, endStrength, duration);
    }

    /**
     * The duration is given in seconds and converted to milliseconds. ["0.5","0.3"] gives 500 ms
     * at 0.3 throughout, and ["1","0.2","0.8"] gives 1000 ms ramping from 0.2 to 0.8. Fewer than
     * two entries, or a non-number, throws to the caller.
     */
    public static void parseAndVibrate(String[] vibrate) {
        float durationSeconds = Float.parseFloat(vibrate[0]);
        float strengthStart = Float.parseFloat(vibrate[1]);
        float strengthEnd = strengthStart;
        if (vibrate.length == 3) {
            strengthEnd = Float.parseFloat(vibrate[2]);
        }
        sendVibrationRange((int) (durationSeconds * 1000), strengthStart, strengthEnd);
    }

    public static void reportAchievementProgress(String achievementID, int progress) {
        GPGS.incrementAchievement(achievementID, progress);
    }

    /**
     * Expects "a-b" or a single number, for example "3-5". Null, blank or "-1" input is skipped,
     * and parse errors are printed.
     */
    public static void parseAdThresholds(String thres) {
        // Only checks that the values parse; the results are not stored
        try {
            if (thres != null && !thres.trim().isEmpty() && !thres.trim().equalsIgnoreCase("-1")) {
                thres = thres.trim();
                String[] intThres = thres.split("-");

                Integer.parseInt(intThres[0].trim());
                if (intThres.length > 1) {
                    Integer.parseInt(intThres[1].trim());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPromoDataReceived(DictionaryKeyValue dictData) {
        PromoAnimationManager_Client.instance.updatePromoData(dictData);
    }

    @Override
    public void onRewardedVideoComplete() {
        // The listener callback and the reward sound run only when a listener was given. The
        // reward key is credited whenever one is stored.
        if (Game.adListener != null) {
            Game.adListener.onRewardGranted();
            try {
                SoundManager.playSoundAtVolume(222, 1.0f, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tells onReturnFromAdEvent to play its sound. The listener is then cleared, but
        // rewardAdKey keeps its value.
        adRewardPending = true;
        if (Game.rewardAdKey != null) {
            PlayerProfile.onRewardReceived(Game.rewardAdKey);
        }
        Game.adListener = null;
    }

    @Override
    public void onAdShown() {
        Debug.log("onadshown", (short) 1);
    }

    @Override
    public void onAdDownloadEvent(String assetName) {
        Debug.log("onAdDownloadEvent(" + assetName + ")");
        // Forwarded to the current view only when one exists; during changeViewWithAdCheck it is
        // null.
        if (GameManager.currentView != null) {
            GameManager.currentView.onAdDownloadEvent(assetName);
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onVideoSkipped() {
        Debug.log("//** User Skipped Video");
    }

    @Override
    public void onAdDownloadFailed(String errorMessage) {
        if (GameManager.currentView != null) {
            GameManager.currentView.onAdDownloadFailed(errorMessage);
        }
        Debug.log("onAdDownloadFailed(" + errorMessage + ")");
    }

    @Override
    public void onReturnFromAdEvent() {
        // Resets input and plays the sound if a reward is pending, then opens pendingViewId
        // through ChangeViewOnThread.
        GameGDX.instance.inputListener.reset();
        if (adRewardPending) {
            SoundManager.playSoundLooped(153, false);
            adRewardPending = false;
        }

        Debug.log("onReturnFromAdEvent ", (short) 1);
        ChangeViewOnThread.changeView(Game.pendingViewId);
    }

    @Override
    public void onPromoRefresh() {
        PromoAnimationManager_Client.instance.refresh();
    }

    @Override
    public void onRemoteConfigFetchFailed() {

    }

    @Override
    public void onRemoteConfigFetched() {
        // Any exception while reading or applying the values is printed, and the remaining steps
        // are skipped.
        try {
            System.out.println("Remote Config Fetch Success " + FirebaseRemoteConfigImpl.getAllValues());
            parseAdThresholds(FirebaseRemoteConfigImpl.getString("interstitialThresh"));

            // The level config string is stored first and then applied with applySaveMeData.
            LevelInfo.streetAdvLevelConfig = FirebaseRemoteConfigImpl.getString("streetAdvLevelConfig");

            LevelInfo.applySaveMeData(LevelInfo.streetAdvLevelConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
