// Stand-in for GifImageView of pl.droidsonroids.gif:android-gif-drawable: that package decodes
// through a native library built only for Android, which fails on this JVM (Robolectric), so this
// is a plain ImageView that shows its drawable (the first frame of a GIF) without animating it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
