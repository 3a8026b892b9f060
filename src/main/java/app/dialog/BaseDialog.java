/*
 * Dialog that takes part in a DialogTaskChain. run stores the chain, and on dismiss the dialog
 * calls chain.runNext unless a subclass has set cancelFlag, which stops the chain at this dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog implements DialogTask {
    public boolean cancelFlag = false;

    public DialogTaskChain chain;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dismiss listener is installed in onCreate, so it is in place once the dialog has
        // been shown.
        setOnDismissListener(this::onDismissed);
    }

    // Moves on to the next dialog in the chain unless the flag was set
    private void onDismissed(DialogInterface dialogInterface) {
        // chain is dereferenced here, so run must have been called before any dismiss with the
        // flag clear.
        if (!cancelFlag) {
            chain.runNext();
        }
    }

    @Override
    public void run(DialogTaskChain chain) {
        this.chain = chain;
    }

    public DialogTaskChain getChain() {
        return chain;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
