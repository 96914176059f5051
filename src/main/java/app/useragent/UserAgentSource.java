/*
 * Source of a user agent description string.
 */
package app.useragent;

public interface UserAgentSource {

  String describe();
}
