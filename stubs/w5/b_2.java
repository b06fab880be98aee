/* Stand-in for the download library (outside service), under its short name: the end of a download. */
package w5;

public interface b_2 {
    void onDownloadComplete();

    void onError(a_2 error);
}
