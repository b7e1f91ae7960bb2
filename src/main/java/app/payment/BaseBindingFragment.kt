/*
 * Bottom sheet base whose view model must be a CountdownViewModel subtype.
 */
package app.payment

import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VM : CountdownViewModel, B : ViewBinding> : BaseBottomSheetFragment<VM, B>()
