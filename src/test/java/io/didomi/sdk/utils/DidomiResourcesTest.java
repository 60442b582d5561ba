/*
 * Checks that ResourcesHelper, built with the app's resources, a ContextHelper and "fr", looks up
 * each string by name in the language passed on each call, and gives null for a name that has no
 * string.
 */
package io.didomi.sdk.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.didomi.sdk.ContextHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DidomiResourcesTest {

    @Test
    public void looksUpDidomiStringsInTheAskedLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        ResourcesHelper helper = new ResourcesHelper(context.getResources(), new ContextHelper(context), "fr");
        assertEquals("Accepter", helper.getStringResourceByName("agree", "fr"));
        assertEquals("Agree", helper.getStringResourceByName("agree", "en"));
        assertEquals("Votre vie privée", helper.getStringResourceByName("notice_title", "fr"));
        assertNull(helper.getStringResourceByName("unknown", "fr"));
    }
}
