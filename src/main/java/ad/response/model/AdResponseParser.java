/*
 * Adapts a parsed AdResponse to the generic response contract. Success means retcode 200, and the
 * item list is only the first content of the first slot.
 */
package ad.response.model;

import ad.response.ApiResponse2;

import java.util.ArrayList;
import java.util.List;

public class AdResponseParser extends ApiResponse2<AdResponse, AdResponse.SlotResponse.Content> {

    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public int getCode() {
        return data.retCode;
    }

    @Override
    public List<AdResponse.SlotResponse.Content> getItemList() {
        // Returns a one-element list, or null when either list is missing or empty; later slots
        // and contents are ignored.
        if (data.slotList != null && data.slotList.size() > 0) {
            AdResponse.SlotResponse slot = data.slotList.get(0);
            if (slot.contents != null && slot.contents.size() > 0) {
                List<AdResponse.SlotResponse.Content> list = new ArrayList<>();
                list.add(slot.contents.get(0));
                return list;
            }
        }
        return null;
    }

    @Override
    public String getMessage() {
        return data.reason;
    }

    @Override
    public boolean isSuccess() {
        return data.retCode == 200;
    }

}
