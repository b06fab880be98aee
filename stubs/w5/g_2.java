/* Stand-in for the download library (outside service), under its short name: its settings. */
package w5;

public class g_2 {
    private final boolean databaseEnabled;

    private g_2(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    /** A builder of the settings. */
    public static Builder f() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;

        /** Whether unfinished downloads are kept in a database to resume them later. */
        public Builder b(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        public g_2 a() {
            return new g_2(databaseEnabled);
        }
    }
}
