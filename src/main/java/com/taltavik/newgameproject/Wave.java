/*
 * Wave gathers map entities whose "parentWave" property names it, and when started spawns them one
 * at a time, either in their "order_in_wave" order or by drawing indices from a NumberPool. Each
 * spawn scales the entity's health, places it at a spawn point chosen by findSpawnPoint, and
 * starts a timer with a random interval before the next spawn. update drives updateTimedSpawn, or
 * checkSequenceEnd when the wave holds one entity. Once all are spawned and, if required, alive
 * enemies reach zero, finishWave counts survival, fires end switches and reports to the
 * WaveManager. attachEntities needs the waves already in PolygonMap.waves, and waveManager must be
 * set before startWave.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.ChildParentManager;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.EntityLifecycleListener;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.PathWay;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;

public class Wave extends GameObject implements EntityLifecycleListener {
    /**
     * Defaults read from Wave.csv, loaded at most once and shared by every Wave; readAttributes
     * falls back to these when a map property is absent.
     */
    public static ConfigrationAttributes sharedAttributes;
    public WaveManager waveManager;

    /**
     * Set to entities.size() by startWave and zeroed by resetAll.
     */
    public int totalEntities; //spawn total
    /**
     * Always recomputed as totalEntities minus spawnedSoFar, so it reaches 0 on the last spawn.
     */
    public int remainingEntities;//spawn remaining
    public int currentIndex;
    public int spawnedSoFar; //spawn count
    public boolean isSequence; //spawn mode
    public boolean limitSpawned = false;
    /**
     * Only the first and last pieces are used, as the bounds of each random spawn interval.
     */
    public String[] intervalRange;
    public boolean countAsSurvival;
    public float waveValue;
    public ArrayList<Switch_v2> endSwitches;
    public boolean waitForEnemiesToDie;
    /**
     * aliveCount and aliveLimitCount move together in onChildEvent; the first gates the wave end,
     * the second the spawn cap.
     */
    public int aliveCount;
    public Entity currentEntity;
    public Timer spawnTimer;
    public NumberPool<Integer> randomPool;
    public int aliveLimitCount;
    public int spawnLimit;
    public ArrayList<Entity> entities;
    public boolean active;
    public int totalSpawned;

    /**
     * Entities keyed by a VFX uniqueId; each is handed to EntityCreatorAlphaGuns2 when that effect
     * is removed.
     */
    public DictionaryKeyValue<Integer, Entity> vfxEntities;
    /**
     * Guards deallocate against running again while it is already in progress.
     */
    public boolean disposing = false;
    public ArrayList<PlayerAttackSlot> attackSlots;
    /**
     * The map's "waveNumber": the manager plays its waves in this order.
     */
    public int waveNumber;
    /**
     * The map's "delayForNextWave" in seconds (0: the manager's own interval).
     */
    public float delay;

    public Wave(EntityMapInfo info) {
        super(-1, info);
        // Must run before readAttributes, which reads sharedAttributes whenever a property is
        // missing.
        loadSharedAttributes();
        readAttributes(info.properties);

        entities = new ArrayList<Entity>();
        setLifecycleListener(this);
        vfxEntities = new DictionaryKeyValue<>();
        attackSlots = new ArrayList<>();
    }

    public static void releaseSharedAttributes() {
        if (sharedAttributes != null) sharedAttributes.dispose();
        sharedAttributes = null;
    }

    public static void attachEntities(DictionaryKeyValue entities) {
        Object[] keysOfTags = entities.getAllKeys();
        for (int i = 0; i < keysOfTags.length; i++) {
            // Entities whose parentWave names no registered wave are skipped and stay unattached.
            Entity e = (Entity) entities.get(keysOfTags[i]);
            String waveName = readSpawnConfig(e);
            Wave wave = (Wave) PolygonMap.waves.get(waveName);
            if (wave != null) {
                wave.addEntity(e);
                readOrderInWave(e);
                e.setupEntitiesToDraw();
            }
        }

        // Sorting waits until every entity has been attached, so order_in_wave is applied to each
        // sequence wave's full list.
        Iterator iterator = PolygonMap.waves.keyIterator();
        while (iterator.hasNext()) {
            // iterator.current() in the next line returns the same key that next() just produced.
            if (((Wave) ((DictionaryKeyValue) PolygonMap.waves).get(iterator.next())).isSequence) {
                ((Wave) ((DictionaryKeyValue) PolygonMap.waves).get(iterator.current())).sortEntitiesByOrder();
            }
        }
    }

    public static String readSpawnConfig(Entity e) {
        String waveName = e.mapInfo.properties.get("parentWave");
        // These comma-separated names are what findSpawnPoint later looks up.
        e.entityNames = Utility.splitString(e.mapInfo.properties.get("spawnlocations"), ",");

        if (e.mapInfo.properties.get("scale") != null)
            e.setScale(Float.parseFloat(e.mapInfo.properties.get("scale")));

        return waveName;
    }

    public static void readOrderInWave(Entity e) {
        // A missing "order_in_wave" gives 0; sortEntitiesByOrder uses the value as an array index.
        e.spawnCounter = Integer.parseInt(e.mapInfo.properties.getOrDefault("order_in_wave", "0"));
    }

    public static void clearSharedAttributes() {
        // Drops the reference without disposing it, unlike releaseSharedAttributes.
        sharedAttributes = null;
    }

    public final void readAttributes(DictionaryKeyValue<String, String> attributes) {
        if (attributes.containsKey("intervalBetweenTwoObjects")) {
            // E.g. "2-5" gives {"2","5"}, so spawn intervals are drawn from 2 to 5; a single value
            // such as "3" serves as both bounds.
            intervalRange = Utility.splitString(attributes.get("intervalBetweenTwoObjects"), "-");
        } else {
            intervalRange = Utility.splitString(sharedAttributes.intervalBetweenTwoObjects, "-");
        }

        if (attributes.containsKey("isSequence")) {
            isSequence = Boolean.parseBoolean(attributes.get("isSequence"));
        } else {
            isSequence = sharedAttributes.isSequence;
        }
        // Only the key's presence matters; its value is ignored.
        countAsSurvival = attributes.containsKey("countAsSurvivalWave");
        // Defaults to true, so a wave normally waits for its spawned enemies before it can end.
        waitForEnemiesToDie = Boolean.parseBoolean(attributes.getOrDefault("waitForEnemiesToDie", "true"));

        if (attributes.containsKey("limitSpawnedEnemies")) {
            limitSpawned = true;
            // The map can set a cap here, and onSwitchFloatMessage can set one later at runtime.
            spawnLimit = Integer.parseInt(attributes.get("limitSpawnedEnemies"));
        }
    }

    public static void loadSharedAttributes() {
        if (sharedAttributes != null) return;
        sharedAttributes = new ConfigrationAttributes("Configs/GameObjects/Wave.csv");
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        // Waves without "waveEndSwitch" keep endSwitches null, which triggerEndSwitches treats as
        // no switches.
        if (!mapInfo.properties.containsKey("waveEndSwitch")) return;

        endSwitches = new ArrayList<>();
        String[] endSwitchNames = Utility.splitString(mapInfo.properties.get("waveEndSwitch"), ",");

        for (int i = 0; i < endSwitchNames.length; i++) {
            // Names are resolved through PolygonMap.entitiesByName when this runs, so the result
            // depends on what has been registered there by then.
            Switch_v2 sw = (Switch_v2) PolygonMap.entitiesByName.get(endSwitchNames[i]);
            endSwitches.add(sw);
        }
    }

    @Override
    public void updateBounds() {

    }

    @Override
    public void update() {
        if (!active) return;

        // A wave with a single entity never advances by timer; it only waits for its end
        // conditions.
        if (entities.size() == 1) {
            checkSequenceEnd();
        } else {
            updateTimedSpawn();
        }
    }

    public final void enableAttackSlots() {
        if (attackSlots.size() == 0) return;

        // The player's slots are reset first so that only this wave's slots end up activated.
        ViewGameplay.getPlayer().resetAttackSlots();

        for (int i = 0; i < attackSlots.size(); i++) {
            attackSlots.get(i).activate();
        }
    }

    public final void triggerEndSwitches() {
        if (endSwitches == null) return;

        Iterator<Switch_v2> iterator = endSwitches.iterator();
        while (iterator.hasNext()) {
            iterator.next().activate();
        }
    }

    public boolean isAllSpawned() {
        // E.g. with 4 entities the wave counts as fully spawned once spawnedSoFar reaches 4.
        return entities != null && (spawnedSoFar >= entities.size());
    }

    public final boolean canSpawnMore() {
        // When the wave does not wait for deaths, the end checks pass as soon as everything is
        // spawned.
        if (!waitForEnemiesToDie) return true;
        return aliveCount <= 0;
    }


    public final void spawnCurrentEntity() {
        // A 9992 entity is not added to the map; while entities remain the next spawn happens at
        // once instead of waiting for the timer.
        if (currentEntity.typeId == 9992) {
            if (remainingEntities > 0) {
                spawnTimer.stop();
                advanceSpawn();
            } else if (remainingEntities <= 0) {
                checkWaveEnd();
            }
        } else if (currentEntity.typeId != 44) {
            // Types other than 9992 and 44 are added to the map, tagged with this wave's name and
            // properties.
            EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), currentEntity, mapInfo.name, mapInfo.properties);
        }
    }

    @Override
    public boolean isInsideRect(Rect screenRect) {
        // Visibility follows whether the manager is activated, whatever rectangle is passed.
        return waveManager.activated;
    }

    @Override
    public boolean hasCollisionObject() {
        return false;
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void postUpdate() {

    }

    @Override
    public boolean isInView(Rect a) {
        return true;
    }

    @Override
    public void onAnimationComplete(int mode) {
    }

    public final void createRandomPool() {
        // Holds indices into entities, e.g. 3 entities give {0, 1, 2}, for spawnEntity's random
        // mode.
        Integer spawnPoints[] = new Integer[entities.size()];
        for (int i = 0; i < spawnPoints.length; i++) {
            spawnPoints[i] = i;
        }

        randomPool = new NumberPool<>(spawnPoints);
    }

    public final void spawnEntity() {
        // Random mode draws from the pool; sequence mode also falls back to the pool once
        // currentIndex passes the end of the list.
        if (!isSequence || currentIndex >= entities.size()) {
            if (spawnedSoFar <= entities.size()) {
                currentIndex = randomPool.next().intValue();
                currentEntity = entities.get(currentIndex);
                // Adds the manager's percentage to the current maxHealth, e.g. 100 with
                // healthIncreasePercent 10 becomes 110.
                currentEntity.maxHealth += (1) * currentEntity.maxHealth * (waveManager.healthIncreasePercent / 100.0f);
                currentEntity.health = currentEntity.maxHealth;

                // In survival mode a flipped entity gets the area's multiplier on top, e.g. 110
                // times 1.5 gives 165.
                if (LevelInfo.currentLevel.isSurvivalMode && currentEntity.wasFlipped) {
                    currentEntity.maxHealth *= AreaInfo.currentArea.enemyHealthMultiplier;
                    currentEntity.setHealth(currentEntity.maxHealth);
                }
                currentEntity.setHidden(false);
                currentEntity.wave = this;
                if (currentEntity.enemy != null) {
                    currentEntity.enemy.disposed = true;
                    currentEntity.enemy.faceTowardPlayerSide();
                }
                currentEntity.onChildEvent(606, currentEntity);
                Point newPos = findSpawnPoint().position;
                if (currentEntity.mapInfo.properties.get("spawnWithParachute") != null) {
                    currentEntity.position.set(newPos);
                    currentEntity.spawnParachute();
                    if (currentEntity.enemy != null)
                        currentEntity.enemy.parentWaveTimer.setDuration(10.0f);
                } else if (currentEntity.typeId != 9992) {
                    currentEntity.position.set(newPos);
                }


                currentEntity.onChildEvent(604, waveManager);

                if (currentEntity.path != null) currentEntity.path.attachEntity(currentEntity, -1);

                // A new timer with a fresh random duration is made for every spawn, taken between
                // the first and last interval bounds.
                spawnTimer = new Timer(PlatformService.randomFloat(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[intervalRange.length - 1])));
                spawnTimer.start();

                // Runs after the timer starts, so a 9992 entity can stop it and advance
                // immediately.
                spawnCurrentEntity();
            }
        } else {
            // Sequence mode spawns the entity at currentIndex, which advanceSpawn raises by one
            // each time.
            currentEntity = entities.get(currentIndex);
            currentEntity.maxHealth += (1) * currentEntity.maxHealth * (waveManager.healthIncreasePercent / 100.0f);

            if (LevelInfo.currentLevel.isSurvivalMode && currentEntity.wasFlipped) {
                currentEntity.maxHealth *= AreaInfo.currentArea.enemyHealthMultiplier;
                currentEntity.setHealth(currentEntity.maxHealth);
            }

            // Unlike the random branch, health is set after the survival multiplier, overwriting
            // the value set by setHealth.
            currentEntity.health = currentEntity.maxHealth;

            currentEntity.setHidden(false);
            currentEntity.wave = this;
            if (currentEntity.enemy != null) {
                currentEntity.enemy.disposed = true;
            }
            currentEntity.onChildEvent(606, currentEntity);
            Point newPos = findSpawnPoint().position;
            if (currentEntity.mapInfo.properties.get("spawnWithParachute") != null) {
                currentEntity.position.set(newPos);
                currentEntity.spawnParachute();
                if (currentEntity.enemy != null)
                    currentEntity.enemy.parentWaveTimer.setDuration(10.0f);
            } else if (currentEntity.typeId != 9992)
                currentEntity.position.set(newPos);

            // Here the entity turns toward the player after it has been positioned; the random
            // branch does this before.
            if (currentEntity.enemy != null)
                currentEntity.enemy.faceTowardPlayerSide();

            currentEntity.onChildEvent(604, waveManager);


            if (currentEntity.path != null) currentEntity.path.attachEntity(currentEntity, -1);
            spawnTimer = new Timer(PlatformService.randomFloat(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[intervalRange.length - 1])));
            spawnTimer.start();

            spawnCurrentEntity();
        }
    }

    public GameObject findSpawnPoint() {
        // A parent's game object takes priority over every named or wave manager spawn point.
        Entity p = currentEntity.parent;
        if (p != null && p.gameObject != null)
            return p.gameObject;

        ArrayList<WaveManagerSpawnPoint> locations = new ArrayList<>();

        //read the spawn locations from wavemanager or what is set inside wave array
        String[] spawnLocationNames = currentEntity.entityNames;

        for (int i = 0; i < spawnLocationNames.length; i++) {
            // Each name is tried as a registered entity first; if none exists, it is matched
            // case-insensitively against the manager's spawn points.
            WaveManagerSpawnPoint sp = (WaveManagerSpawnPoint) PolygonMap.entitiesByName.get(spawnLocationNames[i]);

            if (sp != null) {
                // Inactive spawn points are never chosen, even when named.
                if (sp.isActive) locations.add(sp);
            } else {
                String id = spawnLocationNames[i];
                for (int j = 0; j < waveManager.spawnPoints.size(); j++) {
                    sp = waveManager.spawnPoints.get(j);
                    if (sp.isActive && sp.name.equalsIgnoreCase(id)) {
                        locations.add(sp);
                    }
                }
            }
        }

        //Prefer spawn points linked with the wave
        if (locations.size() > 0 && !currentEntity.spawnAtPlayerX) {
            return locations.get(PlatformService.randomInt(locations.size()));
        }

        if (locations.size() > 0) {
            //But if currentEntity needs to spawn near level player, pick one which is closest in x from the list
            if (currentEntity.spawnAtPlayerX) {
                // Among the named points, the one nearest the active player in x is chosen.
                return findClosestSpawnPoint(locations);
            }
            return locations.get(PlatformService.randomInt(locations.size()));
        }

        //if you don't find anything, pick anything active
        if (waveManager.spawnPoints.size() <= 0 || waveManager.spawnPoints.get(0) == null) {
            // The manager itself serves as the spawn position when it has no spawn points.
            return waveManager;
        }

        if (waveManager.nonRepeatingRandomSpawnPoints) {
            // In this mode the pool picks the point, and whether it is active is not checked here.
            return (WaveManagerSpawnPoint) waveManager.spawnPointPool.next();
        }

        //find active spawn points
        for (int i = 0; i < waveManager.spawnPoints.size(); i++) {
            WaveManagerSpawnPoint sp = waveManager.spawnPoints.get(i);
            if (sp.isActive) locations.add(sp);
        }

        // With no active spawn points, the waveManager's own position is used.
        if (locations.size() <= 0) return waveManager;

        if (currentEntity.spawnAtPlayerX) {
            //Pick closest X from list or from everything
            return findClosestSpawnPoint(locations);
        } else {
            //pick anything random
            return locations.get(PlatformService.randomInt(locations.size()));
        }
    }

    /**
     * E.g. with totalEntities 4 and spawnedSoFar 1, this leaves spawnedSoFar 2 and
     * remainingEntities 2 before the next spawn.
     */
    public final void advanceSpawn() {
        currentIndex++;
        spawnedSoFar++;
        remainingEntities = totalEntities - spawnedSoFar;

        spawnEntity();
    }

    public void deactivate() {
        active = false;
    }

    public void addEntity(Entity e) {
        entities.add(e);
    }

    public void rebuildEntities() {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);

            // Entities of enemy-range types and type 9992 are kept as they are; others are
            // recreated from their initial map info.
            if (Constants.isEnemyRangeId(e.typeId) || e.typeId == 9992)
                continue;

            EntityMapInfo info = e.initialMapInfo;
            entities.remove(i);
            Entity ent = waveManager.entityCreator.getGameObject(PolygonMap.getInstance(), info);

            // The new object takes the old one's index, so the spawn order stays the same, and its
            // name is registered for lookups.
            entities.insert(i, ent);
            PolygonMap.entitiesByName.put(ent.name, ent);
        }

        //attach entities again to wave and other objects
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);

            if (Constants.isEnemyRangeId(e.typeId) || e.typeId == 9992)
                continue;

            // The second pass relinks parents, draw setup, spawn locations and order for the
            // recreated entities only.
            ChildParentManager.linkToParent(e);
            e.setupEntitiesToDraw();

            readSpawnConfig(e);
            readOrderInWave(e);
        }

        // Paths are assigned over the whole list once every entity is in place.
        PathWay.assignPaths(PolygonMap.getInstance().pathWays, entities);
    }

    public final void checkWaveEnd() {
        // A non-repeating manager hides this wave when it ends; a repeating one resets the
        // counters so the wave can start again.
        if (isAllSpawned() && !waveManager.isRepeating() && canSpawnMore()) {
            setHidden(true);
            finishWave();
        } else if (isAllSpawned() && waveManager.isRepeating() && canSpawnMore()) {
            resetAll();
            finishWave();
        } else if (isAllSpawned() && waveManager.isRepeating() && waveManager.waves.size() == 1) {
            resetAll();
            finishWave();
        }
    }

    public final void checkSequenceEnd() {
        // Same rules as checkWaveEnd, but keyed on remainingEntities rather than on the spawned
        // count.
        if (remainingEntities > 0) return;

        if (!waveManager.isRepeating() && canSpawnMore()) {
            setHidden(true);
            finishWave();
        } else if (waveManager.isRepeating() && canSpawnMore()) {
            resetAll();
            finishWave();
        } else if (waveManager.isRepeating() && waveManager.waves.size() == 1) {
            resetAll();
            finishWave();
        }
    }

    public void activate() {
        active = true;
    }

    public final void sortEntitiesByOrder() {
        // The array is as long as the entity list, so valid orders run from 0 to size minus 1,
        // e.g. orders 2, 0, 1 give a list ordered 0, 1, 2.
        Entity[] sorted = new Entity[entities.size()];

        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);

            try {
                if (sorted[e.spawnCounter] != null) {
                    // A repeated order is not caught here, so this exception propagates to the
                    // caller.
                    throw new RuntimeException("Order In Wave slot is not empty: " + e + ", " + name + ", order:" + e.spawnCounter);
                }
                sorted[e.spawnCounter] = e;
            } catch (ArrayIndexOutOfBoundsException exp) {
                // An order outside the array range is reported and that entity is left out of the
                // sorted list.
                GameError.showError(name + ": invalid order_in_wave: " + e.spawnCounter + ", " + e.name);
            }
        }

        entities.clear();
        for (int i = 0; i < sorted.length; i++) {
            entities.add(sorted[i]);
        }
    }

    public final void finishWave() {
        // Stops the timer so no further spawn fires after the wave is done.
        if (spawnTimer != null) spawnTimer.stop();

        if (countAsSurvival) {
            PlayerProfile.incrementSurvivedWaves();
            // When the survival target is reached, every player starts victory and the end
            // switches and manager notification are skipped.
            if (LevelInfo.currentLevel.isSurvivalMode && AreaInfo.isSurvivalTargetReached(PlayerProfile.getSurvivedWaves())) {
                Iterator<Player> iterator = ViewGameplay.playerManager.getPlayers().iterator();
                while (iterator.hasNext()) {
                    iterator.next().playerStateManager.startVictory();
                }
                return;
            }
        }
        triggerEndSwitches();
        // The manager is told only after the end switches have been activated.
        waveManager.onWaveCompleted();
    }

    @Override
    public void drawDebug(PolygonSpriteBatch polySpriteBatch, Point offset) {
        // Shows the alive count only for active waves when debugging is on.
        if (!Debug.debugEnabled || !active) return;
        DebugScreenDisplay.addEntry(this, aliveCount);
    }

    /**
     * The first entity counts as spawned before spawnEntity runs, e.g. 4 entities leave
     * remainingEntities 3. spawnedSoFar is not zeroed here; that relies on resetAll().
     */
    public void startWave() {
        // Attack slots are enabled before any entity spawns.
        enableAttackSlots();
        totalEntities = entities.size();
        if (!isSequence) {
            createRandomPool();
        }

        spawnedSoFar++;
        remainingEntities = totalEntities - spawnedSoFar;

        active = true;
        // The manager learns of the start before the first entity is spawned.
        waveManager.onWaveStarted(waveValue);
        spawnEntity();
    }

    public final void updateTimedSpawn() {
        if (remainingEntities > 0) {
            // At the cap the timer is not updated, so it stays paused, e.g. with spawnLimit 3 and
            // three alive it waits until a 607 event lowers aliveLimitCount.
            if (limitSpawned && aliveLimitCount >= spawnLimit) return;
            if (spawnTimer != null && (spawnTimer.update(deltaTime))) {
                spawnTimer.stop();
                advanceSpawn();
            }
        } else {
            // Once nothing remains, each update checks whether the wave can end.
            checkWaveEnd();
        }
    }


    @Override
    public void deallocate() {
        // A call that arrives during deallocation returns at once.
        if (disposing) return;
        disposing = true;

        // The wave also deallocates the manager and end switches it references.
        if (waveManager != null) waveManager.deallocate();
        waveManager = null;

        if (spawnTimer != null) spawnTimer.dispose();
        spawnTimer = null;

        randomPool = null;

        if (endSwitches != null) {
            for (int i = 0; i < endSwitches.size(); i++) {
                if (endSwitches.get(i) != null)
                    endSwitches.get(i).deallocate();
            }
            endSwitches.clear();
        }
        endSwitches = null;
        super.deallocate();
        // Cleared at the end, so a later call can run the whole teardown again.
        disposing = false;
    }

    @Override
    public boolean onObjectCollision(GameObject go) {
        return false;
    }

    @Override
    public void resetAll() {
        // Zeroing spawnedSoFar lets the next startWave count from 0; entities and aliveCount are
        // left as they are.
        totalEntities = 0;
        remainingEntities = 0;
        currentIndex = 0;
        spawnedSoFar = 0;
        active = false;

        if (spawnTimer != null) spawnTimer.stop();
    }

    @Override
    public void onEntityCreated(Entity entity) {

    }

    @Override
    public void onChildEvent(int event, Entity child) {
        // Events other than 606 and 607 are left to the parent class.
        super.onChildEvent(event, child);

        switch (event) {

            case 606:
                // Each 606 raises both counters by one, and each 607 lowers both.
                aliveCount++;
                aliveLimitCount++;
                break;

            case 607:
                aliveCount--;
                aliveLimitCount--;
                break;
        }
    }

    @Override
    public void onAnimationSpineEvent(int mode, float time, String keyWhileSetting) {

    }

    @Override
    public void onVFXRemoved(VFX effect, int vfxId) {
        super.onVFXRemoved(effect, vfxId);

        // Removing the entry ensures each queued entity is added only once, when its effect ends.
        Entity e = vfxEntities.remove(effect.uniqueId);
        if (e != null) {
            EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), e, mapInfo.name, mapInfo.properties);
        }
    }

    @Override
    public void onEntityDestroyed(Entity entity) {
    }

    @Override
    public void onSwitchFloatMessage(Switch_v2 ref, String keyWhileSetting, float value) {
        if (keyWhileSetting.equals("limitSpawnedEnemies")) {
            limitSpawned = true;
            // The value is truncated, e.g. 3.7 gives a cap of 3.
            spawnLimit = (int) value;
        }
    }

    @Override
    public void addAttackSlot(PlayerAttackSlot attackSlot) {
        attackSlots.add(attackSlot);
    }

    public final GameObject findClosestSpawnPoint(ArrayList<WaveManagerSpawnPoint> locations) {
        // Starts at 9999, so points farther than that in x from the player are never chosen by
        // distance.
        float shorterDistance = 9999;
        int selectedSpawnPointIndex = -1;
        for (int i = 0; i < locations.size(); i++) {
            WaveManagerSpawnPoint sp = locations.get(i);
            // Only the x distance to the active player counts, e.g. player at 100 with points at
            // 40 and 130 gives 60 and 30, so the second is chosen.
            float dist = Math.abs(ViewGameplay.playerManager.getActivePlayer().position.x - sp.position.x);

            if (dist < shorterDistance) {
                shorterDistance = dist;
                selectedSpawnPointIndex = i;
            }
        }

        if (selectedSpawnPointIndex >= 0) {
            return locations.get(selectedSpawnPointIndex);
        } else {
            // If no point is within the starting distance, a random one is returned.
            return locations.get(PlatformService.randomInt(locations.size()));
        }
    }
}
