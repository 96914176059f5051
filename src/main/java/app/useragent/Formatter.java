/*
 * Turns an input of type T into a string.
 */
package app.useragent;

public interface Formatter<T> {

  String format(T input);
}
