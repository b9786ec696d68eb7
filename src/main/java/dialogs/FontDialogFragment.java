/*
 * Builds the font picker in code: a padded vertical list inside a ScrollView, with a grey title
 * followed by one row per entry from fonts, each showing its name in its own typeface. The same
 * fonts list also fills the text editor's spinner, which shifts its index by one for a Default
 * entry, so reordering or removing entries here changes what that spinner returns.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calviro.R;

import java.util.ArrayList;
import java.util.List;

/** The editor's font list: each font's name written in that font; a tap hands the font to the listener. */
public class FontDialogFragment extends DialogFragment {

    public interface FontListener {
        void onFontSelected(Typeface typeface);
    }

    private FontListener listener;

    public void setListener(FontListener listener) {
        this.listener = listener;
    }

    /** The fonts the editor offers: the app's font asset and the system families. */
    static List<Object[]> fonts(Context context) {
        // Each entry is an Object array with the display name at index 0 and the Typeface at index
        // 1, and callers cast by those positions. A new list is built on every call, and the asset
        // font is loaded again each time.
        List<Object[]> fonts = new ArrayList<>();
        fonts.add(new Object[]{"Open Sans", Typeface.createFromAsset(context.getAssets(), "fonts/opensans_regular.ttf")});
        fonts.add(new Object[]{"Sans", Typeface.SANS_SERIF});
        fonts.add(new Object[]{"Serif", Typeface.SERIF});
        fonts.add(new Object[]{"Monospace", Typeface.MONOSPACE});
        fonts.add(new Object[]{"Sans Bold", Typeface.DEFAULT_BOLD});
        return fonts;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // 16 dp converted to pixels by screen density, for example 32 px at density 2.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.editor_choose_font);
        title.setTextColor(Color.GRAY);
        list.addView(title);
        for (Object[] font : fonts(context)) {
            final Typeface typeface = (Typeface) font[1];
            TextView item = new TextView(context);
            item.setText((String) font[0]);
            item.setTypeface(typeface);
            item.setTextSize(20);
            item.setTextColor(Color.BLACK);
            item.setPadding(0, pad / 2, 0, pad / 2);
            // The listener may be null; the dialog closes either way.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFontSelected(typeface);
                }
                dismiss();
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
