package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {

    static HeadlessApplication app;

    @BeforeClass
    public static void start() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    @AfterClass
    public static void stop() {
        Storage.delete("storageTestKey");
        app.exit();
    }

    @Test
    public void savedValuesAreReadBackFromTheStoreAfterARestart() {
        Storage.save("storageTestKey", "42");
        Storage.preferences = null;
        assertEquals("42", Storage.load("storageTestKey", "0"));
        assertEquals("42", Storage.getAll().get("storageTestKey"));
        Storage.delete("storageTestKey");
        Storage.preferences = null;
        assertNull(Storage.get("storageTestKey", null));
    }
}
