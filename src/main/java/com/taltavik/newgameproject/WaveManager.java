/*
 * Runs a level's enemy waves on a timer once a switch activates it, either in waveNumber order or
 * in an order drawn from a pool of indices. The static initWaves and initSpawnPoints attach the
 * map's waves and spawn points to the manager named in each one's belongsTo property. startWaves
 * sorts the waves and starts the first. Each wave then calls onWaveStarted and onWaveCompleted,
 * which stop and start waveTimer. When the timer fires, updateAnimation moves the indices on, and
 * advanceWave either restarts a pass, ends the run, or lets startCurrentWave play the next wave.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.EntityLifecycleListener;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;

public class WaveManager extends GameObject implements EntityLifecycleListener {
	/**
	 * Slots registered through addAttackSlot; enableAttackSlots turns them on when the waves
	 * start.
	 */
	public final ArrayList<PlayerAttackSlot>	attackSlots;
	/**
	 * -1 means the waves repeat forever (see hasWavesRemaining); 1 means a single pass.
	 */
	public int									loopLimit;								// final amount of times the wave
																						// should repeat
	public boolean								activated;								// wave will execute only when
																						// activated by switch
	public boolean								nonRepeatingRandomSpawnPoints;
	public NumberPool<WaveManagerSpawnPoint>	spawnPointPool;
	public Entity								switchEntity;
	/**
	 * Strings split on "-" from intervalBetweenTwoWaves; only the first and last entries are read,
	 * as the ends of a random range.
	 */
	public String[]								intervalRange;							// valid interval between two waves
	public boolean								sequence;								// should waves be executed in order
	public boolean								activatedByWaveSwitch;
	/**
	 * Built by createRandomIndexPool only when sequence is false; startCurrentWave draws wave
	 * indices from it.
	 */
	public NumberPool<Integer>					randomIndexPool;
	public int									startWaveAt;
	public Wave									currentWave;
	public boolean								released				= false;
	public int									delayCounter			= 0;

	public ArrayList<Wave>						waves;
	public ArrayList<WaveManagerSpawnPoint>		spawnPoints;
	public Timer								waveTimer;
	public int									loopsCompleted;
	public EntityCreatorAlphaGuns2				entityCreator;
	/**
	 * Index into the sorted waves list used in sequence mode; it is reset to 0 at the end of each
	 * pass.
	 */
	public int									sequenceIndex;
	/**
	 * Counts the waves played in the current pass and is compared with waves.size() to detect the
	 * end of a pass, in both sequence and random mode.
	 */
	public int									waveProgress;
	/**
	 * The map's "healthIncreasePercent": each enemy a wave spawns gains this much of its health.
	 */
	public float								healthIncreasePercent;

	public static ConfigrationAttributes		configAttributes;

	public WaveManager(EntityMapInfo currentMapInfo) {
		super(99998, currentMapInfo);
		// The config must be loaded before loadAttributes, because every attribute missing from
		// the map falls back to a configAttributes default.
		loadConfig();
		loadAttributes(currentMapInfo.properties);
		waves = new ArrayList<>();
		spawnPoints = new ArrayList<>();
		// The first interval is the lower bound of intervalRange; later intervals come from
		// setWaveInterval.
		waveTimer = new Timer(Float.parseFloat(intervalRange[0]));
		loopsCompleted = 0;
		entityCreator = new EntityCreatorAlphaGuns2();

		// subtract 1 from wave number, because it begins with 1, list indices begin from 0
		// check if the user actually wants us to start from some wave
		if (startWaveAt > 1 && sequence) {
			// Example: startWaveAt 3 sets both indices to 2, so the first pass starts at the third
			// sorted wave and has one wave fewer to play before it ends.
			sequenceIndex = startWaveAt - 1;
			waveProgress = sequenceIndex;
		}

		attackSlots = new ArrayList<>();
	}

	public static void releaseConfig() {
		if (configAttributes != null)
			configAttributes.dispose();
		configAttributes = null;
	}

	/**
	 * Bubble sort by ascending waveNumber that swaps neighbours with remove/add pairs. Only
	 * strictly greater numbers are swapped, so waves with equal numbers keep their relative order.
	 * Example: numbers [3,1,2] become [1,3,2] and then [1,2,3].
	 */
	public static void sortWavesByNumber(ArrayList<Wave> list) {
		int listLength = list.size();
		for (int i = 0; i < listLength; i++) {
			for (int j = 1; j < listLength - i; j++) {
				Wave wave1 = list.get(j - 1);
				Wave wave2 = list.get(j);
				if (wave1.waveNumber > wave2.waveNumber) {
					list.remove(j - 1);
					list.add(j - 1, wave2);
					list.remove(j);
					list.add(j, wave1);
				}
			}
		}
	}

	/**
	 * Links every wave to the manager named in its belongsTo attribute
	 */
	public static void initWaves(DictionaryKeyValue map) {
		Object[] keys = map.getAllKeys();
		for (int i = 0; i < keys.length; i++) {
			Wave wave = (Wave) map.get(keys[i]);
			// A wave whose belongsTo names no WaveManager still gets its delay and number parsed,
			// but it is never added to any manager.
			String parentKey = wave.mapInfo.properties.get("belongsTo");
			WaveManager parentWaveManager = (WaveManager) PolygonMap.entitiesByName.get(parentKey);
			// links the delay time from the map
			if (wave.mapInfo.properties.get("delayForNextWave") != null)
				wave.delay = Float.parseFloat(wave.mapInfo.properties.get("delayForNextWave"));
			// links the wave number from the map
			if (wave.mapInfo.properties.get("waveNumber") != null)
				wave.waveNumber = Integer.parseInt(wave.mapInfo.properties.get("waveNumber"));
			if (parentWaveManager != null)
				parentWaveManager.addWave(wave, parentWaveManager);
		}
	}

	/**
	 * Links every spawn point to each manager named in its belongsTo attribute
	 */
	public static void initSpawnPoints(DictionaryKeyValue map) {
		Object[] keys = map.getAllKeys();
		WaveManager parentWaveManager;
		// a wave spawn point can belong to more than one wave pool
		DictionaryKeyValue ownerWavePools = new DictionaryKeyValue<>();
		for (int i = 0; i < keys.length; i++) {
			WaveManagerSpawnPoint point = (WaveManagerSpawnPoint) map.get(keys[i]);
			String parentKey = point.mapInfo.properties.get("belongsTo");
			// Example: belongsTo "waveA,waveB" gives the same point to both managers; names with
			// no matching manager are skipped.
			String[] belongsTo = Utility.splitString(parentKey, ",");
			for (int e = 0; e < belongsTo.length; e++) {
				parentWaveManager = (WaveManager) PolygonMap.entitiesByName.get(belongsTo[e]);
				if (parentWaveManager == null)
					continue;
				parentWaveManager.addSpawnPoint(point);
				ownerWavePools.put(parentWaveManager.uniqueId, parentWaveManager);
			}
		}
	}

	public static void clearConfig() {
		configAttributes = null;
	}

	/**
	 * Load the default attributes from WaveManager.csv
	 */
	public static void loadConfig() {
		if (configAttributes != null)
			return;

		configAttributes = new ConfigrationAttributes("Configs/GameObjects/WaveManager.csv");
	}

	@Override
	public void updateAnimation() {
		if (!activated) {
			return;
		}
		// The timer only runs during the gap between waves: onWaveCompleted starts it and
		// onWaveStarted stops it.
		if (waveTimer.update(entityTimeScale)) {
			waveTimer.reset();
			sequenceIndex++;
			waveProgress++;
			// advanceWave returns true when it has already restarted the pass or ended the run, so
			// the wave must not be started a second time here.
			if (advanceWave()) {
				return;
			}
			// if we reach here, it means more waves are remaining
			startCurrentWave();
		}
	}

	public final void enableAttackSlots() {
		if (attackSlots.size() == 0)
			return;
		ViewGameplay.getPlayer().resetAttackSlots();
		for (int i = 0; i < attackSlots.size(); i++) {
			attackSlots.get(i).enable();
		}
	}

	/**
	 * Example with 3 waves and loopLimit 2: after the third wave, waveProgress reaches 3 and
	 * loopsCompleted becomes 1. Because 1 < 2, the pass restarts at wave 0. After the second pass,
	 * loopsCompleted is 2, so the run ends.
	 */
	public boolean advanceWave() {
		if (waveProgress >= waves.size())
			loopsCompleted++;
		if (!hasWavesRemaining() && waveProgress >= waves.size()) {
			// A manager that is activated by a wave switch is not hidden at the end. It is rewound
			// and deactivated instead, so a later activation message can run it again from the
			// start.
			if (!activatedByWaveSwitch)
				finishWaves();
			else {
				for (int i = 0; i < waves.size(); i++) {
					waves.get(i).resetAll();
				}
				waveProgress = 0;
				sequenceIndex = 0;
				loopsCompleted = 0;
				activated = false;
			}
			return true;
		} else if (waveProgress >= waves.size()) {
			waveProgress = 0;
			sequenceIndex = 0;
			for (int i = 0; i < waves.size(); i++) {
				waves.get(i).resetAll();
			}
			startCurrentWave();
			return true;
		}
		return false;
	}

	/**
	 * Sequence mode plays waves[sequenceIndex]. Otherwise the next index is taken from
	 * randomIndexPool for as long as waveProgress is below the wave count. Waves are passed to the
	 * entity creator's list only during the first pass (loopsCompleted 0).
	 */
	public final void startCurrentWave() {
		if (sequence && sequenceIndex < waves.size()) {
			Wave wave = waves.get(sequenceIndex);
			if (loopsCompleted == 0)
				EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), wave, this.mapInfo.name, this.mapInfo.properties);
			wave.resetAll();
			wave.setHidden(false);
			currentWave = wave;
			wave.startWave();
		} else if (waveProgress < waves.size()) {
			Wave wave = waves.get(randomIndexPool.next());
			if (loopsCompleted == 0)
				EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), wave, this.mapInfo.name, this.mapInfo.properties);
			wave.resetAll();
			wave.setHidden(false);
			currentWave = wave;
			wave.startWave();
		}
	}

	public final void createRandomIndexPool() {
		Integer[] indices = new Integer[waves.size()];
		for (int i = 0; i < indices.length; i++) {
			// The pool holds the positions 0..n-1 in the sorted list, so sortWaves must run before
			// this.
			indices[i] = i;
		}
		randomIndexPool = new NumberPool<>(indices);
	}

	public void finishWaves() {
		waveTimer.stop();
		CameraController.unlockCamera();
		findSwitch();
		if (switchEntity != null) {
			// 604 is the event sent to the switch named in this manager's belongsTo to report that
			// the waves are over.
			switchEntity.onChildEvent(604, this);
		}
		setHidden(true);
	}

	public void addWave(Wave wave, WaveManager parentWaveManager) {
		wave.waveManager = parentWaveManager;
		waves.add(wave);
	}

	public void findSwitch() {
		String parentKey = this.mapInfo.properties.get("belongsTo");
		switchEntity = PolygonMap.entitiesByName.get(parentKey);
		if (switchEntity == null)
			Debug.log("ERORR :Exist Switch Not Found!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + parentKey);
		else
			Debug.log("end switch activated: " + switchEntity);
	}

	public final void startWaves() {
		// The order matters: the waves are sorted before the random pool is built and before the
		// first wave is chosen from either index.
		enableAttackSlots();
		sortWaves();
		if (!sequence)
			createRandomIndexPool();
		startCurrentWave();
	}

	/**
	 * Whether the waves run more than one pass (a loop with a loopCount other than 1, or forever):
	 * a finished wave is then reset for the next pass instead of hidden.
	 */
	public boolean isRepeating() {
		return loopLimit != 1;
	}

	/**
	 * A wave of this manager started: no interval runs while it plays.
	 */
	public void onWaveStarted(float waveValue) {
		waveTimer.stop();
		HUDManager.onWaveStarted(waveTimer);
	}

	/**
	 * The current wave is done: the interval to the next wave starts, the wave's own
	 * delayForNextWave when it has one, else a random one from intervalBetweenTwoWaves.
	 */
	public void onWaveCompleted() {
		// A wave with no positive delay passes -1, which makes createTimer pick a random interval.
		setWaveInterval(currentWave != null && currentWave.delay > 0 ? currentWave.delay : -1);
		waveTimer.start();
		HUDManager.onWaveCompleted();
	}

	public boolean hasWavesRemaining() {
		// loopLimit -1 never runs out of loops, whatever loopsCompleted is.
		if (loopLimit == -1) {
			return true;
		} else if (loopsCompleted >= loopLimit) {
			return false;
		}
		return true;
	}

	@Override
	public void updateSelf() {
	}

	@Override
	public void onEntityCreated(Entity other) {
	}

	@Override
	public void onEntityDestroyed(Entity other) {
	}

	@Override
	public void onRemoved() {
	}

	public void pauseWaves() {
		// Unlike the pause switch message, this deactivates the current wave even when the
		// interval timer is running.
		activated = false;
		if (currentWave != null) {
			currentWave.deactivate();
		}
	}

	public void resetAllWaves() {
		for (int i = 0; i < waves.size(); i++) {
			waves.get(i).resetAll();
		}
	}

	public final void sortWaves() {
		WaveManager.sortWavesByNumber(waves);
	}

	public void setWaveInterval(float interval) {
		waveTimer = createTimer(interval);
	}

	public void stopWaveTimer() {
		waveTimer.stop();
	}

	public Timer createTimer(float time) {
		// -1 is a sentinel for a random interval between the first and last entries of
		// intervalRange. For example, "3-6" gives a time in the range 3 to 6, and a single value
		// "5" gives exactly 5.
		if (time == -1)
			return new Timer(PlatformService.randomRange(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[intervalRange.length - 1])));
		return new Timer(time);
	}

	public final String getConfigValue(String key) {
		// A map property overrides the CSV default for the same key.
		return mapInfo.properties.getOrDefault(key, configAttributes.attributes.get(key));
	}

	/**
	 * Cleans up the waves and spawnPoints lists, respectively, before clearing this list itself
	 */
	@Override
	public void releaseResources() {
		if (released)
			return;
		// Calls made while this release is in progress return at once. The flag is cleared at the
		// end so that a later release runs again.
		released = true;
		if (waves != null) {
			for (int i = 0; i < waves.size(); i++) {
				if (waves.get(i) != null)
					waves.get(i).releaseResources();
			}
			waves.clear();
		}
		waves = null;
		if (spawnPoints != null) {
			for (int i = 0; i < spawnPoints.size(); i++) {
				if (spawnPoints.get(i) != null)
					spawnPoints.get(i).releaseResources();
			}
			spawnPoints.clear();
		}
		spawnPoints = null;
		entityCreator = null;
		randomIndexPool = null;
		if (currentWave != null)
			currentWave.releaseResources();
		currentWave = null;
		super.releaseResources();
		released = false;
	}

	public void addSpawnPoint(WaveManagerSpawnPoint point) {
		spawnPoints.add(point);
		// The pool is rebuilt on every add, so it always holds all the points added so far, in the
		// order they were added.
		WaveManagerSpawnPoint[] resourceArray = new WaveManagerSpawnPoint[spawnPoints.size()];
		for (int i = 0; i < resourceArray.length; i++) {
			resourceArray[i] = spawnPoints.get(i);
		}
		spawnPointPool = new NumberPool<>(resourceArray);
	}

	/**
	 * In view only while the waves are activated
	 */
	@Override
	public boolean isInView(Rect cameraRect) {
		return activated;
	}

	@Override
	public void addAttackSlot(PlayerAttackSlot slot) {
		attackSlots.add(slot);
	}

	public final void loadAttributes(DictionaryKeyValue<String, String> attributes) {
		/*
		 * INIT ATTRIBUTES ~ START
		 */

		boolean isLoop;

		// Example: "2-5" gives ["2","5"].
		intervalRange = attributes.containsKey("intervalBetweenTwoWaves") ? Utility.splitString(attributes.get("intervalBetweenTwoWaves"), "-")
				: Utility.splitString(configAttributes.defaultInterval, "-");
		isLoop = attributes.containsKey("isLoop") ? Boolean.parseBoolean(attributes.get("isLoop")) : configAttributes.defaultLoop;
		sequence = attributes.containsKey("isSequence") ? Boolean.parseBoolean(attributes.get("isSequence")) : configAttributes.defaultSequence;
		activatedByWaveSwitch = attributes.containsKey("isActivatedFormWaveSwitch") ? Boolean.parseBoolean(attributes.get("isActivatedFormWaveSwitch"))
				: configAttributes.defaultActivatedFromWaveSwitch;
		startWaveAt = Integer.parseInt(attributes.getOrDefault("startWaveAt", "1"));
		healthIncreasePercent = Float.parseFloat(attributes.getOrDefault("healthIncreasePercent", "0"));
		nonRepeatingRandomSpawnPoints = Boolean.parseBoolean(getConfigValue("useNonRepeatingRandomSpawnPoints"));
		// If isLoop is false, loopLimit is forced to 1, a single pass, whatever loopCount says.
		if (isLoop) {
			loopLimit = attributes.containsKey("loopCount") ? Integer.parseInt(attributes.get("loopCount")) : configAttributes.defaultLoopCount;
		} else {
			loopLimit = 1;
		}

		/*
		 * INIT ATTRIBUTES ~ END
		 */
	}

    @Override
    public void onAnimationComplete(int eventId) {}

    @Override
    public void onAnimationSpineEvent(int eventId, float trackId, String eventName) {}

    @Override
    public boolean isInsideRect(Rect cameraRect) {
        tutorialOnly = true;
        return true;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point cameraOffset) {}

    @Override
    public boolean onObjectCollision(GameObject object) {
        return false;
    }

    @Override
    public void onPendingRemoval() {}

    @Override
    public void deallocate() {}

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }

    @Override
	public void onSwitchFloatMessage(Switch_v2 switchEntity, String type, float scaleFloat) {
		// Each message type is matched case-insensitively and checked on its own. Activation with
		// 1 starts the waves only if they are not already active; activation with 0 ends them.
		if (type.equalsIgnoreCase("activation")) {
			if (scaleFloat == 1 && !activated) {
				Debug.log("Activate WaveManager: " + this);
				activated = true;
				startWaves();
			} else if (scaleFloat == 0) {
				finishWaves();
			}
		}
		if (type.equalsIgnoreCase("pause") && scaleFloat == 1) {
			Debug.log("Pause WaveManager: " + this);
			activated = false;
			// The timer being disabled means a wave is playing rather than an interval running, so
			// only a wave in progress is deactivated (or activated on resume). During an interval,
			// clearing activated alone freezes the timer in updateAnimation.
			if (currentWave != null && !waveTimer.isEnabled()) {
				currentWave.deactivate();
			}
		}
		if (type.equalsIgnoreCase("resume") && scaleFloat == 1) {
			Debug.log("Resume WaveManager: " + this);
			activated = true;
			if (currentWave != null && !waveTimer.isEnabled()) {
				currentWave.activate();
			}
		}
		if (type.equalsIgnoreCase("lockScreenAndPlayer")) {
			if (scaleFloat == 1) {
				CameraController.lockCamera();
				ViewGameplay.playerQuery.setLocked(true);
			} else if (scaleFloat == 0) {
				CameraController.unlockCamera();
				ViewGameplay.playerQuery.setLocked(false);
			}
		}
		if (type.equalsIgnoreCase("scale")) {
			setScale(scaleFloat);
		}

		if (type.equalsIgnoreCase("rotation")) {
			rotation = (float) scaleFloat;
		}
	}

}
