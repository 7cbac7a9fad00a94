// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware:magicindicator, served
// by no registry). Written from the app's callers: it supplies the tab count, titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
