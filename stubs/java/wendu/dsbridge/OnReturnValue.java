/* Stand-in for DSBridge's OnReturnValue (library not served): receives what a JavaScript handler returned, as JSON text. */
package wendu.dsbridge;

public interface OnReturnValue {
    void onValue(String retValue);
}
