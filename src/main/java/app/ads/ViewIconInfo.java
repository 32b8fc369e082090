/*
 * Records an ImageView's wrapper and canonical class name, with the icon type fixed to i5_2.OTHER
 * and the label to "Industry Icon".
 */
package app.ads;

import android.widget.ImageView;

import com.chartboost.sdk.impl.i5_2;

public final class ViewIconInfo {
    public final ViewWrapper viewWrapper;
    public final String className;
    public final i5_2 iconType;
    public final String label;

    public ViewIconInfo(ImageView imageView) {
        i5_2 type = i5_2.OTHER;
        this.viewWrapper = new ViewWrapper(imageView);
        // getCanonicalName returns null for anonymous or local ImageView subclasses.
        this.className = imageView.getClass().getCanonicalName();
        this.iconType = type;
        this.label = "Industry Icon";
    }
}
