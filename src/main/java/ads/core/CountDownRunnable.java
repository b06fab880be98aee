package ads.core;

import java.util.concurrent.CountDownLatch;

public final class CountDownRunnable implements Runnable {
    public final CountDownLatch latch;

    public CountDownRunnable(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.latch.countDown();
    }
}
