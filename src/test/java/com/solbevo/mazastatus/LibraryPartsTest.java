/*
 * Checks the two helpers of the example: the user agent built by the component runtime, and the
 * storage path with its slashes normalised and its characters percent-encoded.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.storage.internal.Slashes;

import kotlin.KotlinVersion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Library parts, through the README's example. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void theUserAgentListsEveryRegisteredLibraryAsNameSlashVersion() {
        // Entries in the user agent are separated by single spaces, so the split gives one
        // name/version entry per registered library; a size of 2 allows exactly the kotlin and app
        // entries.
        List<String> parts = Arrays.asList(LibraryExample.userAgent(RuntimeEnvironment.getApplication()).split(" "));
        assertEquals(2, parts.size());
        assertTrue(parts.contains("kotlin/" + KotlinVersion.CURRENT));
        assertTrue(parts.contains("app/com.solbevo.mazastatus"));
    }

    @Test
    public void storagePathsAreNormalisedAndEncodedKeepingTheirSlashes() {
        // Leading, trailing and doubled slashes drop out and the space becomes %20, while the
        // inner slashes stay unencoded.
        assertEquals("quotes/cards/my%20card.jpg", LibraryExample.storagePath("/quotes//cards/my card.jpg/"));
        assertEquals("a/b", Slashes.normalizeSlashes("a/b"));
        // null normalises to an empty string instead of failing.
        assertEquals("", Slashes.normalizeSlashes(null));
        assertEquals("", Slashes.preserveSlashEncode(""));
    }
}
