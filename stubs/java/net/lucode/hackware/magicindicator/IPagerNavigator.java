package net.lucode.hackware.magicindicator;

/**
 * Stand-in for MagicIndicator's navigator interface (not the library itself): what a
 * {@link MagicIndicator} shows, told about the bound pager's page events.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
