/*
 * Holds one rectangular cell of a spatial grid: its world-space edges, the entities added to it
 * this round, and lookup maps of the collision polygons, entities and game objects registered in
 * it. Entities arrive through addEntity into growable lists. snapshotLists then copies them into
 * fixed arrays, which the index-based getters read, and empties the lists for the next round.
 * registerEntity files an entity into the id, tag and colliding collections according to its
 * flags. deallocate empties the maps and sets them to null, so registerEntity and addPolygon must
 * not be called on the cell after it.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.HashSet;

public class GridCell {
    public ArrayList<Entity> entityList = new ArrayList<Entity>();
    public ArrayList<Entity> fixedEntityList = new ArrayList<Entity>();

    public Entity[] entityArray;
    public Entity[] fixedEntityArray;

    public HashSet<Entity> collidingEntities = new HashSet<>();

    public int row, column;
    public float left, right, top, bottom;
    public DictionaryKeyValue<Integer, CollisionPoly> polygons = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, Entity> entitiesById = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, GameObject> gameObjectsById = new DictionaryKeyValue<>();
    public DictionaryKeyValue<Integer, Entity> entitiesByTag = new DictionaryKeyValue<>();

    /**
     * The column and row come from the flat index in row-major order, and each edge is that
     * position times the cell size plus the grid offset. For example, index 7 with 3 columns gives
     * column 1, row 2; with 64-wide cells and offsetX 10, left is 74 and right is 138.
     */
    public GridCell(int index, int columns, int cellWidth, int cellHeight, float offsetX, float offsetY) {
        column = index % columns;
        row = index / columns;

        this.left = column * cellWidth + offsetX;
        this.right = this.left + cellWidth;

        this.top = row * cellHeight + offsetY;
        this.bottom = this.top + cellHeight;

        int halfCellWidth = cellWidth / 2;
        int halfCellHeight = cellHeight / 2;
    }

    /**
     * Must run before getEntity, getEntityCount, getFixedEntity or getFixedEntityCount, since the
     * arrays stay null until the first call. The lists are cleared afterward, so entities added
     * later appear only in the next snapshot, and a second call with nothing added leaves both
     * arrays empty.
     */
    public void snapshotLists() {
        entityArray = new Entity[entityList.size()];
        for (int i = 0; i < entityArray.length; i++) {
            entityArray[i] = entityList.get(i);
        }
        entityList.clear();

        fixedEntityArray = new Entity[fixedEntityList.size()];
        for (int i = 0; i < fixedEntityArray.length; i++) {
            fixedEntityArray[i] = fixedEntityList.get(i);
        }
        fixedEntityList.clear();
    }

    public Entity getEntity(int index) {
        return entityArray[index];
    }

    public int getEntityCount() {
        return entityArray.length;
    }

    public int getFixedEntityCount() {
        return fixedEntityArray.length;
    }

    public Entity getFixedEntity(int index) {
        return fixedEntityArray[index];
    }

    /**
     * An entity whose typeId is 99913 goes into both lists, so after a snapshot it is also in the
     * regular entity array.
     */
    public void addEntity(Entity entity) {
        entityList.add(entity);

        if (entity.typeId == 99913) {
            fixedEntityList.add(entity);
        }
    }

    public void addPolygon(CollisionPoly polygon) {
        polygons.put(polygon.id, polygon);
    }

    /**
     * Subtracting the camera's top-left turns the cell's world edges into screen coordinates. The
     * four calls draw the left, right, top and bottom edges in one fixed color, with the camera
     * controller's line width cast to int.
     */
    public void drawBounds(PolygonSpriteBatch g, Point cameraTopLeft) {
        Bitmap.drawLine(g, left - cameraTopLeft.x, top - cameraTopLeft.y, left - cameraTopLeft.x, bottom - cameraTopLeft.y, (int) CameraController.lineWidth, 255, 69, 0, 255);
        Bitmap.drawLine(g, right - cameraTopLeft.x, top - cameraTopLeft.y, right - cameraTopLeft.x, bottom - cameraTopLeft.y, (int) CameraController.lineWidth, 255, 69, 0, 255);
        Bitmap.drawLine(g, right - cameraTopLeft.x, top - cameraTopLeft.y, left - cameraTopLeft.x, top - cameraTopLeft.y, (int) CameraController.lineWidth, 255, 69, 0, 255);
        Bitmap.drawLine(g, right - cameraTopLeft.x, bottom - cameraTopLeft.y, left  - cameraTopLeft.x, bottom - cameraTopLeft.y, (int) CameraController.lineWidth, 255, 69, 0, 255);
    }

    public void deallocate() {
        if (polygons != null) {
            polygons.clear();
        }
        polygons = null;
        if (entitiesById != null) {
            entitiesById.clear();
        }
        if (entitiesByTag != null) {
            entitiesByTag.clear();
        }
        if (gameObjectsById != null) {
            gameObjectsById.clear();
        }
        entitiesByTag = null;
        entitiesById = null;
        gameObjectsById = null;
    }

    public HashSet<Entity> getCollidingEntities() {
        return collidingEntities;
    }

    public DictionaryKeyValue<Integer, Entity> getEntitiesByTag() {
        return entitiesByTag;
    }

    public DictionaryKeyValue<Integer, Entity> getEntitiesById() {
        return entitiesById;
    }

    public DictionaryKeyValue<Integer, GameObject> getGameObjectsById() {
        return gameObjectsById;
    }

    public DictionaryKeyValue<Integer, CollisionPoly> getPolygons() {
        return polygons;
    }

    /**
     * The checks are independent, so one entity can land in several collections. It goes into the
     * id map only if it has a collision object and moveInScreen is false, into the tag map keyed
     * by uniqueId rather than entityId, and into the colliding set when wasFlipped is set.
     */
    public void registerEntity(Entity entity) {
        if (!entity.moveInScreen && entity.hasCollisionObject()) {
            entitiesById.put(entity.entityId, entity);
        }
        if (entity.hasGameObject) {
            gameObjectsById.put(entity.entityId, entity.gameObject);
        }
        if (entity.typeId == 309) {
            entitiesByTag.put(entity.uniqueId, entity);
        }
        if (entity.wasFlipped) {
            collidingEntities.add(entity);
        }
    }
}
