package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's indicator interface (not the library itself). An indicator that is
 * a view is placed behind the titles and told the pager's scroll position.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
