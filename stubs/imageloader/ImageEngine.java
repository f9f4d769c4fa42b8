// Stand-in for the image picker library's image engine: the loads it asks of the app.
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadBitmap(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri);

    void loadGif(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri);
}
