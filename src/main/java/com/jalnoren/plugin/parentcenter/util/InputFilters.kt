/*
 * Factories for EditText input filters that strip characters which are not allowed from typed or
 * pasted text.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.InputFilter

object InputFilters {
    /**
     * 密码只允许字母, 数字和半角符号
     */
    fun passwordCharFilter(): InputFilter {
        return InputFilter { source, start, end, _, _, _ ->
            val out = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                // '!'..'~' is printable ASCII without space, so spaces, Chinese characters and
                // emoji are dropped; e.g. pasting "ab 中c" keeps "abc".
                if (c in '!'..'~') {
                    out.append(c)
                }
            }
            // Returning null keeps the input as typed when nothing was removed.
            if (out.length == end - start) null else out
        }
    }

    fun spaceFilter(): InputFilter {
        return InputFilter { source, start, end, _, _, _ ->
            val text = source.subSequence(start, end).toString()
            // Every space is removed; null leaves text that has no spaces unchanged.
            if (text.contains(" ")) text.replace(" ", "") else null
        }
    }
}
