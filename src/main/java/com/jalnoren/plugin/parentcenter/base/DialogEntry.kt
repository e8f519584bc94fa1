/*
 * Pairs a dialog with its dismiss listener; both may be null, and data-class equality compares
 * both.
 */
package com.jalnoren.plugin.parentcenter.base

import android.app.Dialog
import android.content.DialogInterface

data class DialogEntry(val dialog: Dialog?, val listener: DialogInterface.OnDismissListener?)
