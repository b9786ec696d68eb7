/*
 * Lets the user type text and pick a colour and font, then reports them on Done. The view comes
 * from a layout, and onViewCreated wires it up: the colour slider updates both the stored colour
 * and the input's text colour as it moves, and the font spinner lists Default followed by the
 * shared font list. showDialog creates and shows the dialog; the listener has to be set before the
 * user taps Done.
 */
package dialogs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.calviro.R;
import com.github.naz013.colorslider.ColorSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's text entry: the text, its colour and its font; Done hands them to the listener (nothing when the
 * text is empty) and closes.
 */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    public interface TextEditorListener {
        void onDone(String text, int colorCode, Typeface typeface);
    }

    private TextEditorListener listener;
    /**
     * onViewCreated replaces this with the slider's initial colour, so white applies only until
     * the view exists.
     */
    private int colorCode = Color.WHITE;

    public static TextEditorDialogFragment showDialog(AppCompatActivity activity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setListener(TextEditorListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_editor_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText input = view.findViewById(R.id.edtEditorText);
        ColorSlider colors = view.findViewById(R.id.colorEditorText);
        final Spinner fontSpinner = view.findViewById(R.id.spnEditorTextFont);
        // Starting from the slider's own selection keeps the preview and the reported colour in
        // step even if the user never moves the slider.
        colorCode = colors.getSelectedColor();
        input.setTextColor(colorCode);
        colors.setListener((position, color) -> {
            colorCode = color;
            input.setTextColor(color);
        });
        final List<Object[]> fonts = FontDialogFragment.fonts(requireContext());
        List<String> names = new ArrayList<>();
        names.add("Default");
        for (Object[] font : fonts) {
            names.add((String) font[0]);
        }
        fontSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        view.findViewById(R.id.txtEditorTextDone).setOnClickListener(v -> {
            String text = input.getText().toString();
            int choice = fontSpinner.getSelectedItemPosition();
            // Spinner position 0 is Default and maps to a null typeface; any position n > 0 maps
            // to fonts entry n - 1, so position 2 gives Sans.
            Typeface typeface = choice > 0 ? (Typeface) fonts.get(choice - 1)[1] : null;
            // The dialog closes before the text is checked, so empty text closes it without
            // calling the listener.
            dismiss();
            if (!TextUtils.isEmpty(text) && listener != null) {
                listener.onDone(text, colorCode, typeface);
            }
        });
    }
}
