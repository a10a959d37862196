package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * The promotions the menu shows, from the promo data the game receives (name -> value). A shown
 * promotion is dismissed by the player or when the view changes.
 */
public class PromoAnimationManager_Client {

    public static PromoAnimationManager_Client instance = new PromoAnimationManager_Client();

    public ArrayList<PromoAnimation> promoAnimations = new ArrayList<>();
    public DictionaryKeyValue promoData;

    public static class PromoAnimation {
        public String name;
        public String value;

        public PromoAnimation(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public void dismiss() {
            instance.promoAnimations.remove(this);
        }
    }

    public void updatePromoData(DictionaryKeyValue data) {
        promoData = data;
        refresh();
    }

    /**
     * One promotion for each entry of the promo data.
     */
    public void refresh() {
        promoAnimations.clear();
        if (promoData == null) {
            return;
        }
        Object[] keys = promoData.getAllKeys();
        for (Object key : keys) {
            promoAnimations.add(new PromoAnimation(String.valueOf(key), String.valueOf(promoData.get(key))));
        }
    }
}
