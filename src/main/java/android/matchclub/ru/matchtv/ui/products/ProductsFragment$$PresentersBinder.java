/*
 * Tells Moxy how to fill the fragment's presenter: there is one LOCAL field named mPresenter,
 * built by constructing a ProductsPresenter with a null tag. It is bound by direct assignment,
 * which needs the field to be visible in this package.
 */
package android.matchclub.ru.matchtv.ui.products;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProductsFragment$$PresentersBinder extends PresenterBinder<ProductsFragment> {
  @Override
  public List<PresenterField<ProductsFragment>> getPresenterFields() {
    // Capacity 1 matches the single presenter field.
    List<PresenterField<ProductsFragment>> list = new ArrayList<>(1);

    list.add(new mPresenterBinder());return list;
  }

  public class mPresenterBinder extends PresenterField<ProductsFragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, ProductsPresenter.class);
    }

    @Override
    public void bind(ProductsFragment target, MvpPresenter presenter) {
      target.mPresenter = (ProductsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ProductsFragment delegated) {
      return new ProductsPresenter();
    }
  }
}
