// Stand-in for the MagicIndicator library (net.lucode.hackware): the mark drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title, in the navigator's coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
