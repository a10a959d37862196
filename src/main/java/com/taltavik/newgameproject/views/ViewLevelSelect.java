/*
 * Shows a vertically scrolling map of 30 level buttons. Each button sits on the map skeleton's
 * "levelN" bone and is animated as current, unlocked or locked according to LevelInfo. Drags from
 * one tracked pointer feed scrollVelocity, which updateScroll applies to the "map" bone within
 * fixed limits and damps each frame, after which update moves every button back onto its bone. A
 * release after only a short drag counts as a tap, and a released button starts its level if it is
 * unlocked. The back key opens an exit dialog whose YES makes the next update tear down the
 * current view and exit. While the static overlayScreen is set, it takes updates and releases in
 * place of the map.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.DeallocateStatic;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GUIObjectAnimated;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.ListsToDisposeLists;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GUIObjectEventListener;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ViewLevelSelect extends GameView implements AnimationEventListener, GUIObjectEventListener {

	/**
	 * When true, pointerReleased ignores every release, including those meant for overlayScreen.
	 */
	public boolean inputLocked;
	//Sub Screen
	public static Screen overlayScreen;

	//Common Data
	public static final int idleAnim = PlatformService.stringToId("idle");
	public static final int clickedAnim = PlatformService.stringToId("clicked");
	public static final int idleCurrentLevelAnim = PlatformService.stringToId("idle_currentLevel");
	public static final int lockAnim = PlatformService.stringToId("idle_lock");

	//Skeletons
	public SpineSkeleton mapSkeleton;
	public SpineSkeleton levelSkeleton;

	//Map Bones
	public Bone mapBone;
	public Bone[] levelBones;

	//Level Buttons
	public GUIObjectAnimated[] levelButtons;
	/**
	 * -999 marks that no pointer is tracked; only the first pressed pointer is followed until it
	 * is released.
	 */
	public int activeTouchId = -999;
	public int lastPointerY;
	/**
	 * Pixels per frame subtracted from the map bone's y; set by onDrag, decayed by updateScroll
	 * and zeroed by a tap.
	 */
	public float scrollVelocity = 0;
	/**
	 * Blend factor toward zero applied on each updateScroll that moves the map.
	 */
	public float scrollDamping = 0.1f;
	/**
	 * Accumulated movement of the tracked pointer; a release with more than 10 counts as a scroll,
	 * not a tap.
	 */
	public int dragDistance;

	/**
	 * Must not exceed the number of "levelN" bones on the map, since each index reads its own
	 * bone.
	 */
	public int levelCount;

	public ViewLevelSelect() {
		super("ViewLevelSelect");

		// Assets load before initSkeletons, which builds skeletons from BitmapCacher.levelSelectBaseSkeleton
		// and paletteSkeleton.
		GameData.persist();
		SoundManager.loadGuiSounds();
		LevelInfo.loadLevelStars();
		BitmapCacher.loadLevelSelectAssets();
		BitmapCacher.loadLevelSelectView();

		levelCount = 30;

		// Order matters: the buttons need levelBones, which need mapSkeleton.
		initSkeletons();
		initLevelBones();
		initLevelButtons();

		PlatformService.onLevelSelectOpened();

		font = Game.primaryFont;

		new Bitmap("Images/GUI/viewLevelSelect/CREDITS.png").dispose();
	}

	public final void initSkeletons() {
		mapSkeleton = new SpineSkeleton(this, BitmapCacher.levelSelectBaseSkeleton);
		mapSkeleton.skeleton.setPosition(GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.9f - GameGDX.verticalOffset);

		levelSkeleton = new SpineSkeleton(this, BitmapCacher.paletteSkeleton);
		levelSkeleton.setAnimation(idleAnim, true);


		new CollisionSpine(mapSkeleton.skeleton);

		// Both skeletons are updated once before the init steps that follow read their bones.
		mapSkeleton.update();
		levelSkeleton.update();
	}

	/**
	 * levelBones[i] holds bone "level" + (i + 1), so index 0 is "level1" and index 29 is
	 * "level30".
	 */
	public final void initLevelBones() {
		mapBone = mapSkeleton.skeleton.findBone("map");
		levelBones = new Bone[levelCount];

		for (int i = 0; i < levelCount; i++)
			levelBones[i] = mapSkeleton.skeleton.findBone("level" + (i + 1));

		mapSkeleton.skeleton.findBone("commingSoon");
	}

	public final void initLevelButtons() {
		levelButtons = new GUIObjectAnimated[levelCount];

		for (int i = 0; i < levelCount; i++) {
			// Button id and index both equal the 0-based level index, which onGUIObjectReleased
			// compares with the last unlocked level.
			levelButtons[i] = GUIObjectAnimated.create(i, new SpineSkeleton(this, BitmapCacher.paletteSkeleton), GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.5f,new String[]{PlatformService.idToString(idleAnim), PlatformService.idToString(lockAnim), PlatformService.idToString(clickedAnim), PlatformService.idToString(idleCurrentLevelAnim)}, this);
			levelButtons[i].index = i;

			// The last unlocked level gets the current-level loop and a root bone scale of 0.1;
			// earlier levels idle and later ones show the lock loop.
			if (i == LevelInfo.getLastUnlockedLevel()) {
				levelButtons[i].spine.setAnimation(idleCurrentLevelAnim, true);
				levelButtons[i].spine.skeleton.getRootBone().setScaleX(.1f);
				levelButtons[i].spine.skeleton.getRootBone().setScaleY(.1f);

				// If that level's bone has a world y below 0.3 * screenHeight, the map is raised
				// to 1.3 * screenHeight - boneY; with screenHeight 720 and boneY 100 the map y
				// becomes 836.
				if (GameManager.screenHeight * 1.3f - levelBones[i].getWorldY() > GameManager.screenHeight)
					mapSkeleton.skeleton.setPosition(GameManager.screenWidth * 0.5f, (GameManager.screenHeight * 1.3f - levelBones[i].getWorldY()));

			} else if (i < LevelInfo.getLastUnlockedLevel()) {
				levelButtons[i].spine.setAnimation(idleAnim, true);

			} else {
				levelButtons[i].spine.setAnimation(lockAnim, true);
			}

			// Initial placement only; update puts every button back on its bone each frame after
			// the map scrolls.
			levelButtons[i].setPosition(levelBones[i].getWorldX(), levelBones[i].getWorldY());
			levelButtons[i].update();
		}
	}

	public boolean exitConfirmed;
	public GameFont font;

	@Override
	public void update() {
		// After an exit is confirmed, the current view is detached from GameManager before queued
		// disposals and its deallocate run; any exception there is printed, so exitApplication is
		// still reached.
		if (exitConfirmed) {
			try {
				GameView nextView = GameManager.currentView;
				GameManager.currentView = null;

				ListsToDisposeLists.disposeQueued();
				if (nextView != null)
					nextView.deallocate();
				ListsToDisposeLists.collecting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			PlatformService.exitApplication();
		}

		// An open overlay takes the whole update, so the map neither scrolls nor moves its buttons
		// until overlayScreen is cleared.
		if (overlayScreen != null) {
			overlayScreen.update();
			return;
		}

		updateScroll();

		mapSkeleton.update();

		for (int i = 0; i < levelCount; i++) {
			levelButtons[i].setPosition(levelBones[i].getWorldX(), levelBones[i].getWorldY());
			levelButtons[i].update();
		}
	}

	@Override
	public void paint(PolygonSpriteBatch sb, float dt) {
	}

	@Override
	public void paintGUI(PolygonSpriteBatch sb) {
		// Map first, then the buttons with their font, with overlayScreen drawn last so it covers
		// both.
		SpineSkeleton.draw(sb, mapSkeleton.skeleton);

		//Draw Level Buttons
		for (int i = 0; i < levelCount; i++) {
			levelButtons[i].paintWithFont(sb, font);

			if (Debug.debugEnabled)
				Bitmap.debugFont.drawString(levelButtons[i].getId() + "", sb, levelButtons[i].getX(), levelButtons[i].getY());
		}

		if (overlayScreen != null)
			overlayScreen.paint(sb);
	}

	@Override
	public void debugPaint(ModelBatch renderer) {
	}

	@Override
	public boolean onGUIObjectPressed(GUIObject guiObject) {
		return false;
	}

	@Override
	public boolean onGUIObjectReleased(GUIObject object) {
		// Ids at or above Game.defaultVersion show a coming-soon alert. Below that, ids up to the
		// last unlocked level, or any id while debugging, start that level and switch to view 500;
		// other ids show a locked alert. The method always returns false.
		if (object.getId() >= Game.defaultVersion) {
			PlatformService.showAlert(1, "Coming Soon", "More awesome levels on the way, Stay Tuned !!");
		} else {
			if (object.getId() <= LevelInfo.getLastUnlockedLevel() || Debug.debugEnabled) {

				LevelInfo.startLevelById(object.getId());
				Game.switchView(500);

			} else {
				PlatformService.showAlert(1, "Level Locked", "Complete the Previous Level to Unlock !!");
			}
		}
		return false;
	}

	@Override
	public void onBackKey() {

		// Dialog id 123 is matched in onDialogResult, where button 0 ("YES") confirms the
		// exit.
		PlatformService.showDialogBox(123, "Exit", "Are you sure you want to quit?", new String[]{"YES", "NO"}, null, new boolean[]{false, true});

	}

	@Override
	public void pointerPressed(int pointerId, int x, int y) {
		// Presses from other pointers are ignored while one is held.
		if (activeTouchId == -999) {
			activeTouchId = pointerId;
			lastPointerY = y;
			dragDistance = 0;
		}
	}

	@Override
	public void pointerDragged(int id, int x, int y) {
		// Drags from untracked pointers are ignored.
		if (activeTouchId == id) onDrag(x, y);
	}

	@Override
	public void pointerReleased(int pointerId, int x, int y) {
		if (inputLocked) return;
		//Overlay Screen
		if (overlayScreen != null) {
			overlayScreen.pointerReleased(pointerId, x, y);
			return;
		}

		// A release after a long drag only ends the scroll.
		if (activeTouchId == pointerId) {
			activeTouchId = -999;
			// A drag over 10 ends here and keeps scrollVelocity, so the map coasts; a shorter drag
			// falls through as a tap.
			if (dragDistance > 10)
				return;

		}

		// Every button is hit-tested against the release point; a release from an untracked
		// pointer also reaches this test.
		for (int j = 0; j < levelCount; j++) {
			levelButtons[j].contains(x, y);
		}

		// A tap stops any coasting scroll.
		scrollVelocity = 0;
	}

	public void onDrag(int x, int y) {
		// Velocity moves halfway toward this event's vertical pointer delta, smoothing the jumps
		// between drag events.
		scrollVelocity = Utility.lerp(scrollVelocity, (float) (y - lastPointerY), 0.5f);

		lastPointerY = y;

		// Moves faster than 100 add only 100 to dragDistance.
		if (Math.abs(scrollVelocity) > 100) {
			dragDistance += 100;
			return;
		}

		// A velocity of -40 adds 40, while one of 150 adds only 100 through the branch above.
		dragDistance += (int) Math.abs(scrollVelocity);
	}

	public final void updateScroll() {
		// Negative velocity is ignored while the first level bone's world y is below 0.9 *
		// screenHeight - verticalOffset, and positive velocity while the last level bone's is
		// above 200; a frame that returns here also skips the damping, leaving the velocity
		// unchanged.
		if (scrollVelocity < 0 && levelBones[0].getWorldY() < GameManager.screenHeight * 0.9f - GameGDX.verticalOffset)
			return;

		else if (scrollVelocity > 0 && levelBones[levelBones.length - 1].getWorldY() > 200)
			return;

		// The map bone's y moves opposite to scrollVelocity, then the velocity decays toward 0 by
		// scrollDamping.
		mapBone.setY(mapBone.getY() - scrollVelocity);
		scrollVelocity = Utility.lerp(scrollVelocity, 0, scrollDamping);
	}

	@Override
	public void onDialogResult(int dialogId, int buttonIndex, String[] data) {
		if (dialogId == 123) {
			if (buttonIndex == 0) {
				this.exitConfirmed = true;
			}
		}
	}

	@Override
	public int getScreenState() {
		return 1;
	}

	@Override
	public void onAnimationComplete(int animationId) {

	}

	@Override
	public void onAnimationSpineEvent(int eventInt, float eventFloat, String eventString) {

	}

	@Override
	public void keyPressed(int keyCode, int player) {

	}

	@Override
	public void scrolled(int amountX, int amountY) {

	}

	@Override
	public void deallocate() {
		// Releases all bitmaps and this view's resources, then static state, the BitmapCacher
		// assets and finally the bitmap cache.
		Bitmap.disposeAll();
		releaseResources();
		DeallocateStatic.deallocateAll();
		BitmapCacher.deallocate();
		Bitmap.clearCache();
		
	}

	@Override
	public void  onPause() {

	}

	@Override
	public void pointerMoved(int x, int y) {

	}

	@Override
	public void onMessageReceived(int id, String message) {

	}

	@Override
	public void keyReleased(int keyCode, int player) {

	}

	@Override
	public void onResume() {

	}
}
