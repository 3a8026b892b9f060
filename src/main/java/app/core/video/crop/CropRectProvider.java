package app.core.video.crop;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that holds a selection rectangle, so a screen can read any crop view the same way.
 */
public interface CropRectProvider {

    /**
     * Width of the area the rectangle lives in, in view pixels.
     */
    float getMWidth();

    /**
     * The rectangle in view pixels.
     */
    RectF getCurrentRect();

    View getRectView();
}
