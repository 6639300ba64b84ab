// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack-only, not served):
// a title that can tell where its text is drawn.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
