/*
 * Single-method callback that receives one string result through onResult.
 */
package app.ads;

public interface ResultCallback {
    void onResult(String value);
}
