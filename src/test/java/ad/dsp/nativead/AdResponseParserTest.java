package ad.dsp.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {

    private static AdResponseParser parse(String json) {
        AdResponseParser parser = new AdResponseParser();
        parser.parse(ResponseBody.create(json, MediaType.parse("application/json")));
        return parser;
    }

    @Test
    public void dspAnswerIsParsedIntoItsAd() {
        AdResponseParser parser = parse("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"adContentList\":[{"
                + "\"title\":\"Spring sale\",\"price\":420,\"place_id\":\"p-7\",\"request_id\":\"r-1\","
                + "\"image_list\":[{\"url\":\"https://img.example/a.png\",\"w\":690,\"h\":338}]}]}}");

        assertTrue(parser.isSuccess());
        assertEquals(0, parser.getCode());
        List<AdResponse.Data.AdContent> ads = parser.getItemList();
        assertEquals(1, ads.size());
        AdResponse.Data.AdContent ad = ads.get(0);
        assertEquals("Spring sale", ad.title);
        assertEquals(420, ad.price);
        assertEquals("p-7", ad.placeId);
        assertEquals("https://img.example/a.png", ad.imageList.get(0).url);
        assertEquals(690, ad.imageList.get(0).width);
    }

    @Test
    public void failureCodeOrEmptyListGivesNoAd() {
        AdResponseParser failed = parse("{\"code\":\"1001\",\"msg\":\"no fill\"}");
        assertFalse(failed.isSuccess());
        assertEquals(-1, failed.getCode());
        assertEquals("no fill", failed.getMessage());
        assertNull(failed.getItemList());

        assertNull(parse("{\"code\":\"0\",\"data\":{\"adContentList\":[]}}").getItemList());
        assertTrue(new AdResponseParser().isEmpty());
    }
}
