/*
 * Checks the active Bible version's text and verse counts for one chapter, using 0-based book ids
 * in Ari.encode(book, chapter, verse).
 */
package com.valneren.ambbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class BibleVersionTest {

    @Test
    public void john3HasItsTextAnd36Verses() {
        assertTrue(S.activeVersion.loadVerseText(Ari.encode(42, 3, 16)).startsWith("For God so loved the world"));
        // verse_counts is indexed from 0, so [2] holds chapter 3.
        assertEquals(36, S.activeVersion.getBook(42).verse_counts[2]);
        // Verse 37 is one past the last verse, and loading it gives null.
        assertNull(S.activeVersion.loadVerseText(Ari.encode(42, 3, 37)));
    }
}
