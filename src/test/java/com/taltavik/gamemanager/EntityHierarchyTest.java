/*
 * Checks parent and child entity links. When a parent updates, each child is carried along by the
 * parent's move and turned about the parent's position. When a child is detached, it is taken out
 * of the parent's children.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EntityHierarchyTest {

    /**
     * Each animation update moves the entity right by dx and adds turn to its angle.
     */
    static class Mover extends Entity {
        float dx;
        float turn;

        @Override
        public void updateAnimation() {
            position.x += dx;
            angle += turn;
        }
    }

    @Test
    public void childFollowsItsParentsMoveAndTurn() {
        Mover parent = new Mover();
        Mover child = new Mover();
        child.position.set(10, 0);
        parent.addChild(child);
        assertSame(parent, child.parent);

        parent.dx = 5;
        parent.update();
        assertEquals(15, child.position.x, 1e-4);

        parent.dx = 0;
        parent.turn = 90;
        parent.update();
        // After the first step the parent is at x 5 and the child sits at offset (10, 0) from it.
        // A 90-degree turn swings that offset to (0, 10), so the child ends at (5, 10).
        assertEquals(5, child.position.x, 1e-3);
        assertEquals(10, child.position.y, 1e-3);
        assertEquals(90, child.angle, 1e-4);
    }

    @Test
    public void detachedChildHangsUnderInvalidEntity() {
        Mover parent = new Mover();
        Mover child = new Mover();
        parent.addChild(child);
        child.clearParentReference();
        assertEquals(0, parent.children.size());
        assertSame(parent, child.previousParent);
        // A detached child's parent is not null but an entity with typeId -1, and previousParent
        // still holds the old parent.
        assertEquals(-1, child.parent.typeId);
    }
}
