/*
 * Mutable display state for one module on the classification page: module data such as banners,
 * classifies and tags, plus expansion, selection and loading flags that start cleared and are
 * changed in place.
 */
package app.ui.state.bookclassify.render;

import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.adreader.viewHolder.base.BaseRenderObj;

import java.util.List;

public class ModuleRenderObj extends BaseRenderObj {
    public int moduleId;
    public List<BookClassifyBean.AdsBean.AdBean> banners;
    public String moduleName;
    public int position = 0;
    public boolean expanded = false;
    public List<BookClassifyBean.ClassifyBean> classifies;
    public List<BookClassifyBean.ModuleBean.ModuleTagBean> moduleTags;
    /**
     * Starts at -1, below every valid list index.
     */
    public int selectedIndex = -1;
    public String label = "";
    public boolean loading = false;
    public boolean loaded = false;
}
