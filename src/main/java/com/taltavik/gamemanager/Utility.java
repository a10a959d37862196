package com.taltavik.gamemanager;

import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.newgameproject.menu.buttonAction.ButtonAction;
import com.taltavik.newgameproject.menu.buttons.GUIButtonAbstract;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;

/**
 * Static helpers for strings, angles and the geometry the game rests on. Angles are in degrees,
 * and y grows downwards as on the screen.
 */
public class Utility {

    // ---- strings ----

    /**
     * Splits around a regular expression, as String.split does.
     */
    public static String[] splitString(String text, String regex) {
        return text.split(regex);
    }

    /**
     * Splits around a literal separator, keeping empty parts; the parts are also left in list,
     * which is cleared first.
     */
    public static String[] splitLiteral(String text, String separator, ArrayList<String> list) {
        list.clear();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            list.add(text.substring(start, index));
            start = index + separator.length();
        }
        list.add(text.substring(start));
        String[] parts = new String[list.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = list.get(i);
        }
        return parts;
    }

    /**
     * Whether name contains pattern.
     */
    public static boolean matches(String name, String pattern) {
        return name != null && name.contains(pattern);
    }

    /**
     * An asset path with forward slashes, no doubled slash and no leading slash.
     */
    public static String resolvePath(String path) {
        String resolved = path.replace('\\', '/');
        while (resolved.contains("//")) {
            resolved = resolved.replace("//", "/");
        }
        while (resolved.startsWith("/")) {
            resolved = resolved.substring(1);
        }
        return resolved;
    }

    // ---- numbers ----

    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    /**
     * Moves value towards target by step, without passing it.
     */
    public static float approach(float value, float target, float step) {
        if (value < target) {
            return Math.min(value + step, target);
        }
        return Math.max(value - step, target);
    }

    /**
     * Lerps value towards 0 by the fraction t, landing on 0 once it is closer than t.
     */
    public static float approachZero(float value, float t) {
        float next = value - value * t;
        return Math.abs(next) < t ? 0 : next;
    }

    public static float clamp(float min, float max, float value) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static int sign(float value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    /**
     * The surface height y is set on: the ground under it.
     */
    public static float snap(float surfaceY, float y) {
        return surfaceY;
    }

    /**
     * The element of values nearest to value.
     */
    public static float nearestValue(float[] values, float value) {
        return values[nearestIndex(values, value)];
    }

    public static int nearestIndex(float[] values, float value) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - value) < Math.abs(values[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    // ---- angles ----

    public static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    /**
     * atan in degrees.
     */
    public static float atan(float value) {
        return (float) Math.toDegrees(Math.atan(value));
    }

    public static float atan2Degrees(float y, float x) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * The angle in [0, 360).
     */
    public static float normalizeAngle(float angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public static float addAngle(float angle, float delta) {
        return normalizeAngle(angle + delta);
    }

    /**
     * The signed turn from one angle to another, in (-180, 180].
     */
    public static float angleDifference(float from, float to) {
        float difference = normalizeAngle(to - from);
        return difference > 180 ? difference - 360 : difference;
    }

    /**
     * Turns from angle towards target by the share t of the shorter way round.
     */
    public static float lerpAngle(float from, float to, float t) {
        return from + angleDifference(from, to) * t;
    }

    /**
     * The direction of the vector (x, y).
     */
    public static float vectorAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * The direction from (x1, y1) to (x2, y2) in degrees, screen-up (y decreasing) being 90.
     * Straight right reads 360; two equal points read 0.
     */
    public static double angleBetween(float x1, float y1, float x2, float y2) {
        double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        return angle == 0 && x2 > x1 ? 360 : angle;
    }

    public static double angleBetween(Point from, Point to) {
        return angleBetween(from.x, from.y, to.x, to.y);
    }

    // ---- points and distances ----

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(distanceSquared(x1, y1, x2, y2));
    }

    public static float distance(Point a, Point b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float distanceSquared(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    public static float distanceSquared(Point a, Point b) {
        return distanceSquared(a.x, a.y, b.x, b.y);
    }

    /**
     * The unit vector from one point to another; zero when they coincide.
     */
    public static Point directionTo(Point from, Point to) {
        Point direction = new Point();
        unitVector(from, to, direction);
        return direction;
    }

    /**
     * Writes into out the unit vector from one point to another (zero when they coincide).
     */
    public static void unitVector(Point from, Point to, Point out) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            out.set(0, 0);
        } else {
            out.set(dx / length, dy / length);
        }
    }

    /**
     * x of (px, py) turned by degrees around (cx, cy).
     */
    public static float rotatePointX(float cx, float cy, float px, float py, float degrees) {
        return rotatePointX(cx, cy, px, py, sin(degrees), cos(degrees));
    }

    public static float rotatePointY(float cx, float cy, float px, float py, float degrees) {
        return rotatePointY(cx, cy, px, py, sin(degrees), cos(degrees));
    }

    /**
     * x of (px, py) turned around (cx, cy) by the angle whose sine and cosine are given.
     */
    public static float rotatePointX(float cx, float cy, float px, float py, float sin, float cos) {
        return cx + (px - cx) * cos - (py - cy) * sin;
    }

    public static float rotatePointY(float cx, float cy, float px, float py, float sin, float cos) {
        return cy + (px - cx) * sin + (py - cy) * cos;
    }

    /**
     * x of (px, py) scaled by (scaleX, scaleY) about (cx, cy), then turned by degrees around it.
     */
    public static float rotatePointX(float cx, float cy, float px, float py, float degrees, float scaleX, float scaleY) {
        return cx + (px - cx) * scaleX * cos(degrees) - (py - cy) * scaleY * sin(degrees);
    }

    public static float rotatePointY(float cx, float cy, float px, float py, float degrees, float scaleX, float scaleY) {
        return cy + (px - cx) * scaleX * sin(degrees) + (py - cy) * scaleY * cos(degrees);
    }

    // ---- rects, segments and polygons ----

    /**
     * Whether the entity's bounds overlap the rect.
     */
    public static boolean isInside(Entity entity, Rect rect) {
        return rect.intersects(entity.left, entity.top, entity.right, entity.bottom);
    }

    /**
     * Reports bounds offsets whose left lies right of their right, or top below their bottom.
     */
    public static boolean checkBounds(float left, float top, float right, float bottom) {
        if (left > right || top > bottom) {
            GameError.showError("Invalid bounds: " + left + ", " + top + ", " + right + ", " + bottom);
            return false;
        }
        return true;
    }

    /**
     * The crossing point of segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4), or null when they do
     * not cross (parallel segments never do).
     */
    public static Point getLineIntersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        if (d == 0) {
            return null;
        }
        float t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
        float u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new Point(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }

    public static Point getSegmentIntersection(Point a1, Point a2, Point b1, Point b2) {
        return getLineIntersection(a1.x, a1.y, a2.x, a2.y, b1.x, b1.y, b2.x, b2.y);
    }

    public static boolean segmentsIntersect(Point a1, Point a2, Point b1, Point b2) {
        return getSegmentIntersection(a1, a2, b1, b2) != null;
    }

    /**
     * Whether (x, y) lies inside the polygon whose corners are offset by (offsetX, offsetY)
     * (even-odd rule).
     */
    public static boolean isPointInPolygon(float x, float y, Point[] polygon, float offsetX, float offsetY) {
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            float xi = polygon[i].x + offsetX, yi = polygon[i].y + offsetY;
            float xj = polygon[j].x + offsetX, yj = polygon[j].y + offsetY;
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    // ---- screen and map ----

    /**
     * A map x on the screen.
     */
    public static float toScreenX(float x) {
        return (x - CameraController.getLeft()) * GameManager.screenWidth / CameraController.getWidth();
    }

    public static float toScreenY(float y) {
        return (y - CameraController.getTop()) * GameManager.screenHeight / CameraController.getHeight();
    }

    /**
     * A screen x in the map.
     */
    public static float toGameX(int screenX) {
        return CameraController.getLeft() + screenX * CameraController.getWidth() / GameManager.screenWidth;
    }

    public static float toGameY(int screenY) {
        return CameraController.getTop() + screenY * CameraController.getHeight() / GameManager.screenHeight;
    }

    /**
     * Where the player stands now, for a shot that aims at it.
     */
    public static Point getTargetPoint() {
        return new Point(ViewGameplay.getPlayer().position);
    }

    /**
     * The actions of a GUI button or view from their text: comma-separated "action>target"
     * entries ("playCinematic>intro_Cinematic_Node,unhide>s_GUNS.048"; a target may be left
     * out: "back"). null or blank text gives no actions. button is the button they belong to, or
     * null.
     */
    public static ButtonAction[] parseButtonActions(String actions, GUIButtonAbstract button) {
        if (actions == null || actions.trim().length() == 0) {
            return new ButtonAction[0];
        }
        String[] entries = splitString(actions.trim(), ",");
        ButtonAction[] result = new ButtonAction[entries.length];
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i].trim();
            int separator = entry.indexOf('>');
            if (separator < 0) {
                result[i] = new ButtonAction(entry, "", button);
            } else {
                result[i] = new ButtonAction(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim(), button);
            }
        }
        return result;
    }
}
