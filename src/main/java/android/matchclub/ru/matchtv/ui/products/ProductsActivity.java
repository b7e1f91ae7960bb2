/*
 * Hosts the product list screen. On create it sets the layout and puts a new ProductsFragment into
 * the container view, and start opens the screen from any activity with an explicit intent.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;

public class ProductsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptoins);

        ProductsFragment fragment = ProductsFragment.getInstance();
        // Allowing state loss lets the replace go through after state was saved, at the risk of
        // the transaction being dropped on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public static void start(Activity context)
    {
        Intent intent = new Intent(context, ProductsActivity.class);
        context.startActivity(intent);
    }

}
