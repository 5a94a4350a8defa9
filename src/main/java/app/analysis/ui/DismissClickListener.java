/*
 * Shared, stateless dialog button listener that dismisses whichever dialog was clicked and ignores
 * the button index.
 */
package app.analysis.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener INSTANCE = new DismissClickListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int zeroConstant)
    {
        dialogInterface.dismiss();
    }
}
