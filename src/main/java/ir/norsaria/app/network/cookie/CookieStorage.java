/*
 * Contract for a store that saves response cookies, returns them as one header string, and keeps a
 * session object with its user id.
 */
package ir.norsaria.app.network.cookie;

import ir.norsaria.app.auth.NotificationResponse;

import java.util.HashSet;

/**
 * A contract for cookie storage.
 */
public interface CookieStorage {

  void setPersistent(boolean val);

  void saveCookies(HashSet<String> cookies);


  String getCookieString();
  NotificationResponse getSession();
  void setCookieSession(NotificationResponse session);
  Long getUserId();
  boolean isValid();
}
