/*
 * Holds direct references to the views of one tab layout (root, icon frame, icon, title and an
 * extra view), so they are looked up once and reused.
 */
package app.rank.list.tabview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.view.YYFrameLayout;

public class TabViewHolder {

    public ConstraintLayout root;
    public YYFrameLayout iconFrame;
    public ImageView iconView;
    public TextView titleView;
    public View extraView;


}
