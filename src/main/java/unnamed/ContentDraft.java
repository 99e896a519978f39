package unnamed;

/**
 * The text being written for one channel (PostTextActivity): kept while the screen is closed and put back when it
 * opens again. A hint draft only fills the input's placeholder.
 */
public class ContentDraft {

    private String content;
    private final boolean hint;

    public ContentDraft(String content, boolean hint) {
        this.content = content;
        this.hint = hint;
    }

    public boolean hasContent() {
        return content != null && content.length() > 0;
    }

    public boolean isHint() {
        return hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
