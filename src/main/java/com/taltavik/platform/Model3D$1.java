package com.taltavik.platform;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

public class Model3D$1 implements Runnable {
    public com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader modelAsset;
    public String fileName;
    public Model3D owner;

    @Override
    public void run() {
        // modelInstance is assigned before loaded is set, so loaded being true implies an instance
        // is present.
        owner.modelInstance = this.modelAsset.loadModel(Gdx.files.getFileHandle(fileName, Files.FileType.Internal));
        owner.loaded = true;
    }
}
