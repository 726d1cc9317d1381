/*
 * Tests ConfigData's lookups. checkConfig fetches the settings from the backend and then runs its
 * callback, and getConfigByKey answers from the static configMap. When that map is empty,
 * getConfigByKey still returns the server's values once they have been fetched, the built-in
 * values when none were, and null for unknown keys. Clearing the map before each test makes every
 * test start as a new process would.
 */
package com.student.main;

import android.content.Context;

import com.student.config.Config;
import com.student.config.ConfigData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        ConfigData.configMap.clear();
    }

    @Test
    public void checkConfigKeepsTheServersSettingsForLaterStarts() throws Exception {
        // The lambda can only set a flag through an effectively final reference, hence the
        // one-element array.
        boolean[] done = new boolean[1];
        ConfigData.checkConfig(app, () -> done[0] = true);
        backend.until(() -> done[0]);
        assertEquals("4.0", ConfigData.getConfigByKey(Config.STU_VERSION_NAME, app).getValue());
        // Clearing the map mid-test acts as a later start, and the server's date must still come
        // back.
        freshProcess();
        assertEquals("20240901", ConfigData.getConfigByKey(Config.TEACHER_VERSION_DETA, app).getValue());
    }

    @Test
    public void withNothingSavedTheBuiltInSettingsAnswer() {
        assertEquals("20170601", ConfigData.getConfigByKey(Config.TEACHER_VERSION_DETA, app).getValue());
        assertEquals("false", ConfigData.getConfigByKey(Config.TEACHER_IS_DOWNLOAD, app).getValue());
        assertNull(ConfigData.getConfigByKey("NO_SUCH_KEY", app));
    }
}
