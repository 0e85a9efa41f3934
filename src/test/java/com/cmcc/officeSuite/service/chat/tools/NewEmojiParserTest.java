/*
 * Checks NewEmojiParser, obtained as an instance bound to the application, for mapping codes to
 * drawables and for finding codes in text through its mPattern field.
 */
package com.cmcc.officeSuite.service.chat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.officeSuite.R;

import java.util.regex.Matcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Emoji codes in chat text: the i-th code of emoji_smiley_another_texts maps to drawable expression_(i+1), and the
 * pattern finds each code in a message, but no half code and no code outside the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEmojiParserTest {

    @Test
    public void codesMapInOrderAndAreFoundInText() {
        NewEmojiParser parser = NewEmojiParser.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(R.drawable.expression_1, parser.getSmileyDrawableId("/:smile@"));
        assertEquals(R.drawable.expression_3, parser.getSmileyDrawableId("/:tooth@"));

        // Successive find() calls return the codes in text order and then false after the last
        // one.
        Matcher m = parser.mPattern.matcher("好的/:smile@明天见/:abuse@");
        assertTrue(m.find());
        assertEquals("/:smile@", m.group());
        assertTrue(m.find());
        assertEquals("/:abuse@", m.group());
        assertFalse(m.find());
        // A code broken by a space and a code absent from the list both go unmatched, so no match
        // is found anywhere in the string.
        assertFalse(parser.mPattern.matcher("/:smile :smile@ /:unknown@").find());
    }
}
