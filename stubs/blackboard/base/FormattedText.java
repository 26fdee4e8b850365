/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.base;

public class FormattedText {

    public enum Type { HTML, PLAIN_TEXT }

    private final String text;

    /**
     * This stub drops the type, while Learn's FormattedText keeps it.
     */
    public FormattedText(String text, Type type) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
