/*
 * Single-method callback that receives one value of type T.
 */
package app.hotel.ui;

public interface Callback<T> {
	public void accept(T t);
}
