package app.ad.vivo.response;

import java.util.List;

import ad.response.ApiResponse2;

/**
 * Every getter reads data without a null check, so data must be set first.
 */
public class NativeFeedAdDataSource extends ApiResponse2<VivoAdResponse, VivoAdResponse.AdItem> {
    @Override
    public int getCode() {
        return ((VivoAdResponse) this.data).statusCode;
    }

    @Override
    public String getMessage() {
        return ((VivoAdResponse) this.data).statusMessage;
    }

    @Override
    public List<VivoAdResponse.AdItem> getItemList() {
        return ((VivoAdResponse) this.data).adItems;
    }

    @Override
    public Class<VivoAdResponse> getDataClass() {
        return VivoAdResponse.class;
    }

    // status code 1 marks a successful response
    @Override
    public boolean isSuccess() {
        return ((VivoAdResponse) this.data).statusCode == 1;
    }
}
