package ir.norsaria.app.profile.data;

import ir.norsaria.app.data.manager.DataManager;

/**
 * Profile-screen data contract. The screen only shows the stored login response, which
 * DataManager already gives.
 */
public interface ProfileRepository extends DataManager {
}
