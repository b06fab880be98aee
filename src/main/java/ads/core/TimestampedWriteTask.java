package ads.core;

import java.util.Calendar;

public final class TimestampedWriteTask extends Task3 {
    public final AdStorage store;
    public final String key;
    public final String value;

    public TimestampedWriteTask(AdStorage storage, String key, String value) {
        this.store = storage;
        this.key = key;
        this.value = value;
    }

    @Override
    public void execute() {
        String key = this.key;
        store.putValue(key, value);
        store.putValue(StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), key), Long.toString(Calendar.getInstance().getTimeInMillis()));
    }
}
