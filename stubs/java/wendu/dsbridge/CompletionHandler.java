/* Stand-in for DSBridge's CompletionHandler (library not served): an asynchronous native method's way to answer JavaScript. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
