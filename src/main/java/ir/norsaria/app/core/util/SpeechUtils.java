/*
 * A static helper with no instances that builds a speech recognition intent. The caller starts it
 * for a result and reads the recognised texts itself.
 */
package ir.norsaria.app.core.util;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

public final class SpeechUtils {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private SpeechUtils() {
    }

    /**
     * The intent for free-form Persian speech recognition; the recognised texts come back in
     * RecognizerIntent.EXTRA_RESULTS. Starting it throws ActivityNotFoundException when no
     * recognizer is installed.
     */
    public static Intent createSpeechIntent(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language tag is fixed, so the device language is never consulted.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        return intent;
    }
}
