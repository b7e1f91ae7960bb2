/*
 * Shared base for the guided steps hosted by AboutActivity. onCreate copies a title and an Offer
 * list out of the fragment arguments before the superclass runs, and onProvideTheme applies the
 * leanback wizard theme.
 */
package android.matchclub.ru.matchtv.ui.about;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpGuidedStepSupportFragment;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class BaseStepFragment extends MvpGuidedStepSupportFragment  {
    
    String title;
    String description = "";
    ArrayList<Offer> offers;

    /**
     * Throws IllegalStateException when the fragment is detached or hosted elsewhere, so callers
     * either get a typed AboutActivity or fail at once.
     */
    AboutActivity getWizardActivity() {
        if (!(getActivity() instanceof AboutActivity)) {
            throw new IllegalStateException(AboutActivity.class.getName() + " expected.");
        }
        return (AboutActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be non-null or this throws. A missing title becomes an empty string,
        // while missing offers leave the list null.
        title = getArguments().getString("title", "");
        offers = getArguments().getParcelableArrayList("offers");
        // The fields are set before super.onCreate, so they are already filled when the superclass
        // setup calls the subclass hooks.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_Example_LeanbackWizard;
    }
}
