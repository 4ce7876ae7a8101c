package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's title view interface (not the library itself). The navigator tells
 * each title how selected it is: 0 not selected, 1 selected, values between while the pager
 * moves from one page to the next.
 */
public interface IPagerTitleView {

    void setSelectionFraction(float fraction);
}
