package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageQueueHandler extends Handler {
    public final TaskQueue queue;

    public MessageQueueHandler(TaskQueue taskQueue, Looper looper) {
        super(looper);
        this.queue = taskQueue;
    }

    @Override
    public void handleMessage(Message message) {
        PendingEntry[] tasks;
        if (message.what != 1) {
            super.handleMessage(message);
            return;
        }
        TaskQueue queue = this.queue;
        int size;
        do {
            synchronized (queue.lock) {
                size = queue.pending.size();
                if (size <= 0) return;
                tasks = new PendingEntry[size];
                queue.pending.toArray(tasks);
                queue.pending.clear();
            }
        } while (size <= 0);
        PendingEntry task = tasks[0];
        throw null;
    }
}
