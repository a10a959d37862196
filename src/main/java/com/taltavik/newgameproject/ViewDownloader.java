/*
 * Shows the progress of an asset download. The constructor starts the downloads, and the download
 * callbacks either add each reported bundle name to downloaded or replace status with the error.
 * paintGUI draws the status line above that list. The back button and the back key only set
 * exitRequested, and the next update performs the view switch.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.menu.StackOfViewsEntered;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.riextensions.pushmessage.dynamicConfig.assetBundle.AssetDownloadManager;

/**
 * Downloader (view 999): asks AssetDownloadManager for the asset bundles and lists each bundle it
 * reports as downloaded, or the error of a failed download. Back returns to the view the player
 * came from.
 */
public class ViewDownloader extends GameView {
    public Bitmap background;
    public GUIObject backButton;
    public ArrayList<String> downloaded = new ArrayList<>();
    public String status;
    /**
     * Set by input handlers and cleared by update, so each exit request causes one view switch,
     * made from update.
     */
    public boolean exitRequested;

    public ViewDownloader() {
        viewId = 999;
        background = new Bitmap("Images/GUI/background.png");
        backButton = GUIObject.create(0, (int) (GameManager.screenWidth * 0.06f), (int) (GameManager.screenHeight * 0.9f), new Bitmap("Images/GUI/Help/back"));
        status = "Downloading...";
        AssetDownloadManager.startDownloads(true);
    }

    @Override
    public void onAdDownloadEvent(String assetName) {
        downloaded.add(assetName);
    }

    @Override
    public void onAdDownloadFailed(String errorMessage) {
        status = "Download failed: " + errorMessage;
    }

    @Override
    public void update() {
        if (exitRequested) {
            // Cleared before switching so that a later update does not switch views a second time.
            exitRequested = false;
            int previousViewId = StackOfViewsEntered.getPreviousViewId();
            // A result of -1 means no previous view is recorded, so view 508 is opened instead.
            Game.switchView(previousViewId == -1 ? 508 : previousViewId);
        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch sb) {
        Bitmap.draw(sb, background, 0, 0, 0, 0, 0, GameManager.screenWidth, GameManager.screenHeight);
        Bitmap.drawText(sb, status, GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.2f, 2);
        for (int i = 0; i < downloaded.size(); i++) {
            // Each name is drawn 30 pixels below the one before it. For example, i = 2 is drawn at
            // 30% of the screen height plus 60.
            Bitmap.drawText(sb, downloaded.get(i), GameManager.screenWidth * 0.1f, GameManager.screenHeight * 0.3f + i * 30);
        }
        backButton.paint(sb);
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (backButton.contains(x, y)) {
            Game.playClickSound();
            exitRequested = true;
        }
    }

    @Override
    public void onBackKey() {
        exitRequested = true;
    }

    @Override
    public void releaseResources() {
        if (background != null) background.dispose();
        if (backButton != null) backButton.release();
        // Nulled after release so that a later call, such as deallocate after releaseResources,
        // skips the null-checked dispose and release.
        background = null;
        backButton = null;
    }

    @Override
    public void deallocate() {
        releaseResources();
    }
}
