/*
 * Moxy view state for ProductView that the presenter calls instead of a real view. Each method
 * wraps the call in a ViewCommand and registers it with mViewCommands. It forwards the call to
 * every attached view and then marks the command as applied. The three commands use SkipStrategy,
 * so none is kept to replay on a view that attaches later.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class ProductView$$State extends MvpViewState<ProductView> implements ProductView {

	@Override
	public void onNetworkError() {
		OnNetworkErrorCommand onNetworkErrorCommand
				= new OnNetworkErrorCommand();
		// beforeApply lets the command's strategy record it; with SkipStrategy nothing is stored.
		mViewCommands.beforeApply(onNetworkErrorCommand);

		// With no attached view the method returns early and afterApply is never called, so the
		// command is simply lost.
		if (mViews == null || mViews.isEmpty()) return;

		for(ProductView view : mViews) {
			view.onNetworkError();
		}

		// afterApply runs only after every attached view has received the call.
		mViewCommands.afterApply(onNetworkErrorCommand);
	}

	@Override
	public void onCancel() {
		OnCancelCommand onCancelCommand
				= new OnCancelCommand();
		mViewCommands.beforeApply(onCancelCommand);

		if (mViews == null || mViews.isEmpty()) return;

		for(ProductView view : mViews) {
			view.onCancel();
		}

		mViewCommands.afterApply(onCancelCommand);
	}

	@Override
	public void onCancelError(ErrorItem error) {
		OnCancelErrorCommand onCancelErrorCommand
				= new OnCancelErrorCommand(error);
		mViewCommands.beforeApply(onCancelErrorCommand);

		if (mViews == null || mViews.isEmpty()) return;

		for(ProductView view : mViews) {
			view.onCancelError(error);
		}

		mViewCommands.afterApply(onCancelErrorCommand);
	}

	public class OnNetworkErrorCommand extends ViewCommand<ProductView> {
		OnNetworkErrorCommand() {
			super("onNetworkError", SkipStrategy.class);
		}

		@Override
		public void apply(ProductView mvpView) {
			mvpView.onNetworkError();
		}
	}

	public class OnCancelCommand extends ViewCommand<ProductView> {
		OnCancelCommand() {
			super("onCancel", SkipStrategy.class);
		}

		@Override
		public void apply(ProductView mvpView) {
			mvpView.onCancel();
		}
	}

	public class OnCancelErrorCommand extends ViewCommand<ProductView> {
		/**
		 * Holds the error so the command can pass it to a view in apply.
		 */
		public final ErrorItem error;

		OnCancelErrorCommand(ErrorItem error) {
			super("onCancelError", SkipStrategy.class);
			this.error = error;
		}

		@Override
		public void apply(ProductView mvpView) {
			mvpView.onCancelError(error);
		}
	}
}
