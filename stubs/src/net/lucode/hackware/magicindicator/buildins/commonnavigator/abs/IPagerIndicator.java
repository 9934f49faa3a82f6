/* Stand-in for the MagicIndicator tab-strip library (not served): the mark under the selected tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
