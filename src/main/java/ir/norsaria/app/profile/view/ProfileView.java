/*
 * View contract for the profile screen: progress handling plus showing a login response.
 */
package ir.norsaria.app.profile.view;

import ir.norsaria.app.ui.base.ProgressView;
import ir.norsaria.app.auth.NotificationResponse;

public interface ProfileView extends ProgressView {
    void showProfile(NotificationResponse loginResponse);
}
