package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The slot config's time and price filters as the server JSON sets them: the request interval in
 * minutes (with its 20-minute fallback), the eCPM cap of a slot (lifted only for one cp), and the
 * splash switch and interval lists of the site config.
 */
public class AdSlotConfigTest {

    private final Gson gson = new Gson();

    @Test
    public void intervalMinutesAreWholeMinutesWithTwentyAsFallback() {
        assertEquals(2, gson.fromJson("{\"time\":150}", AdSlotConfig.class).getIntervalMinutes());
        assertEquals(1, gson.fromJson("{\"time\":60}", AdSlotConfig.class).getIntervalMinutes());
        // less than a minute, zero, absent or negative: the fallback of 20 minutes
        assertEquals(20, gson.fromJson("{\"time\":59}", AdSlotConfig.class).getIntervalMinutes());
        assertEquals(20, gson.fromJson("{\"time\":0}", AdSlotConfig.class).getIntervalMinutes());
        assertEquals(20, gson.fromJson("{}", AdSlotConfig.class).getIntervalMinutes());
        assertEquals(20, gson.fromJson("{\"time\":-300}", AdSlotConfig.class).getIntervalMinutes());
    }

    @Test
    public void maxEcpmIsTheSlotLevelExceptForTheUncappedCp() {
        AdSlotConfig capped = gson.fromJson("{\"cp\":\"gdt\",\"ecpmLevel\":850}", AdSlotConfig.class);
        assertEquals(850, capped.getMaxEcpm());

        AdSlotConfig noCp = gson.fromJson("{\"ecpmLevel\":300}", AdSlotConfig.class);
        assertNull(noCp.cp);
        assertEquals(300, noCp.getMaxEcpm());

        AdSlotConfig uncapped = gson.fromJson("{\"cp\":\"yueyoukuaiyingyong\",\"ecpmLevel\":300}", AdSlotConfig.class);
        assertEquals(Integer.MAX_VALUE, uncapped.getMaxEcpm());
        // the match is exact
        AdSlotConfig other = gson.fromJson("{\"cp\":\"Yueyoukuaiyingyong\",\"ecpmLevel\":300}", AdSlotConfig.class);
        assertEquals(300, other.getMaxEcpm());
    }

    @Test
    public void splashSwitchAndIntervalLists() {
        assertFalse(gson.fromJson("{}", AdConfigResponse.class).isSplashEnabled());
        assertTrue(gson.fromJson("{\"splashSwitch\":1}", AdConfigResponse.class).isSplashEnabled());
        assertFalse(gson.fromJson("{\"splashSwitch\":2}", AdConfigResponse.class).isSplashEnabled());
        assertTrue(gson.fromJson("{\"splashSwitch\":3}", AdConfigResponse.class).isSplashEnabled());

        AdConfigResponse config = gson.fromJson(
                "{\"chapterIntervalList\":[{\"start\":0,\"end\":10,\"percent\":30},{\"start\":10,\"end\":50,\"percent\":70}]}",
                AdConfigResponse.class);
        assertNull(config.getBannerRefreshList());
        assertEquals(2, config.getChapterIntervalList().size());
        PercentRange second = config.getChapterIntervalList().get(1);
        assertEquals(10, second.start);
        assertEquals(50, second.end);
        assertEquals(70, second.percent);
    }
}
