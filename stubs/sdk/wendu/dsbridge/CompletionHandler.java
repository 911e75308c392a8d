// Stand-in for wendu.dsbridge.CompletionHandler (DSBridge): the native side hands a result
// back to the page through complete.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
