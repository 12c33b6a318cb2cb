// Stand-in for the PhotoView library's com.github.chrisbanes.photoview.PhotoView: shown as a plain ImageView
// (pinch zoom is not reproduced).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
