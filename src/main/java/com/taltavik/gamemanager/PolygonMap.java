package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.cinematic.CinematicManager;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.decorations.DecorationPolygon;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.AssetsBundleManager;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.SpriteVFX;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.WaveManager;
import com.taltavik.newgameproject.bullets.enemybullets.CustomBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.BinaryFileReader;
import com.taltavik.platform.DictionaryKeyValue;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * The level (or GUI screen) that is running: its entities by name and in draw order, the terrain
 * polygons, paths and waves, the camera's view and screen rects, and the per-frame update, removal
 * and paint of everything in it.
 *
 * Map file (see MAP_FORMAT.md): 15 header bytes, then a zlib stream (BinaryFileReader) of UTF-8
 * text lines. '#' starts a comment line; tokens are separated by blanks.
 *   map LEFT TOP RIGHT BOTTOM        the map rect (camera limits), optional
 *   data NAME                        entities up to the next data line belong to data set NAME
 *   entity TYPE NAME                 starts an entity; TYPE picks the class (EntityCreator...2)
 *     position X Y Z | rotation X Y Z | scale X Y Z | color R G B A | bounds L T R B
 *     property KEY VALUE...          VALUE is the rest of the line
 *     points X0 Y0 X1 Y1 ...         polygon or path points, relative to position
 *     face TEXTURE                   starts a face; TEXTURE is a name + texture extension, or -
 *       vertex X Y U V [R G B A]     triangles I0 I1 I2 ...     facecolor R G B A
 *     line TEXT...                   a cinematic step or a switch message
 *   end                              ends the entity
 * y grows downwards; z is the draw depth (higher z is drawn later).
 */
public class PolygonMap {
    public static PolygonMap instance;

    public static DictionaryKeyValue<String, Entity> entitiesByName = new DictionaryKeyValue<String, Entity>();
    public static DictionaryKeyValue<String, Entity> waves = new DictionaryKeyValue<String, Entity>();
    public static DictionaryKeyValue<String, BulletSpawner> bulletSpawnerMap = new DictionaryKeyValue<String, BulletSpawner>();

    /** The camera's view of the map. */
    public static Rect viewRect = new Rect();
    /** The view as a draw-culling rect (id 1001). */
    public static Rect screenRect = new Rect();
    /** Half a view larger than the view on every side; entities inside it are updated. */
    public static Rect updateRect = new Rect();
    /** The whole map; the camera stays inside it. */
    public static Rect mapRect = new Rect();
    public static Point guiOrigin = new Point();
    public static Point cameraPosition = new Point();
    public static Point cameraStartPosition = new Point();

    public int id;
    public String dataSet;
    public String textureExtension;
    public EntityCreatorAlphaGuns2 creator;

    public ArrayList<Entity> entityList = new ArrayList<Entity>();
    public ArrayList<Entity> entitiesToAdd = new ArrayList<Entity>();
    public ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
    public ArrayList<CustomBullet> enemyBullets = new ArrayList<CustomBullet>();
    public ArrayList<CustomBullet> playerCustomBullets = new ArrayList<CustomBullet>();
    public ArrayList<DecorationPolygon> decorationPolygons = new ArrayList<DecorationPolygon>();
    public ArrayList<DecorationPolygon> pathfindingDecorations = new ArrayList<DecorationPolygon>();
    public ArrayList<PathWay> pathWays = new ArrayList<PathWay>();
    public ArrayList<CollisionPoly> collisionPolygons = new ArrayList<CollisionPoly>();
    private DictionaryKeyValue<String, Entity> spawnPoints = new DictionaryKeyValue<String, Entity>();
    private DictionaryKeyValue<String, Entity> waveEntities = new DictionaryKeyValue<String, Entity>();
    private DictionaryKeyValue<String, Texture> textures = new DictionaryKeyValue<String, Texture>();
    public EntityGrid entityGrid;
    public int savedSkeletonUpdates;

    private Point cameraTopLeft = new Point();
    private Matrix4 viewTransform = new Matrix4();
    private Matrix4 savedTransform = new Matrix4();
    private boolean mapRectRead;

    /**
     * The cells of the map (GridCell) with the entities whose bounds touch each, rebuilt after
     * every update, and the terrain polygons of each cell.
     */
    public static class EntityGrid {
        public static final int CELL_SIZE = 512;
        public GridCell[] cells;
        public int columns;
        public int rows;
        public float left;
        public float top;
        public java.util.IdentityHashMap<Entity, Integer> registered = new java.util.IdentityHashMap<Entity, Integer>();
        public int pass;

        public EntityGrid(Rect area) {
            left = area.left;
            top = area.top;
            columns = Math.max(1, (int) Math.ceil(area.getWidth() / CELL_SIZE));
            rows = Math.max(1, (int) Math.ceil(area.getHeight() / CELL_SIZE));
            cells = new GridCell[columns * rows];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new GridCell(i, columns, CELL_SIZE, CELL_SIZE, left, top);
            }
        }

        public int column(float x) {
            return Math.max(0, Math.min(columns - 1, (int) Math.floor((x - left) / CELL_SIZE)));
        }

        public int row(float y) {
            return Math.max(0, Math.min(rows - 1, (int) Math.floor((y - top) / CELL_SIZE)));
        }

        public GridCell cellAt(float x, float y) {
            return cells[row(y) * columns + column(x)];
        }

        /**
         * Files the entity under every cell its bounds touch (once per pass).
         */
        public void updateEntity(Entity e) {
            Integer last = registered.get(e);
            if (last != null && last == pass) {
                return;
            }
            registered.put(e, pass);
            float l = Math.min(e.left, e.right), r = Math.max(e.left, e.right);
            float t = Math.min(e.top, e.bottom), b = Math.max(e.top, e.bottom);
            if (l == r && t == b) {
                l = r = e.position.x;
                t = b = e.position.y;
            }
            for (int row = row(t); row <= row(b); row++) {
                for (int column = column(l); column <= column(r); column++) {
                    GridCell cell = cells[row * columns + column];
                    cell.addEntity(e);
                    cell.registerEntity(e);
                }
            }
        }

        public void addPolygon(CollisionPoly polygon) {
            for (int row = row(polygon.getMinY()); row <= row(polygon.getMaxY()); row++) {
                for (int column = column(polygon.getMinX()); column <= column(polygon.getMaxX()); column++) {
                    cells[row * columns + column].addPolygon(polygon);
                }
            }
        }

        /**
         * Makes the entities filed since the last call the cells' current contents.
         */
        public void snapshot() {
            for (int i = 0; i < cells.length; i++) {
                cells[i].snapshotLists();
            }
            registered.clear();
            pass++;
        }

        public void deallocate() {
            for (int i = 0; i < cells.length; i++) {
                cells[i].deallocate();
            }
            cells = null;
            registered = null;
        }
    }

    public static PolygonMap create() {
        if (instance != null) {
            instance.deallocate();
        }
        instance = new PolygonMap();
        entitiesByName = new DictionaryKeyValue<String, Entity>();
        waves = new DictionaryKeyValue<String, Entity>();
        bulletSpawnerMap = new DictionaryKeyValue<String, BulletSpawner>();
        screenRect.id = 1001;
        updateRect.id = 1002;
        CinematicManager.current = null;
        return instance;
    }

    public static PolygonMap getInstance() {
        return instance;
    }

    /**
     * Reads the map files and creates their entities through creator. A file name ending in "|GUI"
     * makes its entities GUI entities, drawn by paintGUI relative to guiOrigin (given here, or the
     * origin when null). Only entities outside any data block or inside the block named dataSet
     * are read. Texture names in faces get textureExtension appended.
     */
    public void load(int mapId, String[] mapFiles, Point origin, String textureExtension, String dataSet, EntityCreatorAlphaGuns2 creator) {
        this.id = mapId;
        this.textureExtension = textureExtension;
        this.dataSet = dataSet;
        this.creator = creator;
        guiOrigin = origin != null ? origin : new Point();
        mapRect.set(0, 0, 0, 0);
        for (int f = 0; f < mapFiles.length; f++) {
            String path = mapFiles[f];
            boolean gui = path.endsWith("|GUI");
            if (gui) {
                path = path.substring(0, path.length() - 4);
            }
            ArrayList<EntityMapInfo> infos = read(path);
            for (int i = 0; i < infos.size(); i++) {
                createEntity(infos.get(i), gui);
            }
        }
    }

    /**
     * Reads one map file into entity entries.
     */
    private ArrayList<EntityMapInfo> read(String path) {
        BinaryFileReader reader = null;
        try {
            reader = new BinaryFileReader(path);
            ArrayList<String> lines = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return parse(lines);
        } catch (IOException | DataFormatException e) {
            throw new RuntimeException("Map " + id + ": cannot read " + path, e);
        } finally {
            try {
                if (reader != null && reader.stream != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Debug.log("Map " + path + " not closed");
            }
        }
    }

    /**
     * Turns the text lines of a map into entity entries (see the format above).
     */
    private ArrayList<EntityMapInfo> parse(ArrayList<String> lines) {
        ArrayList<EntityMapInfo> infos = new ArrayList<EntityMapInfo>();
        EntityMapInfo info = null;
        String block = null;
        java.util.ArrayList<float[]> vertexList = null;
        java.util.ArrayList<int[]> faceTriangles = new java.util.ArrayList<int[]>();
        java.util.ArrayList<Texture> faceTextures = new java.util.ArrayList<Texture>();
        java.util.ArrayList<float[]> faceColors = new java.util.ArrayList<float[]>();
        java.util.ArrayList<String> steps = new java.util.ArrayList<String>();
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split("\\s+");
            String key = t[0];
            if (info == null) {
                if (key.equals("map")) {
                    mapRect.set(f(t[1]), f(t[2]), f(t[3]) - f(t[1]), f(t[4]) - f(t[2]));
                    mapRectRead = true;
                } else if (key.equals("data")) {
                    block = t[1];
                } else if (key.equals("entity")) {
                    info = new EntityMapInfo();
                    info.init();
                    info.type = t[1];
                    info.name = t.length > 2 ? t[2] : t[1];
                    vertexList = null;
                    faceVertices.clear();
                    faceTriangles.clear();
                    faceTextures.clear();
                    faceColors.clear();
                    steps.clear();
                } else {
                    throw new RuntimeException("Map " + id + ": line " + (n + 1) + " is outside an entity: " + line);
                }
                continue;
            }
            if (key.equals("position")) {
                info.position = new float[]{f(t[1]), f(t[2]), f(t[3])};
            } else if (key.equals("rotation")) {
                info.rotation = new float[]{f(t[1]), f(t[2]), f(t[3])};
            } else if (key.equals("scale")) {
                info.scale = new float[]{f(t[1]), f(t[2]), f(t[3])};
            } else if (key.equals("color")) {
                info.color = new float[]{f(t[1]), f(t[2]), f(t[3]), f(t[4])};
            } else if (key.equals("bounds")) {
                info.bounds = new float[]{f(t[1]), f(t[2]), f(t[3]), f(t[4])};
            } else if (key.equals("property")) {
                int start = line.indexOf(t[1], key.length()) + t[1].length();
                info.properties.put(t[1], line.substring(start).trim());
            } else if (key.equals("points")) {
                info.points = new float[t.length - 1];
                for (int i = 1; i < t.length; i++) {
                    info.points[i - 1] = f(t[i]);
                }
            } else if (key.equals("face")) {
                vertexList = new java.util.ArrayList<float[]>();
                faceVertices.put(faceTriangles.size(), vertexList);
                faceTriangles.add(new int[0]);
                faceTextures.add(t[1].equals("-") ? null : texture(t[1]));
                faceColors.add(null);
            } else if (key.equals("vertex")) {
                float[] v = new float[t.length - 1];
                for (int i = 1; i < t.length; i++) {
                    v[i - 1] = f(t[i]);
                }
                vertexList.add(v);
            } else if (key.equals("triangles")) {
                int[] indices = new int[t.length - 1];
                for (int i = 1; i < t.length; i++) {
                    indices[i - 1] = Integer.parseInt(t[i]);
                }
                faceTriangles.set(faceTriangles.size() - 1, indices);
            } else if (key.equals("facecolor")) {
                faceColors.set(faceColors.size() - 1, new float[]{f(t[1]), f(t[2]), f(t[3]), f(t[4])});
            } else if (key.equals("line")) {
                steps.add(line.substring(4).trim());
            } else if (key.equals("end")) {
                finishFaces(info, faceTriangles, faceTextures, faceColors);
                info.lines = steps.toArray(new String[0]);
                if (block == null || block.equals(dataSet) || dataSet == null) {
                    infos.add(info);
                }
                info = null;
            } else {
                throw new RuntimeException("Map " + id + ": line " + (n + 1) + " is not understood: " + line);
            }
        }
        if (info != null) {
            throw new RuntimeException("Map " + id + ": entity " + info.name + " has no end line");
        }
        return infos;
    }

    private final java.util.HashMap<Integer, java.util.ArrayList<float[]>> faceVertices = new java.util.HashMap<Integer, java.util.ArrayList<float[]>>();

    /**
     * Builds the polygon arrays of an entry from the faces read for it. Vertex colours are kept
     * only when every vertex has one; face colours only when every face has one.
     */
    private void finishFaces(EntityMapInfo info, java.util.ArrayList<int[]> faceTriangles, java.util.ArrayList<Texture> faceTextures, java.util.ArrayList<float[]> colors) {
        int count = faceTriangles.size();
        info.vertices = new float[count][][];
        info.uvs = new float[count][][];
        info.triangles = new int[count][];
        info.textures = new Texture[count];
        boolean allVertexColors = count > 0;
        boolean allFaceColors = count > 0;
        for (int i = 0; i < count; i++) {
            java.util.ArrayList<float[]> verts = faceVertices.get(i);
            info.vertices[i] = new float[verts.size()][];
            info.uvs[i] = new float[verts.size()][];
            for (int v = 0; v < verts.size(); v++) {
                float[] vertex = verts.get(v);
                info.vertices[i][v] = new float[]{vertex[0], vertex[1]};
                info.uvs[i][v] = new float[]{vertex[2], vertex[3]};
                allVertexColors &= vertex.length >= 8;
            }
            info.triangles[i] = faceTriangles.get(i);
            info.textures[i] = faceTextures.get(i);
            allFaceColors &= colors.get(i) != null;
        }
        if (allVertexColors) {
            info.vertexColors = new float[count][][];
            for (int i = 0; i < count; i++) {
                java.util.ArrayList<float[]> verts = faceVertices.get(i);
                info.vertexColors[i] = new float[verts.size()][];
                for (int v = 0; v < verts.size(); v++) {
                    float[] vertex = verts.get(v);
                    info.vertexColors[i][v] = new float[]{vertex[4], vertex[5], vertex[6], vertex[7]};
                }
            }
        }
        if (allFaceColors) {
            info.faceColors = colors.toArray(new float[0][]);
        }
        faceVertices.clear();
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /**
     * One texture per name for the whole map.
     */
    private Texture texture(String name) {
        Texture texture = textures.get(name);
        if (texture == null) {
            texture = new Texture(AssetsBundleManager.getFileHandle(name + textureExtension));
            textures.put(name, texture);
        }
        return texture;
    }

    /**
     * Creates the entity of one entry and files it: terrain polygons and paths go to their own
     * lists, waves to the wave table, wave members (a "parentWave" property) wait for their wave,
     * everything else joins the map.
     */
    private void createEntity(EntityMapInfo info, boolean gui) {
        if (info.type.equals("CollisionPoly")) {
            collisionPolygons.add(creator.createCollisionPoly(info));
            return;
        }
        if (info.type.equals("PathWay")) {
            pathWays.add(new PathWay(info));
            return;
        }
        Entity e = creator.getGameObject(this, info);
        if (e == null) {
            throw new RuntimeException("Map " + id + ": unknown entity type " + info.type + " (" + info.name + ")");
        }
        e.isGUIEntity = gui;
        entitiesByName.put(info.name, e);
        if (e instanceof Wave) {
            waves.put(info.name, e);
        } else if (info.type.equals("WaveManagerSpawnPoint")) {
            spawnPoints.put(info.name, e);
            EntityCreatorAlphaGuns2.addToList(this, e, info.name, info.properties);
        } else if (info.properties.containsKey("parentWave")) {
            waveEntities.put(info.name, e);
        } else {
            if (e instanceof DecorationPolygon) {
                decorationPolygons.add((DecorationPolygon) e);
            }
            if (e instanceof BulletSpawner) {
                bulletSpawnerMap.put(info.name, (BulletSpawner) e);
            }
            EntityCreatorAlphaGuns2.addToList(this, e, info.name, info.properties);
        }
    }

    /**
     * Links what the map holds once every entity exists: parents, waves with their managers and
     * members, spawn points, paths; builds the grid and tells every entity that the map is
     * complete.
     */
    public void initialize() {
        addPendingEntities();
        if (!mapRectRead) {
            fitMapRect();
        }
        entityGrid = new EntityGrid(mapRect);
        for (int i = 0; i < collisionPolygons.size(); i++) {
            entityGrid.addPolygon(collisionPolygons.get(i));
        }
        for (int i = 0; i < entityList.size(); i++) {
            Entity e = entityList.get(i);
            if (e.mapInfo != null && e.mapInfo.properties != null) {
                e.initParent(e.mapInfo.properties);
            } else {
                ChildParentManager.linkToParent(e);
            }
        }
        Object[] members = waveEntities.getAllValues();
        for (int i = 0; i < members.length; i++) {
            ChildParentManager.linkToParent((Entity) members[i]);
        }
        WaveManager.initWaves(waves);
        WaveManager.initSpawnPoints(spawnPoints);
        Wave.attachEntities(waveEntities);
        ArrayList<Entity> all = new ArrayList<Entity>();
        all.addAll(entityList);
        PathWay.assignPaths(pathWays, all);
        for (int i = 0; i < entityList.size(); i++) {
            entityList.get(i).setupEntitiesToDraw();
        }
        sortByDrawOrder();
    }

    /**
     * The map rect when the file gives none: everything placed in it, half a screen wider on
     * each side.
     */
    private void fitMapRect() {
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i < entityList.size(); i++) {
            Point p = entityList.get(i).position;
            if (p != null && !entityList.get(i).isGUIEntity) {
                l = Math.min(l, p.x);
                r = Math.max(r, p.x);
                t = Math.min(t, p.y);
                b = Math.max(b, p.y);
            }
        }
        for (int i = 0; i < collisionPolygons.size(); i++) {
            CollisionPoly poly = collisionPolygons.get(i);
            l = Math.min(l, poly.getMinX());
            r = Math.max(r, poly.getMaxX());
            t = Math.min(t, poly.getMinY());
            b = Math.max(b, poly.getMaxY());
        }
        if (l > r) {
            l = r = t = b = 0;
        }
        float marginX = GameManager.screenWidth / 2f, marginY = GameManager.screenHeight / 2f;
        mapRect.set(l - marginX, t - marginY, r - l + 2 * marginX, b - t + 2 * marginY);
    }

    /**
     * Queues an entity that joins the map at the next update (or at initialize).
     */
    public void addEntity(Entity e) {
        if (!entitiesToAdd.contains(e) && !entityList.contains(e)) {
            entitiesToAdd.add(e);
        }
    }

    private void addPendingEntities() {
        for (int i = 0; i < entitiesToAdd.size(); i++) {
            Entity e = entitiesToAdd.get(i);
            e.remove = false;
            if (entityGrid != null) {
                // an entity added while playing (a dropped coin) is culled by its bounds before
                // its first update, so it gets them where it is
                e.updateBounds();
            }
            entityList.add(e);
            if (e.gameObject != null) {
                gameObjects.add(e.gameObject);
            }
        }
        if (entitiesToAdd.size() > 0) {
            entitiesToAdd.clear();
            sortByDrawOrder();
        }
    }

    /**
     * Insertion sort by z, which keeps the map order among equal depths.
     */
    private void sortByDrawOrder() {
        for (int i = 1; i < entityList.size(); i++) {
            Entity e = entityList.get(i);
            int j = i - 1;
            while (j >= 0 && entityList.get(j).z > e.z) {
                j--;
            }
            if (j != i - 1) {
                entityList.remove(i);
                entityList.insert(j + 1, e);
            }
        }
    }

    /**
     * Updates every shown entity inside the update rect (GUI entities always), in draw order. A
     * hidden entity (its hidden flag: a collected pick-up, a dead enemy, a wave's enemy before it
     * spawns, a player inside a ride) waits until it is shown again.
     */
    public void update() {
        addPendingEntities();
        for (int i = 0; i < entityList.size(); i++) {
            Entity e = entityList.get(i);
            if (e.autoUpdate && !e.hidden && (e.isGUIEntity || e.isInsideRect(updateRect))) {
                e.update();
            }
        }
    }

    /**
     * Takes out the objects marked for removal, adds the queued ones, restores the draw order
     * (depths change while playing) and refiles everything in the grid. A pooled effect that has
     * hidden itself (played out, or stopped by its owner) is marked too: its onRemoved gives it
     * back to its pool.
     */
    public void postUpdate() {
        for (int i = entityList.size() - 1; i >= 0; i--) {
            Entity e = entityList.get(i);
            if (e.hidden && (e instanceof VFX || e instanceof AdditiveVFX || e instanceof SpriteVFX)) {
                e.setRemove(true);
            }
            if (e.remove) {
                entityList.remove(i);
                if (e.gameObject != null) {
                    gameObjects.remove(e.gameObject);
                }
                if (e instanceof CustomBullet) {
                    enemyBullets.remove((CustomBullet) e);
                    playerCustomBullets.remove((CustomBullet) e);
                }
                e.onRemoved();
            }
        }
        addPendingEntities();
        sortByDrawOrder();
        if (entityGrid != null) {
            for (int i = 0; i < entityList.size(); i++) {
                entityGrid.updateEntity(entityList.get(i));
            }
            entityGrid.snapshot();
        }
    }

    /**
     * Draws the shown map entities inside the screen rect in draw order, relative to the view's
     * top-left corner and scaled to the screen when the view is zoomed.
     */
    public void paint(PolygonSpriteBatch batch) {
        cameraTopLeft.set(viewRect.left, viewRect.top);
        float zoomX = viewRect.getWidth() > 0 ? GameManager.screenWidth / viewRect.getWidth() : 1;
        float zoomY = viewRect.getHeight() > 0 ? GameManager.screenHeight / viewRect.getHeight() : 1;
        boolean zoomed = zoomX != 1 || zoomY != 1;
        if (zoomed) {
            savedTransform.set(batch.getTransformMatrix());
            viewTransform.set(savedTransform).scale(zoomX, zoomY, 1);
            batch.setTransformMatrix(viewTransform);
        }
        for (int i = 0; i < entityList.size(); i++) {
            Entity e = entityList.get(i);
            if (!e.isGUIEntity && !e.hidden && e.isInView(screenRect)) {
                e.drawEntity(batch, cameraTopLeft);
                if (Debug.debugDraw) {
                    e.drawDebug(batch, cameraTopLeft);
                }
            }
        }
        if (Debug.drawCollisions) {
            for (int i = 0; i < collisionPolygons.size(); i++) {
                collisionPolygons.get(i).draw(batch, cameraTopLeft);
            }
        }
        if (zoomed) {
            batch.setTransformMatrix(savedTransform);
        }
    }

    /**
     * Draws the GUI entities in draw order, relative to guiOrigin.
     */
    public void paintGUI(PolygonSpriteBatch batch) {
        for (int i = 0; i < entityList.size(); i++) {
            Entity e = entityList.get(i);
            if (e.isGUIEntity) {
                e.drawEntity(batch, guiOrigin);
            }
        }
    }

    public ArrayList<GameObject> getGameObjects() {
        return gameObjects;
    }

    /**
     * The enemies now in the map.
     */
    public ArrayList<GameObject> getEnemies() {
        ArrayList<GameObject> enemies = new ArrayList<GameObject>();
        for (int i = 0; i < gameObjects.size(); i++) {
            if (gameObjects.get(i) instanceof Enemy) {
                enemies.add(gameObjects.get(i));
            }
        }
        return enemies;
    }

    public ArrayList<CustomBullet> getEnemyBullets() {
        return enemyBullets;
    }

    /**
     * The nearest live enemy within range of point, skipping the uniqueIds in exclude (may be
     * null); null when there is none.
     */
    public Entity findClosestEnemy(Point point, float range, ArrayList<Integer> exclude) {
        Entity closest = null;
        float best = range * range;
        for (int i = 0; i < gameObjects.size(); i++) {
            GameObject g = gameObjects.get(i);
            if (!(g instanceof Enemy) || g.remove || (exclude != null && exclude.contains(g.uniqueId))) {
                continue;
            }
            float dx = g.position.x - point.x, dy = g.position.y - point.y;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                closest = g;
            }
        }
        return closest;
    }

    /**
     * The top-most shown entity (last drawn) whose bounds contain the map point, GUI entities in screen
     * terms; null when there is none.
     */
    public Entity getEntityAt(int x, int y) {
        for (int i = entityList.size() - 1; i >= 0; i--) {
            Entity e = entityList.get(i);
            float px = e.isGUIEntity ? x + guiOrigin.x : x;
            float py = e.isGUIEntity ? y + guiOrigin.y : y;
            if (!e.hidden && px >= e.left && px <= e.right && py >= e.top && py <= e.bottom) {
                return e;
            }
        }
        return null;
    }

    /**
     * A terrain polygon that contains the point, or null.
     */
    public CollisionPoly getPolygonAt(float x, float y) {
        return findPolygon(x, y, CollisionPoly.DEFAULT_MASK, null);
    }

    /**
     * A terrain polygon whose type shares a bit with mask and that contains the point, or null.
     */
    public CollisionPoly getCollidingPolygon(float x, float y, int mask) {
        return findPolygon(x, y, mask, null);
    }

    public CollisionPoly getCollisionPolyAt(float x, float y, CollisionPoly exclude) {
        return findPolygon(x, y, CollisionPoly.DEFAULT_MASK, exclude);
    }

    /**
     * As getCollidingPolygon, skipping exclude. The polygon found keeps the point as its probe
     * (yIntersectionData = x, xIntersectionData = y).
     */
    public CollisionPoly findPolygon(float x, float y, int mask, CollisionPoly exclude) {
        DictionaryKeyValue<Integer, CollisionPoly> candidates = null;
        Object[] polygons;
        if (entityGrid != null) {
            candidates = entityGrid.cellAt(x, y).getPolygons();
            polygons = candidates.getAllValues();
        } else {
            polygons = new Object[collisionPolygons.size()];
            for (int i = 0; i < polygons.length; i++) {
                polygons[i] = collisionPolygons.get(i);
            }
        }
        for (int i = 0; i < polygons.length; i++) {
            CollisionPoly poly = (CollisionPoly) polygons[i];
            if (poly != exclude && (poly.type & mask) != 0 && poly.containsPoint(x, y)) {
                poly.yIntersectionData = x;
                poly.xIntersectionData = y;
                return poly;
            }
        }
        return null;
    }

    /**
     * Ends the map: every entity is released and the tables are emptied.
     */
    public void deallocate() {
        for (int i = 0; i < entityList.size(); i++) {
            entityList.get(i).releaseResources();
        }
        entityList.clear();
        entitiesToAdd.clear();
        gameObjects.clear();
        enemyBullets.clear();
        playerCustomBullets.clear();
        decorationPolygons.clear();
        pathfindingDecorations.clear();
        pathWays.clear();
        collisionPolygons.clear();
        Object[] loaded = textures.getAllValues();
        for (int i = 0; i < loaded.length; i++) {
            ((Texture) loaded[i]).dispose();
        }
        textures.clear();
        if (entityGrid != null) {
            entityGrid.deallocate();
        }
        entityGrid = null;
        entitiesByName.clear();
        waves.clear();
        bulletSpawnerMap.clear();
        if (instance == this) {
            instance = null;
        }
    }
}
