/*
 * Holds a tab's title and optional icon. Its constructors resolve string and drawable resource ids
 * through ResourceUtil.
 */
package app.rank.list.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.reader.constants.ResourceUtil;

public class TabItem {

    private CharSequence title;
    private Drawable icon;


    public TabItem(CharSequence title) {
        this.title = title;
    }

    public TabItem(CharSequence title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * The icon id is resolved without a Context, through ResourceUtil's own lookup.
     */
    public TabItem(CharSequence title, @DrawableRes int icon) {
        this(title, ResourceUtil.getDrawable(icon));
    }

    /**
     * Both the title resource and the icon resource are resolved right away, so later changes to
     * resources do not affect this item.
     */
    public TabItem(@NonNull Context context, @StringRes int title, @DrawableRes int icon) {
        this(ResourceUtil.getString(title), ResourceUtil.getDrawable(context, icon));
    }

    public TabItem(@NonNull Context context, CharSequence title, @DrawableRes int icon) {
        this(title, ResourceUtil.getDrawable(context, icon));
    }


    /**
     * Builds one title-only item per entry, in the same order as the titles. Passing a null array
     * throws.
     */
    public static TabItem[] ofTitles(CharSequence[] titles) {
        TabItem[] items = new TabItem[titles.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TabItem(titles[i]);
        }
        return items;
    }


    public static TabItem of(CharSequence title) {
        return new TabItem(title);
    }


    public CharSequence getTitle() {
        return title;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Both setters return this, so calls can be chained on a new item.
     */
    @NonNull
    public TabItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public TabItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }


    @Override
    @NonNull
    public String toString() {
        // The title must be non-null here, because toString calls toString on it directly.
        return this.title.toString();
    }
}
