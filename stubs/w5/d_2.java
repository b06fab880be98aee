/* Stand-in for the download library (outside service), under its short name: progress of a download. */
package w5;

import com.downloader.Progress;

public interface d_2 {
    void onProgress(Progress progress);
}
