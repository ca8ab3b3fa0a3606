/*
 * Callback that receives the upload task's message when it finishes.
 */
package in.lorvevex.mls.Utility;

public interface uploadedDataToServer {
    void onUploadedData(String result);
}
