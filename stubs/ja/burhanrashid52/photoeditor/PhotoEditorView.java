// Stand-in for the customised PhotoEditor fork's PhotoEditorView (not served): a square RelativeLayout holding the
// source picture (getSource()), the frame overlay above it, and the layers the editor (PhotoEditor) adds on top.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoEditorView extends RelativeLayout {
    private ImageView source;
    private ImageView frame;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        source = new ImageView(getContext());
        source.setId(generateViewId());
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(source, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame = new ImageView(getContext());
        frame.setId(generateViewId());
        frame.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClipChildren(true);
    }

    public ImageView getSource() {
        return source;
    }

    ImageView getFrame() {
        return frame;
    }

    /** Posters are square: the height follows the width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int square = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(square, square);
    }
}
