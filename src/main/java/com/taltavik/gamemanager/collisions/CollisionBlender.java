/*
 * Box whose edges sit at fixed offsets from the owner's position rather than being sized from its
 * animation, with the offsets ordered minX, minY, maxX, maxY. The constructor copies and orders
 * the offsets and then computes the bounds at once, so the owner's position must already be set.
 * Padding still shrinks the result, but scaleX and scaleY are not used.
 */
package com.taltavik.gamemanager.collisions;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;

public class CollisionBlender extends CollisionAABB {

    // Minx miny maxx maxy
    public float offsets[];

    public CollisionBlender(GameObject gameObject, float offsets[]) {
        super(gameObject);
        setOffsets(offsets);
        refreshBounds();
    }
    public boolean disposing3 =false;

    @Override
    public void dispose()
    {
        if(disposing3)
            return;
        disposing3 = true;
        // Offsets are cleared first, then the box teardown runs under its own reentrancy guard.
        offsets = null;
        super.dispose();
        disposing3 = false;
    }


    @Override
    public void refreshBounds() {
        Point position = owner.position;
        // With position (100,50) and offsets {-10,-5,10,5} the box spans x 90..110 and y 45..55.
        maxX = (int) (position.x + offsets[2]);
        minX = (int) (position.x + offsets[0]);

        maxY = (int) (position.y + offsets[3]);
        minY = (int) (position.y + offsets[1]);

        shrink(xPadding, yPadding);
    }

    public final void setOffsets(float offsets[]) {
        // The caller's array is copied, so later changes to it do not move the box; it needs at
        // least four entries, or the index checks below throw.
        this.offsets = new float[offsets.length];
        for (int i = 0; i < this.offsets.length; i++) {
            this.offsets[i] = offsets[i];
        }
        // Swaps reversed pairs so min never exceeds max: {10,0,-10,5} becomes {-10,0,10,5}.
        if (this.offsets[2] < this.offsets[0]) {
            float o2 = this.offsets[0];
            this.offsets[0] = this.offsets[2];
            this.offsets[2] = o2;
        }
        if (this.offsets[1] > this.offsets[3]) {
            float o2 = this.offsets[1];
            this.offsets[1] = this.offsets[3];
            this.offsets[3] = o2;
        }
    }
}
