/*
 * Mirrors each edit of TextTagInputField's text box into the field's stored text, then notifies
 * its listener. Only onTextChanged acts; the before and after hooks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.ui.widget.TextTagInputField;

/**
 * TextTagInputField's input: keeps the field's text current and tells its listener of each change.
 */
public class TextChangeWatcher implements TextWatcher {

    private final TextTagInputField field;

    public TextChangeWatcher(TextTagInputField field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A String snapshot of the edited text, so the stored value and the listener don't see
        // later edits.
        String text = s.toString();
        TextTagInputField.setText(field, text);
        TextTagInputField.TextTagInputFieldListener listener = TextTagInputField.getListener(field);
        if (listener != null) {
            listener.onTextChange(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
