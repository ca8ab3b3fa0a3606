/*
 * Callback that receives the download task's result string.
 */
package in.lorvevex.mls.Utility;

public interface downloadedDataFromServer {
    void onDownloadedData(String resStr);
}
