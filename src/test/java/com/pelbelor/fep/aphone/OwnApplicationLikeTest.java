/*
 * Under Robolectric, which builds the Application that the manifest names, checks that
 * OwnApplication was used and has already run OwnApplicationLike.onCreate: the static context is
 * the test's Application, and app_name can be read through it.
 */
package com.pelbelor.fep.aphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OwnApplicationLikeTest {
    @Test
    public void startsFromTheManifestWithTheAppsResources() {
        assertSame(RuntimeEnvironment.getApplication(), OwnApplicationLike.getOauthApplicationContext());
        assertEquals(OwnApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("口语练习", OwnApplicationLike.getOauthApplicationContext().getResources().getString(com.pelbelor.jlyy.aphone.R.string.app_name));
    }
}
