package ad.nativeutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counts that a live ad's view shows (viewers, sales), in tens of thousands ("w"). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdUtilsTest {

    @Test
    public void aCountOfWholeThousandsShowsItsOwnTenth() {
        assertEquals("观看人数: 1.3w", NativeAdUtils.formatViewCount(13000));
        assertEquals("销量 2.3w", NativeAdUtils.formatSalesCount(23000));
        assertEquals("1.2w", NativeAdUtils.formatCount(12345));
        assertEquals("1.9w", NativeAdUtils.formatCount(19999));
    }
}
