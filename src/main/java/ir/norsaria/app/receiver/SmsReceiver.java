/*
 * Receives incoming SMS broadcasts and passes the body of each message part to a single static
 * SmsListener. With no listener set, the broadcast is ignored without reading its extras.
 */
package ir.norsaria.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener listener;

    public interface SmsListener {
        void onSmsReceived(String body);
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public static void setListener(SmsListener l) {
        listener = l;
    }

    public void onReceive(Context context, Intent intent) {

        // Get the data part of the intent.
        final Bundle bundle = intent.getExtras();

        if (listener != null) {
            Object[] pdusObj = (Object[]) bundle.get("pdus");

            // A long message arrives as several PDUs, so the listener is called once per part, in
            // PDU order, rather than once for the whole text.
            for (int i = 0; i < pdusObj.length; i++) {
                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                currentMessage.getDisplayOriginatingAddress();

                String message = currentMessage.getMessageBody();
                listener.onSmsReceived(message);
            }
        }
    }
}
