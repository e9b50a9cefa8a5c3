/*
 * Contract for login-state storage: a logged-in flag, the saved login response, and a logout that
 * resets them.
 */
package ir.norsaria.app.data.manager;

import ir.norsaria.app.auth.NotificationResponse;

public interface DataManager {
    void setLoggedIn(boolean loggedIn);

    void saveLoginResponse(NotificationResponse loginResponse);

    boolean isLoggedIn();

    void logout();

    NotificationResponse getLoginResponse();
}
