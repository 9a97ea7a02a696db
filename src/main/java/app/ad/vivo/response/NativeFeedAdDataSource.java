/*
 * Exposes a parsed VivoAdResponse through the ApiResponse2 contract: status code, message, ad item
 * list and parse class, all read from the inherited data field.
 */
package app.ad.vivo.response;

import java.util.List;

import ad.response.ApiResponse2;

public class NativeFeedAdDataSource extends ApiResponse2<VivoAdResponse, VivoAdResponse.AdItem> {
    @Override
    public int getCode() {
        return this.data.statusCode;
    }

    @Override
    public String getMessage() {
        return this.data.statusMessage;
    }

    @Override
    public List<VivoAdResponse.AdItem> getItemList() {
        return this.data.adItems;
    }

    @Override
    public Class<VivoAdResponse> getDataClass() {
        return VivoAdResponse.class;
    }

    // status code 1 marks a successful response
    @Override
    public boolean isSuccess() {
        return this.data.statusCode == 1;
    }
}
