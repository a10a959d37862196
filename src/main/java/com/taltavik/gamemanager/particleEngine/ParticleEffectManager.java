package com.taltavik.gamemanager.particleEngine;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Loads each particle effect folder once and keeps it as a template. The instance is dropped
 * (set to null) when gameplay is deallocated.
 */
public class ParticleEffectManager {
    public static ParticleEffectManager instance;

    public DictionaryKeyValue<String, ParticleEffect> effectsByFolder = new DictionaryKeyValue<String, ParticleEffect>();
    public ArrayList<ParticleEffect> effects = new ArrayList<ParticleEffect>();

    public static ParticleEffectManager getInstance() {
        if (instance == null) {
            instance = new ParticleEffectManager();
        }
        return instance;
    }

    /**
     * Throws a RuntimeException when the folder holds no readable effect.p.
     */
    public ParticleEffect loadEffect(String folder) {
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }
        ParticleEffect effect = effectsByFolder.get(folder);
        if (effect == null) {
            effect = new ParticleEffect(folder);
            effectsByFolder.put(folder, effect);
            effects.add(effect);
        }
        return effect;
    }
}
