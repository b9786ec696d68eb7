/*
 * Draws six 512-pixel overlay bitmaps on first demand and shows each as a thumbnail with its name.
 * The NAMES array sets both the item count and, by index, the drawing make chooses, so a new name
 * needs a matching case. items() builds the bitmaps at the first bind or click and keeps them in
 * the items list for the adapter's lifetime.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calviro.R;
import com.jalrofen.marketing.models.FilterItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's filter strip: overlay pictures (colour washes, a vignette, light leaks) drawn by the adapter itself;
 * a tap hands the picture to the listener. Made in a field initializer, so the constructor touches no Context.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    /**
     * Each overlay is SIZE by SIZE pixels in ARGB_8888 at four bytes per pixel, so about 1 MB each
     * and about 6 MB for all six.
     */
    private static final int SIZE = 512;
    private static final String[] NAMES = {"Warm", "Cool", "Rose", "Vignette", "Sunrise", "Dusk"};

    private final FilterListener listener;
    private final List<FilterItems> items = new ArrayList<>();

    public FilterAdapter(FilterListener listener) {
        this.listener = listener;
    }

    private static Bitmap make(int index) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Cases 0 to 2 fill with a translucent colour at alpha 90 or 80 out of 255; case 3 is a
        // radial fade from a clear centre to dark edges; cases 4 and default are linear fades to
        // transparent, and default covers index 5.
        switch (index) {
            case 0:
                canvas.drawColor(Color.argb(90, 255, 152, 0));
                break;
            case 1:
                canvas.drawColor(Color.argb(90, 33, 150, 243));
                break;
            case 2:
                canvas.drawColor(Color.argb(80, 233, 30, 99));
                break;
            case 3:
                // The radius is 0.72 of the side, about 369 px, just over the 362 px from centre
                // to corner, so the corners come close to the full dark colour without quite
                // reaching it.
                paint.setShader(new RadialGradient(SIZE / 2f, SIZE / 2f, SIZE * 0.72f,
                        Color.TRANSPARENT, Color.argb(200, 0, 0, 0), Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, SIZE, SIZE, paint);
                break;
            case 4:
                paint.setShader(new LinearGradient(0, 0, SIZE, SIZE,
                        Color.argb(150, 255, 235, 59), Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, SIZE, SIZE, paint);
                break;
            default:
                // The gradient runs from the bottom edge up, so the purple is strongest at the
                // bottom and fades out toward the top.
                paint.setShader(new LinearGradient(0, SIZE, 0, 0,
                        Color.argb(160, 103, 58, 183), Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, SIZE, SIZE, paint);
                break;
        }
        return bitmap;
    }

    private List<FilterItems> items() {
        // The list is filled on the first call; the empty check stops later calls from drawing the
        // bitmaps again.
        if (items.isEmpty()) {
            for (int i = 0; i < NAMES.length; i++) {
                FilterItems item = new FilterItems();
                item.image = make(i);
                items.add(item);
            }
        }
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editor_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The grey base shows through the translucent overlay, so the thumbnail makes its tint
        // visible.
        holder.base.setBackgroundColor(Color.LTGRAY);
        holder.thumb.setImageBitmap(items().get(position).image);
        holder.name.setText(NAMES[position]);
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView base;
        final ImageView thumb;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            base = itemView.findViewById(R.id.imgEditorThumbBase);
            thumb = itemView.findViewById(R.id.imgEditorThumb);
            name = itemView.findViewById(R.id.txtEditorThumbName);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Passes the cached bitmap itself, so every tap on the same item hands the
                    // listener the same instance.
                    listener.onFilterSelected(items().get(position).image);
                }
            });
        }
    }
}
