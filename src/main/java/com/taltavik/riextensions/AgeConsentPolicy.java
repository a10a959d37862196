package com.taltavik.riextensions;

import com.taltavik.riextensions.utilities.Storage;

/**
 * The player's age as stored under "user_age". Analytics is allowed without asking for consent
 * only when a stored age is at least the age of digital consent (16).
 */
public class AgeConsentPolicy {

    public static final int CONSENT_AGE = 16;

    static AgeConsentPolicy instance;

    public boolean analyticsAllowed;

    int age = -1;

    public static AgeConsentPolicy getInstance() {
        if (instance == null) {
            instance = new AgeConsentPolicy();
            instance.age = Integer.parseInt(Storage.get("user_age", "-1"));
            instance.analyticsAllowed = instance.age >= CONSENT_AGE;
        }
        return instance;
    }

    public boolean isAgeSet() {
        return age >= 0;
    }

    public int getAge() {
        return age;
    }
}
