package com.taltavik.gamemanager;

import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * A map switch. When activated it sends each of its messages ("line TARGET KEY VALUE" in the map)
 * to the entity named TARGET ("player" is the player): a VALUE that reads as a number goes to
 * onSwitchFloatMessage, any other to onSwitchMessage. It is activated by activate(), by a child
 * event (a wave manager that finished, a vehicle that touched it) and, when its map bounds are not
 * empty, by the player walking into them. It fires once unless the property "repeat" is true.
 */
public class Switch_v2 extends GameObject {
    public String[] targets;
    public String[] keys;
    public String[] values;
    public boolean repeat;
    public boolean activated;

    public Switch_v2(EntityMapInfo mapInfo) {
        super(9992, mapInfo);
        repeat = Boolean.parseBoolean(mapInfo.properties.getOrDefault("repeat", "false"));
        String[] lines = mapInfo.lines != null ? mapInfo.lines : new String[0];
        targets = new String[lines.length];
        keys = new String[lines.length];
        values = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].split("\\s+", 3);
            targets[i] = parts[0];
            keys[i] = parts.length > 1 ? parts[1] : "";
            values[i] = parts.length > 2 ? parts[2] : "";
        }
        float[] b = mapInfo.bounds;
        if (b[0] != b[2] && b[1] != b[3]) {
            collision = new CollisionBlender(this, b);
            collision.setLayer("onlyWithPlayer");
        }
        left = position.x + Math.min(b[0], b[2]);
        right = position.x + Math.max(b[0], b[2]);
        top = position.y + Math.min(b[1], b[3]);
        bottom = position.y + Math.max(b[1], b[3]);
    }

    /**
     * Sends the messages, unless the switch has fired already and does not repeat.
     */
    public void activate() {
        if (activated && !repeat) {
            return;
        }
        activated = true;
        for (int i = 0; i < targets.length; i++) {
            Entity target = targets[i].equals("player") ? (Entity) ViewGameplay.playerQuery.getPlayer() : PolygonMap.entitiesByName.get(targets[i]);
            if (target == null) {
                continue;
            }
            float number;
            try {
                number = Float.parseFloat(values[i]);
            } catch (NumberFormatException e) {
                target.onSwitchMessage(this, keys[i], values[i]);
                continue;
            }
            target.onSwitchFloatMessage(this, keys[i], number);
        }
    }

    @Override
    public void onChildEvent(int eventId, Entity child) {
        activate();
    }

    @Override
    public boolean onObjectCollision(GameObject other) {
        if (other.typeId == 100) {
            activate();
        }
        return false;
    }

    @Override
    public boolean isInsideRect(Rect rect) {
        return true;
    }
}
