package com.selrilin.sdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A received voice file keeps its name's suffix in the download folder; a name without one gets none. */
public class SdkUtilsTest {

    @Test
    public void suffixIsTheDotAndWhatFollowsOrEmpty() {
        assertEquals(".amr", SdkUtils.getSuffix("voice.2024.amr"));
        assertEquals("", SdkUtils.getSuffix("voice"));
    }
}
