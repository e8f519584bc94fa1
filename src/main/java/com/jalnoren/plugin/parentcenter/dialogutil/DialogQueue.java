/*
 * Shows queued dialogs one at a time. enqueue appends a dialog and, when none is current, shows
 * the head of the queue and installs its own dismiss listener on that dialog. On dismissal,
 * onCurrentDismissed runs the caller's listener, clears current, and calls enqueue with no dialog
 * to move to the next one. When there is nothing left to show, the one-shot DismissCallback fires
 * and is cleared. All state is static and is reached through the single instance.
 */
package com.jalnoren.plugin.parentcenter.dialogutil;

import android.app.Dialog;
import android.content.DialogInterface;

import com.jalnoren.plugin.parentcenter.base.BaseDialog2;
import com.jalnoren.plugin.parentcenter.base.DialogEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import kotlin.Unit;

/**
 * 弹窗队列
 */
public final class DialogQueue {
    public static final DialogQueue instance = new DialogQueue();
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DismissCallback callback;
    /**
     * FIFO of dialogs waiting to be shown: appended at the tail by offer, taken from the head by
     * poll.
     */
    private static final LinkedList<DialogEntry> pending = new LinkedList<>();
    /**
     * Entry whose dialog is on screen; while it is null, the next enqueue call shows the head of
     * pending.
     */
    private static DialogEntry current;

    private DialogQueue() {
    }

    public interface DismissCallback {
        void onComplete();
    }

    public final void setCallback(DismissCallback dismissCallback) {
        callback = dismissCallback;
    }

    public final DismissCallback getCallback() {
        return callback;
    }

    public final void dismissCurrent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogEntry dialogEntry = current;
        if (dialogEntry != null) {
            Dialog dialog = dialogEntry.getDialog();
            if (dialog != null) {
                // BaseDialog2 gets its beforeDismiss hook first; dismissing then triggers
                // onCurrentDismissed through the installed listener, which advances the queue.
                if (dialog instanceof BaseDialog2) {
                    ((BaseDialog2) dialog).beforeDismiss();
                }
                dialog.dismiss();
            }
        }
    }

    public static void enqueueDefault(DialogQueue dialogQueue, Dialog dialog, DialogInterface.OnDismissListener onDismissListener, int i, Object obj) {
        // When bit value 2 is set in the mask, the listener is replaced by null before enqueueing.
        if ((i & 2) != 0) {
            onDismissListener = null;
        }
        dialogQueue.enqueue(dialog, onDismissListener);
    }

    public final void enqueue(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        if (!PatchProxy.proxy(new Object[]{dialog, onDismissListener}, this, changeQuickRedirect, false, "do(Dialog,DialogInterface$OnDismissListener)", new Class[]{Dialog.class, DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            // A null dialog adds nothing but still lets the queue advance below;
            // onCurrentDismissed relies on this.
            if (dialog != null) {
                pending.offer(new DialogEntry(dialog, onDismissListener));
            }
            if (current == null) {
                current = pending.poll();
                DialogEntry dialogEntry = current;
                Unit unit = null;
                Dialog shownDialog;
                if (!(dialogEntry == null || (shownDialog = dialogEntry.getDialog()) == null)) {
                    // A dialog that is already showing is adopted as current without calling show
                    // again.
                    if (!shownDialog.isShowing()) {
                        shownDialog.show();
                    }
                    // This replaces any dismiss listener set on the dialog itself; the caller's
                    // listener is kept in the DialogEntry and run from onCurrentDismissed.
                    shownDialog.setOnDismissListener((current) -> onCurrentDismissed((current)));
                    unit = Unit.INSTANCE;
                }
                // Nothing could be shown, so fire the completion callback once and clear it.
                // Example: enqueue A then B shows A; dismissing A runs A's listener and shows B;
                // dismissing B finds pending empty and fires the callback.
                if (unit == null) {
                    DismissCallback callback2 = getCallback();
                    if (callback2 != null) {
                        callback2.onComplete();
                        setCallback(null);
                    }
                }
            }
        }
    }

    private static final void onCurrentDismissed(DialogInterface dialogInterface) {
        DialogInterface.OnDismissListener listener;
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, null, changeQuickRedirect, true, "do(DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            DialogEntry dialogEntry = current;
            // Dismissals of a dialog other than the current one are ignored; with no current entry
            // the queue still advances.
            if (dialogEntry != null && dialogEntry.getDialog() != dialogInterface) {
                return;
            }
            if (!(dialogEntry == null || (listener = dialogEntry.getListener()) == null)) {
                listener.onDismiss(dialogInterface);
            }
            current = null;
            enqueueDefault(instance, (Dialog) null, (DialogInterface.OnDismissListener) null, 2, (Object) null);
        }
    }

    /**
     * Forgets the current entry without dismissing it; the next enqueue call then shows the next
     * pending dialog even if the old one is still on screen.
     */
    public final void resetCurrent() {
        current = null;
    }
}
