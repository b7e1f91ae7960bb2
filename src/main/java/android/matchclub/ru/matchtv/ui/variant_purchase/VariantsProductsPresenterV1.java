/*
 * Moxy presenter that takes its dependencies from the app component in its constructor. On the
 * first view attach it subscribes to the purchase-flow result stream, logging each result and
 * printing any error. The subscription goes into the base presenter's composite disposable, so its
 * lifetime follows that container.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.util.Log;

import javax.inject.Inject;

public class VariantsProductsPresenterV1 extends BasePresenter<VariantsProductsView> {

	private static final String TAG = "VariantsProductsPresenterV1";

	@Inject
	PurchaseFlowInteractor purchaseFlowInteractor;

	@Inject
	protected Context mContext;

	public VariantsProductsPresenterV1() {
		// Injection has to finish before onFirstViewAttach runs, because that method dereferences
		// purchaseFlowInteractor.
		App.getAppComponent().inject(this);
	}


	@Override
	protected void onFirstViewAttach() {
		Log.d(TAG, "onFirstViewAttach()");
		super.onFirstViewAttach();

		subscribeToPurchaseFlowResult();
	}




	/*
		Subscribes to Purchase Flow Result events
	 */
	private void subscribeToPurchaseFlowResult() {
		getCompositeDisposable().add(purchaseFlowInteractor.purchaseFlowResultObservable
				.subscribe(result -> Log.d(TAG, "subscribeToPurchaseFlowResult " + result), Throwable::printStackTrace));
	}


}
