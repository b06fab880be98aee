/* Stand-in for the download library (outside service), under its short name: why a download failed. */
package w5;

public class a_2 {
    private final String reason;

    public a_2(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
