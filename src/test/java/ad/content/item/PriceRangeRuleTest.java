package ad.content.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bidding slot's "min-max:seconds" rules decide how long an ad of a given bid price stays
 * before the slot refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceRangeRuleTest {

    private static PriceRangeRule rule(String config) {
        PriceRangeRule rule = new PriceRangeRule();
        assertTrue(rule.parse(config));
        return rule;
    }

    @Test
    public void adjacentRangesSplitAtTheBoundaryPrice() {
        PriceRangeRule low = rule("0-100:30");
        PriceRangeRule high = rule("100-:60");

        assertTrue(low.inRange(99));
        assertFalse(low.inRange(100));
        assertTrue(high.inRange(100));
        assertTrue(high.inRange(Integer.MAX_VALUE - 1));
        assertEquals(30, low.getRefreshTime());
        assertEquals(60, high.getRefreshTime());
    }

    @Test
    public void emptyFloorMeansZeroAndMalformedEntriesAreRejected() {
        PriceRangeRule noFloor = rule("-50:20");
        assertTrue(noFloor.inRange(0));
        assertFalse(noFloor.inRange(50));

        assertFalse(new PriceRangeRule().parse("100:30"));
        assertFalse(new PriceRangeRule().parse("a-b:30"));
    }
}
