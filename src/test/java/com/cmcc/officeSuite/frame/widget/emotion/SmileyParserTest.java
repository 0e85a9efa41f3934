/*
 * SmileyParser is built on the Robolectric application. replace lays an ImageSpan over each known
 * bracketed code and leaves the text itself unchanged. getImageSpan builds one code with its span
 * for a panel position, and getLastLength tells the delete key how many trailing characters to
 * remove.
 */
package com.cmcc.officeSuite.frame.widget.emotion;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Emotion codes in text become pictures; the delete key of the emotion panel removes a whole code at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmileyParserTest {
    private final SmileyParser parser = new SmileyParser(RuntimeEnvironment.getApplication());

    @Test
    public void knownCodesInTextBecomeImageSpans() {
        // "[没有这个]" is not a known code and gets no span, so the three spans cover [微笑], [爱心] and
        // the final [微笑].
        Spanned s = (Spanned) parser.replace("你好[微笑]再见[没有这个][爱心][微笑]", 32);
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(3, spans.length);
        assertEquals(2, s.getSpanStart(spans[0]));
        // The first span covers characters 2 to 6, the four characters of [微笑].
        assertEquals(6, s.getSpanEnd(spans[0]));
        assertEquals("[爱心]", s.subSequence(s.getSpanStart(spans[1]), s.getSpanEnd(spans[1])).toString());
        // Spans only overlay the text: the string stays exactly as given.
        assertEquals("你好[微笑]再见[没有这个][爱心][微笑]", s.toString());
    }

    @Test
    public void faceInsertedFromThePanelIsDeletedWhole() {
        // Panel position 38 gives "[微笑]" with one ImageSpan over it.
        CharSequence face = parser.getImageSpan(38);
        assertEquals("[微笑]", face.toString());
        assertEquals(1, ((Spanned) face).getSpans(0, face.length(), ImageSpan.class).length);
        // A known code at the very end is removed whole (4 characters). An unknown code, a lone
        // ']' or a code that is not at the end gives 1.
        assertEquals(4, parser.getLastLength("abc" + face));
        assertEquals("not a code: one char", 1, parser.getLastLength("abc[没有]"));
        assertEquals(1, parser.getLastLength("abc]"));
        assertEquals(1, parser.getLastLength("[微笑]x"));
    }
}
