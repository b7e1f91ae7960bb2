/*
 * Moxy view state with nothing to record, since VariantsProductsView declares no methods.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class VariantsProductsView$$State extends MvpViewState<VariantsProductsView> implements VariantsProductsView {

}
