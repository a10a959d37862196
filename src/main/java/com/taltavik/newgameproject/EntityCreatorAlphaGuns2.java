package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.HelpText;
import com.taltavik.gamemanager.InteractableDoor;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.decorations.DecorationAnimation;
import com.taltavik.gamemanager.decorations.DecorationAnimationMoving;
import com.taltavik.gamemanager.decorations.DecorationPolygon;
import com.taltavik.gamemanager.decorations.DecorationPolygonMoving;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.gamemanager.sound.MusicNode;
import com.taltavik.gamemanager.sound.SoundNode;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.menu.DailyPackDisplay;
import com.taltavik.newgameproject.menu.SideMissionSpots;
import com.taltavik.newgameproject.menu.buttons.GUIButton;
import com.taltavik.newgameproject.menu.buttons.IAPGUIButtonScrollable;
import com.taltavik.newgameproject.platforms.PlatformCollapsing;
import com.taltavik.newgameproject.player.ExplosiveObject;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerWeapon;
import com.taltavik.newgameproject.player.ShopProduct;
import com.taltavik.newgameproject.player.rides.PlayerAircraft;
import com.taltavik.newgameproject.player.rides.PlayerSubmarine;
import com.taltavik.newgameproject.player.rides.PlayerTank;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Makes the entity of each map entry, by the entry's type (the simple name of the class it
 * becomes), and puts entities into a map. Spine entities name their skeleton folder in the
 * property "skeleton" (scale: "skeletonScale", default 1); entities whose constructor takes a
 * type id read it from the property "typeId"; vehicles read "direction" (1 or -1, default 1).
 */
public class EntityCreatorAlphaGuns2 {
    public DictionaryKeyValue<String, SkeletonResources> skeletons = new DictionaryKeyValue<String, SkeletonResources>();

    /**
     * The entity for info, or null when its type is not one the creator knows.
     */
    public Entity getGameObject(PolygonMap map, EntityMapInfo info) {
        Entity e;
        switch (info.type) {
            case "DecorationPolygon":
                e = new DecorationPolygon(info);
                break;
            case "DecorationPolygonMoving":
                e = new DecorationPolygonMoving(info);
                break;
            case "DecorationAnimation":
                e = new DecorationAnimation(skeleton(info), info);
                break;
            case "DecorationAnimationMoving":
                e = new DecorationAnimationMoving(skeleton(info), info);
                break;
            case "Switch_v2":
                e = new Switch_v2(info);
                break;
            case "Cinematic":
                e = new Cinematic(info);
                break;
            case "CameraObject":
                e = new CameraObject(info);
                break;
            case "Checkpoint":
                e = new Checkpoint(info);
                break;
            case "AdditiveObjectManager":
                e = new AdditiveObjectManager(info);
                break;
            case "SpeechBubble":
                e = new SpeechBubble(info);
                break;
            case "HelpText":
                e = new HelpText(info);
                break;
            case "InteractableDoor":
                e = new InteractableDoor(info);
                break;
            case "MusicNode":
                e = new MusicNode(info);
                break;
            case "SoundNode":
                e = new SoundNode(info);
                break;
            case "Wave":
                e = new Wave(info);
                break;
            case "WaveManager":
                e = new WaveManager(info);
                break;
            case "WaveManagerSpawnPoint":
                e = new WaveManagerSpawnPoint(info);
                break;
            case "PlayerAttackSlot":
                e = new PlayerAttackSlot(info);
                break;
            case "BulletSpawner":
                e = new BulletSpawner(info);
                break;
            case "EnemyCustomAnim":
                e = new EnemyCustomAnim(skeleton(info), info);
                break;
            case "PlatformCollapsing":
                e = new PlatformCollapsing(info);
                break;
            case "RewardBasket":
                e = new RewardBasket(typeId(info), info);
                break;
            case "PowerUps":
                e = new PowerUps(info);
                break;
            case "ChestPowerUps":
                e = new ChestPowerUps(info);
                break;
            case "LaserBooster":
                e = new LaserBooster(typeId(info), info);
                break;
            case "MagnetBooster":
                e = new MagnetBooster(typeId(info), info);
                break;
            case "Coin":
                Coin coin = new Coin(info.position[0], info.position[1]);
                coin.velocity = new Point();
                e = place(coin, info);
                break;
            case "ShopProduct":
                e = new ShopProduct(info);
                break;
            case "PlayerWeapon":
                e = new PlayerWeapon(info);
                break;
            case "ExplosiveObject":
                e = new ExplosiveObject(skeleton(info), info);
                break;
            case "PlayerTank":
                e = place(new PlayerTank(typeId(info), direction(info), null, info), info);
                break;
            case "PlayerSubmarine":
                e = place(new PlayerSubmarine(typeId(info), direction(info), null), info);
                break;
            case "PlayerAircraft":
                e = place(new PlayerAircraft(typeId(info), direction(info), null), info);
                break;
            case "Player":
                e = createPlayer(info);
                break;
            case "GUIButton":
                e = new GUIButton(info);
                break;
            case "IAPGUIButtonScrollable":
                e = new IAPGUIButtonScrollable(info);
                break;
            case "SideMissionSpots":
                e = new SideMissionSpots(info);
                break;
            case "DailyPackDisplay":
                e = new DailyPackDisplay(info);
                break;
            default:
                return null;
        }
        e.initialMapInfo = info;
        if (e instanceof Player) {
            // A player or ride placed by the map reads its map properties (PlayerAircraft:
            // trapPlayerInVehicle) and whether the level is a boss level.
            Level level = LevelInfo.getCurrentLevel();
            ((Player) e).onMapLoad(info, level != null && level.isBossLevel);
        }
        return e;
    }

    /**
     * The player who starts at this entry, added to the players of the level.
     */
    public Entity createPlayer(EntityMapInfo info) {
        Player player = new Player(100, null, info);
        ViewGameplay.playerQuery.getPlayers().add(player);
        return player;
    }

    /**
     * A terrain polygon: the entry's points around its position. Property "type" is ground
     * (default), wall or oneWay; "damage" and the surface flags (isOneWay, isPlatform, isBreakable,
     * isClimbable, isDeadly, isPassable, isTrigger, isDamaging, isSpikes, isStatic,
     * ignoresSideCollision) are read by those names.
     */
    public CollisionPoly createCollisionPoly(EntityMapInfo info) {
        Point[] points = new Point[info.points.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point(info.points[i * 2], info.points[i * 2 + 1]);
        }
        CollisionPoly poly = new CollisionPoly(points, new float[]{info.position[0], info.position[1]});
        DictionaryKeyValue<String, String> p = info.properties;
        String type = p.getOrDefault("type", "ground");
        poly.type = type.equals("wall") ? CollisionPoly.FLAG_WALL : type.equals("oneWay") ? CollisionPoly.PLATFORM_ONE_WAY : CollisionPoly.FLAG_GROUND;
        poly.damage = Float.parseFloat(p.getOrDefault("damage", "0"));
        poly.isOneWay = flag(p, "isOneWay") || type.equals("oneWay");
        poly.isPlatform = flag(p, "isPlatform");
        poly.isBreakable = flag(p, "isBreakable");
        poly.isClimbable = flag(p, "isClimbable");
        poly.isDeadly = flag(p, "isDeadly");
        poly.isPassable = flag(p, "isPassable");
        poly.isTrigger = flag(p, "isTrigger");
        poly.isDamaging = flag(p, "isDamaging");
        poly.isSpikes = flag(p, "isSpikes");
        poly.isStatic = flag(p, "isStatic");
        poly.ignoresSideCollision = flag(p, "ignoresSideCollision");
        return poly;
    }

    private static boolean flag(DictionaryKeyValue<String, String> properties, String key) {
        return Boolean.parseBoolean(properties.getOrDefault(key, "false"));
    }

    private static int typeId(EntityMapInfo info) {
        return Integer.parseInt(info.properties.getOrDefault("typeId", "0"));
    }

    private static int direction(EntityMapInfo info) {
        return Integer.parseInt(info.properties.getOrDefault("direction", "1"));
    }

    /**
     * For the classes whose constructor takes no map entry: the entry and its place.
     */
    private static Entity place(Entity e, EntityMapInfo info) {
        e.mapInfo = info;
        e.name = info.name;
        e.position.set(info.position[0], info.position[1]);
        e.z = info.position[2];
        return e;
    }

    /**
     * One SkeletonResources per folder and scale.
     */
    public SkeletonResources skeleton(EntityMapInfo info) {
        String folder = info.properties.get("skeleton");
        String scale = info.properties.getOrDefault("skeletonScale", "1");
        SkeletonResources resources = skeletons.get(folder + "@" + scale);
        if (resources == null) {
            resources = new SkeletonResources(folder, Float.parseFloat(scale));
            skeletons.put(folder + "@" + scale, resources);
        }
        return resources;
    }

    /**
     * Puts e into the map (from the next update on) and into the name table under its own name,
     * or name when it has none.
     */
    public static void addToList(PolygonMap map, Entity e, String name, DictionaryKeyValue<String, String> properties) {
        map.addEntity(e);
        String key = e.name != null ? e.name : name;
        if (key != null && !PolygonMap.entitiesByName.containsKey(key)) {
            PolygonMap.entitiesByName.put(key, e);
        }
    }

    /**
     * A game object that collides from the next update on.
     */
    public static void addtoEntityAndCollisionList(PolygonMap map, GameObject e, String name) {
        addToList(map, e, name, null);
    }

    /**
     * A bullet of the player's.
     */
    public static void addToPlayerCustomBulletList(PolygonMap map, CustomBullet bullet, String name) {
        addToList(map, bullet, name, null);
        map.playerCustomBullets.add(bullet);
    }

    /**
     * An enemy bullet: it joins the current map, where getEnemyBullets lists it.
     */
    public static void addElementToCustomBulletList(CustomBulletManager manager, CustomBullet bullet, String name) {
        PolygonMap map = PolygonMap.getInstance();
        addToList(map, bullet, name, null);
        map.enemyBullets.add(bullet);
    }
}
