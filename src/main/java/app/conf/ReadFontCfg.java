/*
 * Holds a font config id and a list of ReadFontItem entries as a plain class for the
 * "read_font_cfg" table. It uses the Gson keys "id" and "list", and each field has annotated
 * accessors.
 */
package app.conf;

import lib.app.settings.model.ReadFontItem;
import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "read_font_cfg" )
public class ReadFontCfg {
    @SerializedName( "id" )
    public int id;

    @MethodAlias( name =   "id" )
    public void setId(int id) {
        this.id = id;
    }

    @Getter( name =   "id" )
    public int getId() {
        return this.id;
    }

    /**
     * The list has no initializer, so it is null on a new instance until setList assigns one.
     */
    @SerializedName( "list" )
    public List< ReadFontItem > list;

    /**
     * Stores the caller's own list reference, so later changes to that list show through getList.
     */
    @MethodAlias( name =   "list" )
    public void setList(List<ReadFontItem> list) {        this.list = list;    }

    @Getter( name =   "list" )
    public List<ReadFontItem> getList() {
        return this.list;
    }

}
