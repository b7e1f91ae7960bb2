/*
 * Sets a click listener that ignores the clicked view argument.
 */
package nskobfuscated.clicks

import android.view.View

fun View.click(action: () -> Unit) = setOnClickListener { action() }
