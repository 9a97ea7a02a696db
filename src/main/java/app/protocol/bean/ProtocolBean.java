/*
 * Gson-mapped protocol record holding title, subtitle, content, sequence number and version, with
 * each field bound to its JSON key through @SerializedName.
 */
package app.protocol.bean;

import com.google.gson.annotations.SerializedName;

public class ProtocolBean {

    /**
     * The JSON key is "id", read into protocolId.
     */
    @SerializedName("id")
    public int protocolId;
    @SerializedName("protocolTitle")
    public String protocolTitle;
    @SerializedName("protocolSubTitle")
    public String protocolSubTitle;
    @SerializedName("protocolContent")
    public String protocolContent;
    @SerializedName("protocolSeq")
    public int protocolSeq;
    @SerializedName("version")
    public String version;

}
