package com.android.api.utils.pinyin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Names become pinyin from the raw tables py and duoyinzi, as the contact lists sort them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChineseToPinyinResourceTest {


    private static String pinyin(String name) {
        ChineseToPinyinResource.initPinYinData(RuntimeEnvironment.getApplication());
        return ChineseToPinyinResource.getInstance().getPinYin(name);
    }

    /** The capitals of the pinyin are the name's first letters. */
    private static String firstLetters(String pinyin) {
        return pinyin.replaceAll("[^A-Z]", "");
    }

    @Test
    public void nameBecomesPinyinWithItsFirstLetters() {
        String py = pinyin("张小龙");
        assertEquals("ZhangXiaoLong", py);
        assertEquals("ZXL", firstLetters(py));
        // Latin letters and digits pass through unchanged.
        assertEquals("LiLeiA1", pinyin("李雷A1"));
    }

    @Test
    public void surnameWithTwoReadingsTakesItsSurnameReading() {
        assertEquals("ShanTianFang", pinyin("单田芳"));
        assertEquals("ZengGuoFan", pinyin("曾国藩"));
        // A compound surname wins over its first character, and a lone surname is its reading.
        assertEquals("ChanYuMing", pinyin("单于明"));
        assertEquals("Zeng", pinyin("曾"));
        // Elsewhere in a name the character keeps its common reading.
        assertEquals("JianDan", pinyin("简单"));
    }
}
