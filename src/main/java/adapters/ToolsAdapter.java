/*
 * Lists editor tools as icon-and-label rows in row_editor_tool and tracks one highlighted row. The
 * selected index starts at NO_POSITION. A tap stores the row's position and redraws all rows, so
 * onBindViewHolder paints only that row with SELECTED_COLOR and the rest transparent. It then
 * reports the tool's type together with the adapter's fixed ToolMode. clearSelection resets the
 * index and redraws, so no row stays highlighted. LayoutType only affects row width when a row is
 * created.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calviro.R;
import com.jalrofen.marketing.tools.ToolType;

import java.util.List;

/**
 * The editor's tool rows (main menu, text tools, image menu): an icon and a label per tool; a tap marks the tool
 * and reports its type with the row's mode.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {
    /**
     * The string is parsed as ARGB, so the leading FF makes the highlight fully opaque.
     */
    static final int SELECTED_COLOR = Color.parseColor("#FFFFCDD2");

    public enum LayoutType {GRID, LINEAR}

    public enum ToolMode {MENU, TEXT, IMAGE}

    public interface OnToolSelected {
        void onToolSelected(ToolType toolType, ToolMode mode);
    }

    public static class ToolModel {
        final String name;
        final int icon;
        final ToolType type;

        public ToolModel(String name, @DrawableRes int icon, ToolType type) {
            this.name = name;
            this.icon = icon;
            this.type = type;
        }
    }

    private final Context context;
    private final OnToolSelected listener;
    private final List<ToolModel> tools;
    private final LayoutType layoutType;
    private final ToolMode mode;
    /**
     * Holds the index into tools of the highlighted row, or NO_POSITION when none is highlighted.
     * It is not shifted if the list itself changes.
     */
    private int selected = RecyclerView.NO_POSITION;

    public ToolsAdapter(Context context, OnToolSelected listener, List<ToolModel> tools, LayoutType layoutType, ToolMode mode) {
        this.context = context;
        this.listener = listener;
        this.tools = tools;
        this.layoutType = layoutType;
        this.mode = mode;
    }

    public void clearSelection() {
        selected = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_editor_tool, parent, false);
        // In a grid each row fills its cell's width instead of the width the row layout gives it.
        // In a LINEAR list the inflated layout params are left as they are.
        if (layoutType == LayoutType.GRID) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolModel tool = tools.get(position);
        holder.icon.setImageResource(tool.icon);
        holder.name.setText(tool.name);
        holder.itemView.setBackgroundColor(position == selected ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgEditorToolIcon);
            name = itemView.findViewById(R.id.txtEditorToolName);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is stored and redrawn before the listener runs, so the highlight
                // is already set whatever the listener does, including calling clearSelection.
                selected = position;
                notifyDataSetChanged();
                listener.onToolSelected(tools.get(position).type, mode);
            });
        }
    }
}
