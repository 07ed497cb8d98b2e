package ser.dhanu.secnagarnikaypccp.utility;

/**
 * A spinner item: the text is what the spinner shows, the value is what the screen keeps.
 */
public class textValueString {

    private String text;
    private String value;

    public textValueString(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
