/*
 * Maps a HeyTap native ad's creative type to the app's material code: creative types 3, 6, 7 and 8
 * give 1, type 13 gives 2, and any other type or a null ad gives 0.
 */
package app.ad.heytap;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

public class CreativeTypeMapper {
    // 将广告创意类型映射为素材类型，视频素材为 2
    public static int mapCreativeType(INativeAdvanceData ad) {
        int creativeType = 0;
        if (ad == null) return creativeType;
        if (ad.getCreativeType() == 3 || ad.getCreativeType() == 6 || ad.getCreativeType() == 7 || ad.getCreativeType() == 8) {
            creativeType = 1;
        } else if (ad.getCreativeType() == 13) {
            creativeType = 2;
        }
        return creativeType;
    }

}
