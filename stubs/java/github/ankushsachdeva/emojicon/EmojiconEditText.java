// Stand-in for the emojicon library (github.ankushsachdeva, served by no registry): an EditText
// that takes the emoji the EmojiconsPopup inserts; the platform's fonts draw them, so it is a
// plain EditText.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
