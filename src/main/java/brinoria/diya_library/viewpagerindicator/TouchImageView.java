package brinoria.diya_library.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the wallpaper viewer (layout_wallpaper_images_view, id imageView). Nothing
 * calls on it beyond what an ImageView does.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
