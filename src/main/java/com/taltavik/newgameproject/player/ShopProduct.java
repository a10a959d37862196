/*
 * Places a purchasable item on the map, taking its item id and price from the map entity's
 * properties and picking its skeleton animation from the item id. When event 621 reaches it, the
 * price is checked against ScoreManager coins. If there are enough, coins are deducted, a sound
 * plays, the item's health effect goes to the player and the product hides; otherwise a different
 * sound plays. The price is drawn as scaled text, centred on an anchor entity that
 * setupEntitiesToDraw finds by name.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ShopProduct extends GameObject {
    public String itemId;
    public int cost;
    /**
     * Anchor whose position centres the price label; while it is null, drawEntity skips the label.
     */
    public Entity costEntity;

    public ShopProduct(EntityMapInfo entityInfo) {
        super(364, entityInfo);
        // Order matters: initVisuals derives the animation index from itemId, so loadConfig has to
        // fill itemId first.
        loadConfig();
        initVisuals();
    }

    @Override
    public void updateSelf() {

    }

    @Override
    public void updateAnimation() {
        // The root bone takes the object's horizontal scale before the skeleton update so the pose
        // follows scale changes, and the bounds are refreshed afterwards from the updated pose.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX());
        animation.update();
        collision.refreshBounds();
    }

    public final void loadConfig() {
        // A missing "item" property falls back to "fullHealth" and a missing "cost" to 10; a
        // non-numeric cost throws NumberFormatException during construction.
        itemId = mapInfo.properties.getOrDefault("item", "fullHealth");
        cost = Integer.parseInt(mapInfo.properties.getOrDefault("cost", "10"));
    }

    public final void initVisuals() {
        BitmapCacher.loadShopAssets();
        animation = new SkeletonAnimation(this, BitmapCacher.shopProductSkeleton);
        collision = new CollisionAABB(this);

        // The item name selects the product's animation
        int animIndex = PlatformService.stringToId(itemId);

        animation.setAnimation(animIndex, false, -1);
    }

    @Override
    public boolean onObjectCollision(GameObject obj) {
        return false;
    }

    @Override
    public void onPendingRemoval() {
        super.onPendingRemoval();
    }

    @Override
    public void onAnimationComplete(int eventID) {

    }

    @Override
    public void onChildEvent(int eventID, Entity who) {
        super.onChildEvent(eventID, who);

        switch (eventID) {
            case 621:

                // Equal coins are enough: 10 coins buying a cost of 10 leaves 0.
                if (ScoreManager.getCoins() >= cost) {
                    ScoreManager.setCoins(ScoreManager.getCoins() - cost);
                    SoundManager.playSoundLooped(153, false);
                    applyItemEffect(itemId);
                    setHidden(true);
                } else {
                    SoundManager.playSoundLooped(152, false);
                }
                break;
        }
    }

    @Override
    public void postUpdate() {

    }

    @Override
    public void setupEntitiesToDraw() {
        super.setupEntitiesToDraw();
        // The anchor defaults to the entity named "costPosition"; a "belongsTo" property replaces
        // it with the entity of that name.
        costEntity = PolygonMap.entitiesByName.get("costPosition");

        if (mapInfo.properties.containsKey("belongsTo")) {
            costEntity = PolygonMap.entitiesByName.get(mapInfo.properties.get("belongsTo"));
        }
    }

    @Override
    public void drawEntity(PolygonSpriteBatch spriteBatch, Point point) {
        SpineSkeleton.drawSkeleton(spriteBatch, animation.spineSkeleton.skeleton, point);

        if (costEntity != null) {
            GameFont font = GuiViewAssetCacher.gameFont;
            String str = cost + "";
            // Width and height are doubled to match the 2.0 draw scale, so the text centres on the
            // anchor. A measured width of 15 becomes 30, and the text starts 15 left of the
            // anchor, shifted by point.
            float width = font.getStringWidth(str) * 2.0f;
            float height = font.getHeight() * 2.0f;
            font.drawString(str, spriteBatch, costEntity.position.x - width / 2 - point.x, costEntity.position.y - height / 2 - point.y, 255, 255, 255, 255, 2.0f);
        }
    }

    @Override
    public void onAfterUpdate() {
        super.onAfterUpdate();
    }

    @Override
    public void onAnimationSpineEvent(int trackId, float trackTime, String eventName) {

    }

    public final void applyItemEffect(String itemId) {
        Entity playerEntity = ViewGameplay.playerQuery.getPlayer();

        // Only "smallHealth" (+1) and "fullHealth" (+2) have effects; any other id is paid for
        // with no effect. When health passes maxHealth the cap rises to match, e.g. health 5 of 6
        // with fullHealth becomes 7 of 7.
        switch (itemId) {
            case "smallHealth":
                playerEntity.health += 1;
                if (playerEntity.health > playerEntity.maxHealth)
                    playerEntity.maxHealth = playerEntity.health;
                break;
            case "fullHealth":
                playerEntity.health += 2;
                if (playerEntity.health > playerEntity.maxHealth)
                    playerEntity.maxHealth = playerEntity.health;
                break;
        }

    }
}
