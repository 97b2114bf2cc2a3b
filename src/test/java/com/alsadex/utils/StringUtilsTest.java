package com.alsadex.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class StringUtilsTest {

    private static final char GS = '\u001d';

    @Test
    public void storedStringArraysSplitBackToTheSameValues() {
        String[] values = {"a", "", "b;c"};
        String stored = StringUtils.join(values, GS);

        assertEquals("a" + GS + GS + "b;c", stored);
        assertArrayEquals(values, StringUtils.split(stored, String.valueOf(GS)));
    }

    @Test
    public void doubleSplitReadsCoordinates() {
        String[][] split = StringUtils.doubleSplit("48.85,2.35" + GS + "1,2", GS, ',');

        assertArrayEquals(new String[] {"48.85", "2.35"}, split[0]);
        assertArrayEquals(new String[] {"1", "2"}, split[1]);
    }
}
