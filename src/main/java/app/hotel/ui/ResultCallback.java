/*
 * Receives a task's result; MultipartPostTask passes its response text, or null.
 */
package app.hotel.ui;

public interface ResultCallback<T> {
    void onResult(T result);
}
