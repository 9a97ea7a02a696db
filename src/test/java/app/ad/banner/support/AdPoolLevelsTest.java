package app.ad.banner.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/**
 * The pool's levels: the two pool flags (normal 1, shared 2) are levels 1 and 2, and AdPoolLevels
 * continues them with levels 3 to 7, each one above the last and none reusing a flag.
 */
public class AdPoolLevelsTest {

    private static final int[] ALL = {
            AdPoolLevels.NORMAL_FLAG, AdPoolLevels.SHARED_FLAG,
            AdPoolLevels.LEVEL_3, AdPoolLevels.LEVEL_4, AdPoolLevels.LEVEL_5,
            AdPoolLevels.LEVEL_6, AdPoolLevels.LEVEL_7};

    @Test
    public void flagsAreTheFirstTwoLevels() {
        assertEquals(1, AdPoolLevels.NORMAL_FLAG);
        assertEquals(2, AdPoolLevels.SHARED_FLAG);
    }

    @Test
    public void levelsRiseByOneFromTheFlags() {
        for (int i = 0; i < ALL.length; i++) {
            assertEquals(i + 1, ALL[i]);
        }
    }

    @Test
    public void noLevelReusesAnother() {
        Set<Integer> seen = new HashSet<>();
        for (int level : ALL) {
            assertTrue("level " + level + " appears twice", seen.add(level));
        }
        assertEquals(7, seen.size());
    }
}
