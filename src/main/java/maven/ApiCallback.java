/*
 * Callback that receives a reply's status code and its data fields.
 */
package maven;

public interface ApiCallback {
    void onResponse(int success, String[] data);
}
