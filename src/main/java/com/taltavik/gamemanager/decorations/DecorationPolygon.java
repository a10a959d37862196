/*
 * Represents a map decoration drawn from textured polygon faces that can scroll at a parallax rate
 * taken from its depth, and can carry a grid of nodes for A* path search. The constructor reads
 * bounds, vertices, colors and properties from EntityMapInfo and builds one PolygonFace per vertex
 * list in one of three color modes. It then derives scrollFactor from the z position, widens the
 * bounds of scrolling layers and, when enabled, lays out the node grid and registers with
 * PolygonMap. The bound getters, isInsideRect, isInView and drawEntity all shift by (view center
 * minus position) times scrollFactor, zeroed per axis by lockX or lockY. setupEntitiesToDraw marks
 * nodes lying over a polygon as blocked, and drawEntity renders the faces and, under a debug flag,
 * the grid.
 */
package com.taltavik.gamemanager.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.Pathfinding.AStarV2;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonFace;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ViewOptimization;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Iterator;

public class DecorationPolygon extends Entity {
    /**
     * Bounds as first computed from position plus offsets, before extendScrollBounds widens the
     * live left, right, top and bottom; translate moves both sets, while updateBounds rewrites
     * only the live ones.
     */
    public float baseLeft;
    public float baseRight;
    public float baseTop;
    public float baseBottom;

    /**
     * Offsets from position indexed 0 left, 1 top, 2 right, 3 bottom; this is the same array
     * object as entityMapInfo.bounds.
     */
    public float[] boundsOffsets;
    public PolygonFace[] faces;
    public boolean isMoving;
    /**
     * Parallax rate, -z/1000 when moving and 0 otherwise; for z = 200 it is -0.2, so a view center
     * 500 units right of position shifts the drawn shape 100 units left.
     */
    public float scrollFactor;
    public boolean lockX;
    public boolean lockY;
    public boolean visible;

    public DecorationPolygon(EntityMapInfo entityMapInfo) {
        super(entityMapInfo);
        navNodes = new ArrayList<>();
        boundsOffsets = entityMapInfo.bounds;
        // Live and base bounds start equal; only the live ones are widened later.
        left = baseLeft = entityMapInfo.position[0] + boundsOffsets[0];
        right = baseRight = entityMapInfo.position[0] + boundsOffsets[2];
        top = baseTop = entityMapInfo.position[1] + boundsOffsets[1];
        bottom = baseBottom = entityMapInfo.position[1] + boundsOffsets[3];
        // One face per vertex list; per-vertex colors take precedence over per-face colors, which
        // take precedence over the single entity color.
        faces = new PolygonFace[entityMapInfo.vertices.length];
        if (entityMapInfo.vertexColors != null) {
            createFacesFromVertexColors(entityMapInfo);
        } else if (entityMapInfo.faceColors != null) {
            createFacesFromFaceColors(entityMapInfo);
        } else {
            createFaces(entityMapInfo);
        }

        // By default a depth magnitude above 20 counts as moving, so z = -50 moves and z = 10 does
        // not; a "move" property overrides this either way.
        isMoving = Math.abs(entityMapInfo.position[2]) > 20;
        isMoving = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("move", isMoving + ""));
        // moveWithPlayer forces movement and activation and replaces the depth with the property
        // value in both the map info and the entity position, so scrollFactor below is computed
        // from the new depth.
        if (entityMapInfo.properties.containsKey("moveWithPlayer")) {
            isMoving = true;
            active = true;
            entityMapInfo.position[2] = Float.parseFloat(entityMapInfo.properties.get("moveWithPlayer"));
            position.z = entityMapInfo.position[2];
        }

        scrollFactor = isMoving ? -entityMapInfo.position[2] / 1000f : 0;
        lockX = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("lockX", "false"));
        lockY = Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("lockY", "false"));

        // Layers at depth 1000 or beyond skip widening, which keeps the divisor 1000 - |z| in
        // extendScrollBounds above zero; lockX and lockY must already be set because that method
        // reads them.
        if (Math.abs(entityMapInfo.position[2]) <= 1000)
            extendScrollBounds(entityMapInfo);
        Utility.checkBounds(boundsOffsets[0], boundsOffsets[1], boundsOffsets[2], boundsOffsets[3]);
        visible = true;

        // The grid spans the live bounds, which for a scrolling layer are already widened. Counts
        // truncate, so a 1050 by 430 area with 200-unit tiles gives 5 columns and 2 rows, and the
        // leftover strip gets no nodes.
        if(Boolean.parseBoolean(entityMapInfo.properties.getOrDefault("enablePathFinding","false")) || name.toLowerCase().contains("ri_terrain")){
            int width = (int) Math.abs(left - right);
            int height = (int) Math.abs(top - bottom);
            columnCount = width / tileWidth;
            rowCount = height / tileHeight;
            blockedNodes = new boolean[columnCount * rowCount];
            pathNodes = new Point[columnCount * rowCount];
            for (int i = 0; i < columnCount; i++) {
                for (int j = 0; j < rowCount; j++) {
                    // Nodes are stored row-major at j * columnCount + i, each at its tile center;
                    // getIndexAt relies on the same layout.
                    pathNodes[j * columnCount + i] = new Point(left + tileWidth / 2 + tileWidth * i, top + tileHeight / 2 + tileHeight * j);
                    blockedNodes[j * columnCount + i] = false;
                }
            }
            pathFinder = new AStarV2(pathNodes, columnCount, rowCount, this);

            PolygonMap.getInstance().pathfindingDecorations.add(this);
        }
    }

    /**
     * The narrowing cast keeps the low 16 bits, so any index above 32767 becomes negative.
     */
    public static short[] toShortArray(int[] sourceIntArray) {
        short[] ret = new short[sourceIntArray.length];
        for (int i = 0; i < sourceIntArray.length; i++) {
            ret[i] = (short) sourceIntArray[i];
        }
        return ret;
    }

    /**
     * Widens each unlocked axis by a margin scaled by |z| / (1000 - |z|), with both axes starting
     * from screenWidth. With screenWidth 1000 and z = -500 (scrollFactor 0.5, signum 1) the scale
     * is 1, so left moves out by 1100 - boundsOffsets[0] and right by 1100 + boundsOffsets[2].
     */
    public void extendScrollBounds(EntityMapInfo entityMapInfo) {
        if (!lockX) {
            float left = (GameManager.screenWidth * 2.2f / 2f - this.boundsOffsets[0] * Math.signum(scrollFactor)) * (Math.abs(entityMapInfo.position[2]) / (1000 - Math.abs(entityMapInfo.position[2])));
            this.left -= left;
            float right = (GameManager.screenWidth * 2.2f / 2f + this.boundsOffsets[2] * Math.signum(scrollFactor)) * (Math.abs(entityMapInfo.position[2]) / (1000 - Math.abs(entityMapInfo.position[2])));
            this.right += right;
        }
        if (!lockY) {
            float top = (GameManager.screenWidth * 2.2f / 2f - this.boundsOffsets[1] * Math.signum(scrollFactor)) * (Math.abs(entityMapInfo.position[2]) / (1000 - Math.abs(entityMapInfo.position[2])));
            this.top -= top;
            float bottom = (GameManager.screenWidth * 2.2f / 2f + this.boundsOffsets[3] * Math.signum(scrollFactor)) * (Math.abs(entityMapInfo.position[2]) / (1000 - Math.abs(entityMapInfo.position[2])));
            this.bottom += bottom;
        }
    }

    // Each vertex is stored as x, y, packed color, u, v
    public final void createFaces(EntityMapInfo entityMapInfo) {
        // Every vertex gets the entity's single RGBA color; vertices, uvs, triangles and textures
        // share face index i, and uvs[i] needs at least as many entries as vertices[i].
        for (int i = 0; i < entityMapInfo.vertices.length; ++i) {
            int vertices = entityMapInfo.vertices[i].length;
            float[] cell = new float[vertices * 5];
            for (int j = 0, stride = 0; j < vertices; ++j) {
                cell[stride++] = entityMapInfo.vertices[i][j][0];
                cell[stride++] = entityMapInfo.vertices[i][j][1];
                cell[stride++] = Color.toFloatBits(entityMapInfo.color[0], entityMapInfo.color[1], entityMapInfo.color[2], entityMapInfo.color[3]);
                cell[stride++] = entityMapInfo.uvs[i][j][0];
                cell[stride++] = entityMapInfo.uvs[i][j][1];
            }
            faces[i] = new PolygonFace(cell, toShortArray(entityMapInfo.triangles[i]), entityMapInfo.textures[i]);
        }
    }

    /**
     * Same five-float layout as createFaces, but all vertices of face i take faceColors[i]; when
     * faceColors is null the vertex data stays all zeros, and the constructor calls this only when
     * it is not null.
     */
    public final void createFacesFromFaceColors(EntityMapInfo entityMapInfo) {
        for (int i = 0; i < entityMapInfo.vertices.length; ++i) {
            int vertices = entityMapInfo.vertices[i].length;
            float[] cell = new float[vertices * 5];
            if (entityMapInfo.faceColors != null) {
                for (int j = 0, stride = 0; j < vertices; ++j) {
                    cell[stride++] = entityMapInfo.vertices[i][j][0];
                    cell[stride++] = entityMapInfo.vertices[i][j][1];
                    cell[stride++] = Color.toFloatBits(entityMapInfo.faceColors[i][0], entityMapInfo.faceColors[i][1], entityMapInfo.faceColors[i][2], entityMapInfo.faceColors[i][3]);
                    cell[stride++] = entityMapInfo.uvs[i][j][0];
                    cell[stride++] = entityMapInfo.uvs[i][j][1];
                }
            }
            faces[i] = new PolygonFace(cell, toShortArray(entityMapInfo.triangles[i]), entityMapInfo.textures[i]);
        }
    }

    /**
     * Same layout again, with each vertex colored from vertexColors[i][j].
     */
    public final void createFacesFromVertexColors(EntityMapInfo map) {
        for (int i = 0; i < map.vertices.length; ++i) {
            int vertices = map.vertices[i].length;
            float[] cell = new float[vertices * 5];
            if (map.vertexColors != null) {
                for (int j = 0, stride = 0; j < vertices; ++j) {
                    cell[stride++] = map.vertices[i][j][0];
                    cell[stride++] = map.vertices[i][j][1];
                    cell[stride++] = Color.toFloatBits(map.vertexColors[i][j][0], map.vertexColors[i][j][1], map.vertexColors[i][j][2], map.vertexColors[i][j][3]);
                    cell[stride++] = map.uvs[i][j][0];
                    cell[stride++] = map.uvs[i][j][1];
                }
            }
            faces[i] = new PolygonFace(cell, toShortArray(map.triangles[i]), map.textures[i]);
        }
    }

    /**
     * Recomputes the live bounds from position and offsets, which discards the widening applied by
     * extendScrollBounds.
     */
    @Override
    public void updateBounds() {
        left = this.position.x + boundsOffsets[0];
        right = this.position.x + boundsOffsets[2];
        top = this.position.y + boundsOffsets[1];
        bottom = this.position.y + boundsOffsets[3];
    }

    @Override
    public void updateSelf() {
    }

    @Override
    public PolygonFace[] getPolygonFaces() {
        return faces;
    }

    /**
     * A node becomes blocked when PolygonMap reports a polygon at its center; nothing here clears
     * a node, so repeated calls only add blocked nodes.
     */
    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();

        if(pathNodes!=null){
            for(int i =0;i<columnCount;i++){
                for(int j =0;j<rowCount;j++){
                    if(j*columnCount + i == 93 && name.equals("RI_Terrain")) {
                        Debug.log("asdasd");
                    }
                    if(PolygonMap.getInstance().getPolygonAt(pathNodes[j*columnCount + i].x, pathNodes[j*columnCount + i].y)!=null){
                        blockedNodes[j*columnCount + i] = true;
                    }
                }
            }
        }
    }

    @Override
    public float getTop() {
        // The bound getters shift by the offset from the view rectangle's center, while drawEntity
        // uses the camera center; a locked axis gets no shift.
        return this.top + ((PolygonMap.viewRect.getCenterY() - this.position.y) * (lockY ? 0 : scrollFactor));
    }

    @Override
    public float getBottom() {
        return this.bottom + ((PolygonMap.viewRect.getCenterY() - this.position.y) * (lockY ? 0 : scrollFactor));
    }

    @Override
    public float getLeft() {
        return this.left + ((PolygonMap.viewRect.getCenterX() - this.position.x) * (lockX ? 0 : scrollFactor));
    }

    @Override
    public float getRight() {
        return this.right + ((PolygonMap.viewRect.getCenterX() - this.position.x) * (lockX ? 0 : scrollFactor));
    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void releaseResources() {
        // isDisposing blocks re-entry while the base class releases, and is reset afterward so a
        // later call runs in full.
        if (isDisposing) return;

        isDisposing = true;

        faces = null;
        boundsOffsets = null;

        super.releaseResources();

        isDisposing = false;
    }

    @Override
    public void drawEntity(PolygonSpriteBatch _rectPixel, Point point) {
        if (ViewOptimization.skipDecorations) return;
        if (visible) {
            // The same parallax offset is applied to the faces and to the collision test so both
            // line up on screen.
            float dx = (CameraController.getCenterX() - this.position.x) * (lockX ? 0 : scrollFactor);
            float dy = (CameraController.getCenterY() - this.position.y) * (lockY ? 0 : scrollFactor);

            if (Debug.debugView) {
                // Debug view forces a faint alpha; otherwise alpha comes from color.a.
                alpha = 50;
            } else {
                alpha = (int) (color.a * 255);
            }
            // When any player position lies inside collisionPoints, placed at the same shifted
            // origin as the faces, alpha becomes 100; the break leaves only the player loop, so
            // the test repeats once per collision point.
            if (this.collisionPoints != null) {
                for (int i = 0; i < collisionPoints.length; i++) {
                    Iterator<Player> playerIterator = ViewGameplay.playerQuery.getPlayers().iterator();
                    while (playerIterator.hasNext()) {
                        Point posP = playerIterator.next().position;
                        if (Utility.isPointInPolygon(posP.x - point.x, posP.y - point.y, collisionPoints, position.x - point.x + dx, position.y - point.y + dy)) {
                            alpha = 100;
                            break;
                        }
                    }
                }
            }

            // Every face is drawn at the shifted origin with the entity's rgb scaled to 0..255 and
            // the alpha chosen above.
            for (PolygonFace polygonFace : faces) {
                Bitmap.drawPolygon(_rectPixel, polygonFace.vertices, position.x - point.x + dx, position.y - point.y + dy, position.z, this.angle, this.getScaleX(), this.getScaleY(), polygonFace.triangles, polygonFace.texture, (int) (color.r * 255), (int) (color.g * 255), (int) (color.b * 255), alpha, originX, originY);
            }

            // Free nodes get a center point, a magenta tile outline and their index label; corner
            // points are drawn for every node, blocked or not.
            if(pathNodes!=null){
                if(Debug.showPathGrid) {
                    for (int i = 0; i < columnCount; i++) {
                        for (int j = 0; j < rowCount; j++) {
                            if (!blockedNodes[j * columnCount + i]) {
                                Bitmap.drawDebugPoint(_rectPixel, pathNodes[j * columnCount + i].x, pathNodes[j * columnCount + i].y, point);
                                Bitmap.drawRect(_rectPixel, pathNodes[j * columnCount + i].x - tileWidth / 2 - point.x, pathNodes[j * columnCount + i].y - tileHeight / 2 - point.y, tileWidth, tileHeight, 255, 0, 255, 255, 3);

                                Bitmap.drawString(_rectPixel, "" + (j * columnCount + i), pathNodes[j * columnCount + i].x, pathNodes[j * columnCount + i].y, point);

                            }
                            Bitmap.drawDebugPoint(_rectPixel, pathNodes[j * columnCount + i].x + tileWidth / 2, pathNodes[j * columnCount + i].y + tileHeight / 2, point);
                            Bitmap.drawDebugPoint(_rectPixel, pathNodes[j * columnCount + i].x + tileWidth / 2, pathNodes[j * columnCount + i].y - tileHeight / 2, point);
                            Bitmap.drawDebugPoint(_rectPixel, pathNodes[j * columnCount + i].x - tileWidth / 2, pathNodes[j * columnCount + i].y + tileHeight / 2, point);
                            Bitmap.drawDebugPoint(_rectPixel, pathNodes[j * columnCount + i].x - tileWidth / 2, pathNodes[j * columnCount + i].y - tileHeight / 2, point);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resetAll() {

    }

    @Override
    public boolean isInsideRect(Rect rect) {
        // GUI entities compare unshifted bounds, offset by guiOrigin, against the screen size.
        if (this.isGUIEntity && PolygonMap.guiOrigin != null) {
            return left - PolygonMap.guiOrigin.x < GameManager.screenWidth && right - PolygonMap.guiOrigin.x > 0 && top - PolygonMap.guiOrigin.y < GameManager.screenHeight && bottom - PolygonMap.guiOrigin.y > 0;
        }

        // Others shift by the parallax offset for the rect center and test overlap with strict
        // inequalities, so touching edges do not count.
        float dx = (rect.getCenterX() - this.position.x) * (lockX ? 0 : scrollFactor);
        float dy = (rect.getCenterY() - this.position.y) * (lockY ? 0 : scrollFactor);

        return left + dx < rect.right && right + dx > rect.left && top + dy < rect.bottom && bottom + dy > rect.top;
    }

    @Override
    public boolean isInView(Rect r) {
        if (this.isGUIEntity) {
            return left - PolygonMap.guiOrigin.x < GameManager.screenWidth && right - PolygonMap.guiOrigin.x > 0 && top - PolygonMap.guiOrigin.y < GameManager.screenHeight && bottom - PolygonMap.guiOrigin.y > 0;
        } else {
            // A rect with this id is tested against bounds rebuilt from position and offsets and
            // shifted against the camera center, which leaves out the widening from
            // extendScrollBounds; any other rect goes through isInsideRect.
            if (r.id == 1001) {
                float dx = (CameraController.getCenterX() - this.position.x) * (lockX ? 0 : scrollFactor);
                float dy = (CameraController.getCenterY() - this.position.y) * (lockY ? 0 : scrollFactor);

                float left = this.position.x + dx + this.boundsOffsets[0];
                float right = this.position.x + dx + this.boundsOffsets[2];
                float top = this.position.y + dy + this.boundsOffsets[1];
                float bottom = this.position.y + dy + this.boundsOffsets[3];

                return left < r.right && right > r.left && top < r.bottom && bottom > r.top;
            } else {
                return isInsideRect(r);
            }
        }
    }

    @Override
    public void onAnimationComplete(int type) {

    }

    @Override
    public void onChildEvent(int type, Entity entity) {

    }

    @Override
    public void onAnimationSpineEvent(int trackIndex, float trackTime, String eventString) {

    }

    @Override
    public void initPosition(EntityMapInfo map) {
    }

    @Override
    public void onSwitchMessage(Switch_v2 sw, String propertyName, String extractedValue) {
        // Any value other than "true", ignoring case, hides the decoration; other property names
        // are ignored.
        if (propertyName.equalsIgnoreCase("visible")) {
            visible = extractedValue.equalsIgnoreCase("true");
        }
    }

    @Override
    public void handleCinematicAction(String nextAction, String[] values, Cinematic eventCallBack) {
        // The flag is read from values[1], so values must hold at least two entries.
        if (nextAction.equalsIgnoreCase("visible")) {
            visible = values[1].equalsIgnoreCase("true");
        }
    }

    @Override
    public void onCinematicStart() {
        // Returns early with no timeline or a zero direction; otherwise refreshes bounds before
        // measuring progress.
        if (timeLineManager == null || timeLineManager.direction == 0) return;
        updateBounds();
        if (this.active && timeLineManager != null && timeLineManager.isRunning && timeLineManager.speed != 0) {
            PolygonMap polygonMap = PolygonMap.getInstance();
            float remainingDistance = polygonMap.cameraPosition.x - polygonMap.cameraStartPosition.x;
            // Expected travel is the width times elapsed over duration. With width 1000 at half
            // duration that is 500; if the camera moved 200 the ratio is 0.6, giving direction 1
            // and timeScale 0.6.
            float totalDistance = (boundsOffsets[2] - boundsOffsets[0])*timeLineManager.elapsedTime/timeLineManager.duration;
            float ratio = (totalDistance - remainingDistance)/totalDistance;
            if (Math.abs(remainingDistance) > 0){
                timeLineManager.direction =  (ratio < 0) ? -1 : 1;
                timeLineManager.timeScale = Math.abs(ratio);
            } else {
                timeLineManager.timeScale = 1.0f;
                timeLineManager.direction = 1;
            }

        }
    }

    @Override
    public void translate(float deltaX, float deltaY, float deltaZ, float rotation, float maxSpeed) {
        // Live and base bounds move by the same deltas so they stay in step with the base class
        // move; deltaZ does not affect bounds.
        super.translate(deltaX, deltaY, deltaZ, rotation, maxSpeed);
        left += deltaX;
        right += deltaX;
        top += deltaY;
        bottom += deltaY;

        baseLeft += deltaX;
        baseRight += deltaX;
        baseTop += deltaY;
        baseBottom += deltaY;
    }
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isDisposing = false;

    public float originX;
    public float originY;
    /**
     * Grid cell size in world units, 200 by 200; the constructor sizes the grid from it, so a
     * later change does not resize the grid.
     */
    public int tileWidth = 200;
    public int tileHeight = 200;
    /**
     * Polygon used for the player-overlap alpha test in drawEntity; when null the test is skipped.
     */
    public Point[] collisionPoints;
    public int columnCount;
    public int rowCount;
    public boolean[] blockedNodes;
    public Point[] pathNodes;
    public AStarV2 pathFinder;
    /**
     * Alpha in 0..255, recomputed on every draw.
     */
    public int alpha;

    /**
     * Inverts the row-major layout by truncating x and y to a column and row relative to left and
     * top. With left 0, top 0, 200-unit tiles and 5 columns, (450, 250) gives 2 + 1 * 5 = 7; there
     * is no range check, and truncation toward zero maps points just before left or top to column
     * or row 0.
     */
    public int getIndexAt(float x,float y){
        int w = (int)((x-left)/tileWidth);
        int h = (int)((y-top)/tileHeight);
        return w + h*columnCount;
    }

}
