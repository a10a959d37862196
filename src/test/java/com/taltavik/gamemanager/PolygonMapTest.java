/*
 * Builds map files from level text and loads them through PolygonMap with EntityCreatorAlphaGuns2.
 * The tests then check the loaded entities' types, which data section is read, ground height, and
 * a switch that hides a decoration when the player touches it. They also check the load failure,
 * the collision layer table and a ping-pong path. A headless libGDX application is started once
 * before any test.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.decorations.DecorationPolygon;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.DeflaterOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class PolygonMapTest {
    /**
     * Each entity block names a type and a name, holds property lines and closes with end. The
     * switch's line and the cinematic's line both target sky's visible property. The entity under
     * data menu lies outside the gameData section that load asks for.
     */
    static final String LEVEL = String.join("\n",
            "map -200 -600 3000 800",
            "data gameData",
            "entity CollisionPoly ground", "position 0 400 0", "points -200 0 3000 0 3000 400 -200 400", "end",
            "entity DecorationPolygon sky", "bounds -100 -100 100 100",
            "face -", "vertex -100 -100 0 0", "vertex 100 -100 1 0", "vertex 0 100 0.5 1", "triangles 0 1 2", "end",
            "entity Switch_v2 sw", "position 100 300 0", "bounds -50 -50 50 50", "line sky visible false", "end",
            "entity Cinematic intro", "line 1 sky visible true", "end",
            "entity PathWay patrol", "points 0 0 100 0", "end",
            "data menu", "entity DecorationPolygon notInThisLevel", "end", "");

    @BeforeClass
    public static void startGdx() {
        new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    /**
     * Writes the file as a plain "POLYGONMAP 1.0\n" header line followed by the level text
     * compressed with Deflater, then loads and initializes it.
     */
    static PolygonMap load(String text) throws Exception {
        // Creates the directory so the FileOutputStream below can create the file.
        new File("target/test-maps").mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write("POLYGONMAP 1.0\n".getBytes("UTF-8"));
        DeflaterOutputStream zip = new DeflaterOutputStream(bytes);
        zip.write(text.getBytes("UTF-8"));
        // Closing the stream finishes the deflate data before the bytes are taken; without this
        // the compressed body would be incomplete.
        zip.close();
        try (FileOutputStream out = new FileOutputStream("target/test-maps/level.map")) {
            out.write(bytes.toByteArray());
        }
        PolygonMap map = PolygonMap.create();
        // Loads level 101 from this single file, reading only the gameData section, and initialize
        // runs once loading is done.
        map.load(101, new String[]{"target/test-maps/level.map"}, null, ".tex", "gameData", new EntityCreatorAlphaGuns2());
        map.initialize();
        return map;
    }

    @Test
    public void aLevelFileBecomesLiveEntitiesOfItsTypes() throws Exception {
        PolygonMap map = load(LEVEL);
        assertTrue(PolygonMap.entitiesByName.get("sky") instanceof DecorationPolygon);
        assertTrue(PolygonMap.entitiesByName.get("sw") instanceof Switch_v2);
        assertTrue(PolygonMap.entitiesByName.get("intro") instanceof Cinematic);
        // notInThisLevel sits under data menu, so no entity is made for it.
        assertNull(PolygonMap.entitiesByName.get("notInThisLevel"));
        assertEquals(1, map.pathWays.size());
        // The ground is placed at y 400 with its top edge at local y 0, so its surface at x 500 is
        // y 400. The point (500, 350) above it lies in no polygon.
        CollisionPoly ground = map.getCollidingPolygon(500, 450, CollisionPoly.DEFAULT_MASK);
        assertEquals(400, ground.getYAtX(500), 0.001);
        assertNull(map.getPolygonAt(500, 350));
    }

    @Test
    public void thePlayerWalkingIntoASwitchSendsItsMessage() throws Exception {
        PolygonMap map = load(LEVEL);
        // A bare GameObject on playerLayer, placed at the switch's position with a 20-by-20
        // collision box, acts as the player.
        GameObject player = new GameObject(100, null) {
        };
        player.position.set(100, 300);
        player.collision = new CollisionBlender(player, new float[]{-10, -10, 10, 10});
        player.collision.setLayer("playerLayer");
        map.addEntity(player);
        // One map update, one post-update and one collision pass are enough for the switch to
        // carry out its line and hide sky.
        map.update();
        map.postUpdate();
        CollisionManager.update();
        assertFalse(((DecorationPolygon) PolygonMap.entitiesByName.get("sky")).visible);
    }

    @Test(expected = RuntimeException.class)
    public void anUnknownEntityTypeStopsTheLoad() throws Exception {
        // The type NoSuchThing is unknown, so load ends in a RuntimeException.
        load("entity NoSuchThing x\nend\n");
    }

    @Test
    public void layersPairByTheTable() {
        int player = CollisionManager.getLayerId("playerLayer");
        assertFalse(CollisionManager.layersTouch(CollisionManager.getLayerId("ignoreCollisions"), player));
        assertTrue(CollisionManager.layersTouch(CollisionManager.getLayerId("onlyWithPlayer"), player));
        assertFalse(CollisionManager.layersTouch(CollisionManager.getLayerId("onlyWithPlayer"), CollisionManager.getLayerId("enemyLayer")));
        // aNewLayer has no entry of its own, yet it still touches defaultLayer.
        assertTrue(CollisionManager.layersTouch(CollisionManager.getLayerId("aNewLayer"), CollisionManager.getLayerId("defaultLayer")));
    }

    @Test
    public void aPingPongPathTurnsBackAtItsLastPoint() {
        EntityMapInfo info = new EntityMapInfo();
        info.init();
        info.name = "patrol";
        info.points = new float[]{0, 0, 10, 0};
        info.properties.put("mode", "pingPong");
        info.properties.put("speed", "10");
        PathWay path = new PathWay(info);
        Point position = new Point(0, 0);
        // The first result is discarded. From (0, 0) the second call heads for (10, 0) at speed
        // 10, and once the position reaches that last point, pingPong mode turns the next velocity
        // back to -10.
        path.getNextVelocity(position, null, 1, 0);
        Point velocity = path.getNextVelocity(position, null, 1, 0);
        assertEquals(10, velocity.x, 0.001);
        position.x += velocity.x;
        assertEquals(-10, path.getNextVelocity(position, null, 1, 0).x, 0.001);
    }
}
