/* Stand-in for DSBridge's OnReturnValue (library not served): receives what a JavaScript handler returned, as JSON text (the type parameter is
 * the callers' declared type; the value always arrives as text). */
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(String retValue);
}
