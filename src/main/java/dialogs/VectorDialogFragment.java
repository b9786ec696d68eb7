/*
 * Shows a three-column grid of vector pictures fetched from the server and, on a tap, loads the
 * chosen picture as a Bitmap and passes it to the listener with its URL. onCreateView builds the
 * views in code and starts the request. The response callback fills the shared vectors list, which
 * the inner adapter reads for its count, its images and its click positions, and then refreshes
 * the grid. The status line serves as the title and as the message when nothing is available.
 */
package dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calviro.R;
import com.jalrofen.marketing.models.VectorModel;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClientFactory;
import ja.burhanrashid52.photoeditor.VectorImage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The editor's vector (sticker) list, loaded from the server (PosterApi.getVectors); a tap loads the picture and
 * hands it to the listener, then closes.
 */
public class VectorDialogFragment extends DialogFragment {

    public interface VectorListener {
        void onVectorSelected(VectorImage vector);
    }

    private VectorListener listener;
    /**
     * Shared by the response callback and the adapter; it is emptied on each response and should
     * change only on the main thread, which is where Retrofit delivers callbacks on Android.
     */
    private final List<VectorModel.VectorObject> vectors = new ArrayList<>();
    /**
     * adapter and status stay null until onCreateView runs, so the callbacks check them before
     * use.
     */
    private VectorsAdapter adapter;
    private TextView status;

    public void setListener(VectorListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        status = new TextView(context);
        status.setText(R.string.editor_choose_vector);
        status.setTextColor(Color.GRAY);
        root.addView(status);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new VectorsAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The request starts each time the view is created, so a recreated view fetches again.
        loadVectors(context);
        return root;
    }

    private void loadVectors(Context context) {
        ApiClientFactory.createPosterApi(context).getVectors().enqueue(new Callback<VectorModel>() {
            @Override
            public void onResponse(Call<VectorModel> call, Response<VectorModel> response) {
                // Clearing first means a response with an error code or an empty body leaves an
                // empty grid instead of stale items.
                vectors.clear();
                if (response.isSuccessful() && response.body() != null && response.body().vector != null) {
                    vectors.addAll(response.body().vector);
                }
                // Only an empty result replaces the title with the no-vectors message; otherwise
                // the title stays.
                if (vectors.isEmpty() && status != null) {
                    status.setText(R.string.editor_no_vectors);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<VectorModel> call, Throwable t) {
                // On failure the list and the grid stay as they were, and only the status text
                // changes.
                Log.d("Error", String.valueOf(t.getMessage()));
                if (status != null) {
                    status.setText(R.string.editor_no_vectors);
                }
            }
        });
    }

    private void pick(final VectorModel.VectorObject vector) {
        // Loads the full image separately from the grid thumbnail; the listener gets it only when
        // Glide delivers a bitmap, and nothing happens if the load fails.
        Glide.with(this).asBitmap().load(vector.image_url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onVectorSelected(new VectorImage(bitmap, vector.image_url));
                }
                // Uses the dismiss that tolerates state loss, since the load may finish after the
                // fragment's state has been saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private class VectorsAdapter extends RecyclerView.Adapter<VectorsAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell is 88 dp square, for example 176 px at density 2; the padding of 8 is in
            // raw pixels, not dp.
            int size = Math.round(88 * parent.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(8, 8, 8, 8);
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Glide.with(holder.itemView).load(vectors.get(position).image_url).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return vectors.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> {
                    // The position is read at click time and skipped when the holder is not bound
                    // to an item, for example during a refresh.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        pick(vectors.get(position));
                    }
                });
            }
        }
    }
}
