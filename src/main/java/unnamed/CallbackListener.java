/*
 * Single-method callback that receives a response as a string.
 */
package unnamed;

public interface CallbackListener {
    void callback(String response);
}
