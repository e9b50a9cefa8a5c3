/*
 * Holds fixed app values behind a single INSTANCE whose getters return the font asset path, the
 * app name and a sentinel id.
 */
package ir.norsaria.app.util;

public final class AppConstants {
    public static final AppConstants INSTANCE = new AppConstants();


    private static String fontPath = "fonts/IRANSans-Light.ttf";

    private static final String databaseName = "test.db";


    private static final String questionsSeedPath = "seed/questions.json";
    private static final String optionsSeedPath = "seed/options.json";

    private static final String appName = "sampleapp";



    private static final int REQUEST_CODE_1 = 1001;
    private static final int REQUEST_CODE_2 = 1002;
    private static final int REQUEST_CODE_3 = 1003;
    private static final int REQUEST_CODE_4 = 1004;


    /**
     * This is the sentinel id that getInvalidId returns.
     */
    private static final long invalidId = -1;

    /**
     * Private, so INSTANCE stays the only object.
     */
    private AppConstants() {
    }

    public final String getFontPath() {
        return fontPath;
    }

    public final String getAppName() {
        return appName;
    }


    public final long getInvalidId() {
        return invalidId;
    }

}
