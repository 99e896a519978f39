// Stand-in for the emojicon library (github.ankushsachdeva, served by no registry): one emoji
// character as the popup offers it.
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {

    private String mEmoji;

    public Emojicon(String emoji) {
        mEmoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return mEmoji;
    }
}
