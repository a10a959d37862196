/*
 * Tracks up to four touch pointers, records their move points with timestamps and segment angles,
 * and turns a fast, straight stroke into one of eight swipe directions. addPoint stores points in
 * the slot that getSlot maps to a pointer id, and checkGestures scans all slots, drops strokes
 * that turn sharply or last too long, and reports a qualifying swipe to
 * GameGDX.instance.gestureListener. After a swipe a slot stays claimed for 100 ms so further moves
 * from the same pointer do not start a new stroke at once. clearTouch evaluates pending gestures
 * one last time before freeing the pointer's slot, and render draws the strokes only when
 * debugging is on.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Utility;

public class MyGesture {
    // we use up to 4 pointers. on touch move, add to the points of that pointer.
    public int[][][] points;                 // x, y
    public long[][] timestamps;              // time at which each point was added
    /**
     * Time of the last accepted point per slot, used to throttle addPoint; 0 means none.
     */
    public long[] lastTime;
    public int[] startIndex;                                    // to ignore trash left in points
    /**
     * Index of the newest point in each slot, or -1 when the slot holds no points.
     */
    public int[] pointCount;
    /**
     * Pointer id owning each slot; -1 marks a free slot.
     */
    public int[] touchIds = new int[]{ -1, -1, -1, -1 };
    /**
     * Direction of the segment ending at each point; -999 marks a point with no direction, such as
     * the first one.
     */
    public double[][] angles;

    /**
     * Set once a swipe has been reported for a slot, until checkGestures releases it 100 ms later.
     */
    public boolean[] swipePending;
    public long[] swipeTime;

    public String speedText, directionText;

    public MyGesture() {
        // Each slot holds up to 1100 points.
        points = new int[touchIds.length][1100][2];
        timestamps = new long[touchIds.length][1100];
        startIndex = new int[touchIds.length];
        pointCount = new int[touchIds.length];
        angles = new double[touchIds.length][1100];

        for(int i=0; i<pointCount.length; i++) {
            pointCount[i] = -1;
            // The last angle entry is set to -999 because hasSharpTurn reads that entry as the
            // previous angle when pointCount is 0.
            angles[i][angles[i].length-1] = -999;
        }

        lastTime = new long[touchIds.length];
        swipePending = new boolean[touchIds.length];
        swipeTime = new long[touchIds.length];
    }


    public void addPoint(int id, int x, int y) {
        int index = getSlot(id);
        // Points from the same slot are accepted at most once per millisecond; faster calls are
        // dropped.
        if(System.currentTimeMillis() - lastTime[index] < 1) return;

        boolean first = pointCount[index] == -1;

        pointCount[index]++;
        points[index][pointCount[index]][0] = x;
        points[index][pointCount[index]][1] = y;
        timestamps[index][pointCount[index]] = lastTime[index] = System.currentTimeMillis();

        if (first) {
            angles[index][pointCount[index]] = -999;
        } else {
            int last = (pointCount[index] == 0 ? points[index].length : pointCount[index])-1;
            // The normalised direction from the previous point to this one is stored so
            // hasSharpTurn can compare consecutive segments.
            float angle = (float)Utility.angleBetween(points[index][last][0], points[index][last][1], x,y);
            angles[index][pointCount[index]] = Utility.normalizeAngle(angle);
        }
    }

    /**
     * Returns the slot already owned by id, else claims the first free slot; when all four are
     * taken it falls back to slot 0, sharing it.
     */
    public final int getSlot(int id) {
        int touchCount = touchIds.length;

        for (int i = 0; i < touchCount; i++)
        {
            if (id == touchIds[i])
            {
                return i;
            }
        }

        for (int i = 0; i < touchCount; i++)
        {
            if (touchIds[i] == -1)
            {
                touchIds[i] = id;
                return i;
            }
        }

        return 0;
    }

    public void clearTouch(int id) {
        // Runs a last gesture check before the slot is reset, so a swipe completed by the final
        // points is still reported.
        checkGestures(true);
        int index = getSlot(id);
        startIndex[index] = 0;
        pointCount[index] = -1;
        angles[index][angles[index].length-1] = -999;
        lastTime[index] = 0;
        touchIds[index] = -1;
        swipePending[index] = false;
    }

    public void clearPending(int id) {
        int index = getSlot(id);
        swipePending[index] = false;
    }

    public void render(PolygonSpriteBatch spriteBatch) {
        if (!Debug.debugEnabled){
            return;
        }
        // Each stroke is drawn twice: as recorded, and shifted so its first point sits at half the
        // screen width and 0.2 of its height.
        for (int t = 0; t < touchIds.length; t++) {
            try {
                int firstX = points[t][startIndex[t]][0];
                int firstY = points[t][startIndex[t]][1];

                for (int i = 0; i < pointCount[t] - startIndex[t]; i++) {
                    Bitmap.drawPoint(spriteBatch, points[t][startIndex[t] + i][0], points[t][startIndex[t] + i][1]);
                }

                float offsetX = GameManager.screenWidth * 0.5f;
                float offsetY = GameManager.screenHeight * 0.2f;

                float distX = points[t][startIndex[t]][0] - offsetX;
                float distY = points[t][startIndex[t]][1] - offsetY;

                for (int i = 0; i < pointCount[t] - startIndex[t]; i++) {
                    Bitmap.drawPoint(spriteBatch, points[t][startIndex[t] + i][0] - distX, points[t][startIndex[t] + i][1] - distY);
                }

                // Draws eight 100-pixel spokes starting at -22.5 degrees in 45-degree steps,
                // matching the sector borders used to classify swipes.
                float s = -22.5f;
                for (int i = 0; i < 8; i++) {
                    float go = 100 + offsetX;
                    Bitmap.drawLine(spriteBatch, offsetX, offsetY, Utility.rotatePointX(offsetX, offsetY, go, offsetY, s), Utility.rotatePointY(offsetX, offsetY, go, offsetY, s), 1, 255, 255, 0, 255);
                    s += 45;
                }

                if (this.speedText != null && this.directionText != null) {
                    Bitmap.drawText(spriteBatch, String.format("%s %s", this.speedText, this.directionText), GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.55f);
                }
            } catch (Exception e) {
            }

        }
    }

    public void checkGestures(boolean keyBoardOnly) {
        long now = System.currentTimeMillis();


        for (int i = 0; i < touchIds.length; i++) {
            if (touchIds[i] == -1 || pointCount[i] == -1) {
                continue;
            }
            // A turn of more than 45 degrees between the last two segments discards the whole
            // stroke and frees the slot.
            if (pointCount[i] > 1 && hasSharpTurn(i)) {
                startIndex[i] = 0;
                pointCount[i] = -1;
                angles[i][angles[i].length-1] = -999;
                lastTime[i] = 0;
                touchIds[i] = -1;
                swipePending[i] = false;
                continue;
            }

            if (swipePending[i]) {
                // a swipe was already sent for this touch; release the touch after 100 ms
                if (now - swipeTime[i] > 100) {
                    startIndex[i] = 0;
                    pointCount[i] = -1;
                    angles[i][angles[i].length-1] = -999;
                    lastTime[i] = 0;
                    touchIds[i] = -1;
                    swipePending[i] = false;
                }
                continue;
            }

            // A stroke whose first point is more than 350 ms old is discarded without a swipe.
            if(timestamps[i][startIndex[i]] != 0 && now - timestamps[i][startIndex[i]] > 350) {
                startIndex[i] = 0;
                pointCount[i] = -1;
                angles[i][angles[i].length-1] = -999;
                lastTime[i] = 0;
                touchIds[i] = -1;
                swipePending[i] = false;
                continue;
            }


            float finishX = points[i][pointCount[i]][0];
            float finishY = points[i][pointCount[i]][1];

            float startX = points[i][startIndex[i]][0];
            float startY = points[i][startIndex[i]][1];

            /***** GESTURE DATA ******/
            float dist = Utility.distanceSquared(startX, startY, finishX, finishY);
            float time = now - timestamps[i][startIndex[i]];

            // Squared distance is compared with 100 squared, so the stroke must cover more than
            // 100 pixels.
            if (dist > 100 * 100) {
                int swipeStyle = -1;

                float angle = (float)Utility.angleBetween(startX, startY, finishX, finishY);
                angle = Utility.normalizeAngle(angle);

                // Each direction covers a 45-degree sector, e.g. an angle of 80 falls in
                // 67.5..112.5 and gives up (120), and 350 gives right (119).
                if (angle > 22.5f && angle <= 67.5f) {
                    //up-right
                    swipeStyle = 122;
                } else if (angle > 67.5f && angle <= 112.5f) {
                    //up
                    swipeStyle = 120;
                } else if (angle > 112.5f && angle <= 157.5f) {
                    //up-left
                    swipeStyle = 123;
                } else if (angle > 157.5f && angle <= 202.5f) {
                    //left
                    swipeStyle = 118;
                } else if (angle > 202.5f && angle <= 247.5f) {
                    //down-left
                    swipeStyle = 124;
                } else if (angle > 247.5f && angle <= 292.5f) {
                    //down
                    swipeStyle = 121;
                } else if (angle > 292.5f && angle <= 337.5f) {
                    //down-right
                    swipeStyle = 125;
                } else if (angle > 337.5f || angle < 22.5f) {
                    //right
                    swipeStyle = 119;
                }

                if (swipeStyle != -1) {
                    boolean allow = false;
                    // Upward swipes need more than 50 pixels of vertical travel and downward ones
                    // more than 100.
                    float verticalTolerance = 50;

                    if (isUp(swipeStyle)) {
                        if (Math.abs(finishY - startY) > verticalTolerance) {
                            allow = true;
                        }
                    } else if (isDown(swipeStyle)) {
                        verticalTolerance = verticalTolerance * 2;
                        if (Math.abs(finishY - startY) > verticalTolerance) {
                            allow = true;
                        }
                    } else if (isHorizontal(swipeStyle)) {

                        // Speed is pixels per millisecond, e.g. 300 pixels in 150 ms gives 2.0,
                        // which passes the 1.5 limit; horizontal swipes are reported only when
                        // keyBoardOnly is true.
                        float speed = (float)(Math.sqrt(dist) / time);

                        if (keyBoardOnly && speed > 1.50f) {
                            allow = true;
                        }
                    } else {
                        allow = true;
                    }

                    if (allow) {
                        GameGDX.instance.gestureListener.onSwipe(swipeStyle, touchIds[i]);

                        // The debug text shows speed times 100, the distance in pixels and the
                        // time in seconds.
                        speedText = "speed: " + (int)((float)(Math.sqrt(dist) / time) * 100) + ", dist: " + (int)Math.sqrt(dist) + ", time:" + (float)time / 1000;
                        directionText = getDirectionName(swipeStyle) +  ", angle: " + (int)angle;

                        // keep the touch for 100 ms before it is released
                        swipePending[i] = true;
                        swipeTime[i] = now;

                        // the swipe has been processed. Reset the points
                        startIndex[i] = 0;
                        // The points are cleared but touchIds keeps the pointer, so the slot stays
                        // claimed until the pending branch frees it.
                        pointCount[i] = -1;
                        angles[i][angles[i].length-1] = -999;
                        lastTime[i] = 0;
                    }
                }
            }

        }
    }

    /**
     * Compares the newest segment angle with the one before it, e.g. 10 and 70 differ by 60, which
     * is over 45, so this returns true; entries marked -999 never count as a turn.
     */
    public final boolean hasSharpTurn(int i) {
        int last = (pointCount[i] == 0 ? angles[i].length : pointCount[i])-1;
        try {
            if (angles[i][last] != -999 && angles[i][pointCount[i]] != -999 && Utility.angleDifference((float)angles[i][last], (float)angles[i][pointCount[i]]) > 45) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the direction label for a swipe code, or an empty string for an unknown code.
     */
    public final String getDirectionName(int swipeStyle) {
        String dir = "";
        switch (swipeStyle) {
            case 121:
                dir = "down";
                break;
            case 118:
                dir = "left"; break;
            case 119:
                dir = "right"; break;
            case 120:
                dir = "up"; break;
            case 124:
                dir = "down-left"; break;
            case 125:
                dir = "down-right"; break;
            case 123:
                dir = "up-left"; break;
            case 122:
                dir = "up-right"; break;
            default:
                break;
        }

        return dir;

    }

    /**
     * Up, up-left and up-right all count as upward for the tolerance check, and the down group
     * below likewise.
     */
    public final boolean isUp(int swipeStyle) {
        return swipeStyle == 120 || swipeStyle == 123 || swipeStyle == 122;
    }

    public final boolean isDown(int swipeStyle) {
        return swipeStyle == 121 || swipeStyle == 125 || swipeStyle == 124;
    }

    public final boolean isHorizontal(int swipeStyle) {
        return swipeStyle == 118 || swipeStyle == 119;
    }
}
