/*
 * Collects texture atlases and bitmaps for later disposal and disposes everything queued in one
 * pass. Items are queued only while the static collecting flag is true; otherwise queueBitmap and
 * queueHandle drop the argument without disposing it. disposeQueued handles pixmaps, then atlases,
 * then bitmaps, whatever the flag is.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

public class ListsToDisposeLists {

    public static ArrayList<TextureAtlas> handlesToDispose;
    public static ArrayList<Pixmap> disposables;
    public static ArrayList<Bitmap> bitmapsToDispose;
    public static boolean collecting=false;

    public static void queueBitmap(Bitmap bitmap) {
        if (!collecting) {
            return;
        }
        // Each list is created on the first queued item, so it stays null until something is
        // queued.
        if (bitmapsToDispose == null) {
            bitmapsToDispose = new ArrayList<Bitmap>();
        }
        bitmapsToDispose.add(bitmap);
    }

    public static void queueHandle(TextureAtlas handle) {
        if (!collecting) {
            return;
        }
        if (handlesToDispose == null) {
            handlesToDispose = new ArrayList<TextureAtlas>();
        }
        handlesToDispose.add(handle);
    }

    public static void disposeQueued() {
        if (disposables != null) {
            for (int i = 0; i < disposables.size(); i++) {
                // Each dispose has its own try block, so an exception from one resource is printed
                // and the loop moves on to the rest. The list is cleared afterward either way.
                try {
                    Pixmap resource = disposables.get(i);
                    resource.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            disposables.clear();
        }
        if (handlesToDispose != null) {
            for (int i = 0; i < handlesToDispose.size(); i++) {
                try {
                    TextureAtlas handle = handlesToDispose.get(i);
                    handle.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handlesToDispose.clear();
        }
        if (bitmapsToDispose != null) {
            for (int i = 0; i < bitmapsToDispose.size(); i++) {
                try {
                    Bitmap bitmap = bitmapsToDispose.get(i);
                    bitmap.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bitmapsToDispose.clear();
        }
    }
}
