/*
 * Holds the app's exit confirmation dialog, shown over a given activity.
 */
package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ESoftConstants {

    /**
     * Asks for confirmation and, on Yes, closes every activity of the app's task.
     */
    public static void showAlertDialog(final Activity activity) {
        // Not cancelable, so the dialog closes only through Yes or No; No has no listener and only
        // dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit Layer Mask ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity and those below it in its task that share its
                        // affinity.
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
