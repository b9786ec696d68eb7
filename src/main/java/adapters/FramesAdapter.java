/*
 * Shows the frames of a FramesModel as thumbnails laid over a poster bitmap, in row_editor_thumb
 * rows. The constructor keeps the model's own list reference. When the model or its frames are
 * null it falls back to an empty list, so getItemCount is zero. Each bound row draws the poster,
 * or a light grey background when there is none, under the frame's thumbnail and title. The click
 * listener, set once per ViewHolder, passes the tapped FramesObject to OnFrameSelected.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calviro.R;
import com.jalrofen.marketing.models.FramesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's frame strip: each frame's thumbnail over the poster picture (grey for a video poster); a tap hands
 * the frame to the editor.
 */
public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {

    public interface OnFrameSelected {
        void onFrameSelected(FramesModel.FramesObject model);
    }

    private final Context context;
    private final List<FramesModel.FramesObject> frames;
    private final Bitmap poster;
    private final OnFrameSelected listener;

    public FramesAdapter(Context context, FramesModel model, Bitmap poster, OnFrameSelected listener) {
        this.context = context;
        this.frames = model != null && model.frames != null ? model.frames : new ArrayList<>();
        this.poster = poster;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_editor_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FramesModel.FramesObject frame = frames.get(position);
        if (poster != null) {
            holder.base.setImageBitmap(poster);
        } else {
            holder.base.setImageDrawable(null);
            holder.base.setBackgroundColor(Color.LTGRAY);
        }
        // image_url is used when thumbnail_url is null or empty. For example, thumbnail_url ""
        // with image_url "a.png" loads a.png.
        String thumb = frame.thumbnail_url != null && !frame.thumbnail_url.isEmpty() ? frame.thumbnail_url : frame.image_url;
        Glide.with(context).load(thumb).into(holder.thumb);
        holder.name.setText(frame.frame_title);
    }

    @Override
    public int getItemCount() {
        return frames.size();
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
                // The position is read at click time, so the listener gets the frame now at that
                // row. NO_POSITION means the row is no longer bound to data, and the tap is
                // ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onFrameSelected(frames.get(position));
                }
            });
        }
    }
}
