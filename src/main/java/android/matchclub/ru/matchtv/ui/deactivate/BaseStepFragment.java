/*
 * Base for the steps of the deactivation wizard: it reads a title and an offer list from the
 * fragment arguments before the parent onCreate runs. It also applies the wizard theme and gives
 * each step its host, checked to be a DeactivateActivity.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpGuidedStepSupportFragment;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class BaseStepFragment extends MvpGuidedStepSupportFragment {

    String title;
    String description = "";
    ArrayList<Offer> offers;

    /**
     * Throws rather than returning null or a host of another type, so callers can use the result
     * without their own check.
     */
    DeactivateActivity getWizardActivity() {
        if (!(getActivity() instanceof DeactivateActivity)) {
            throw new IllegalStateException(DeactivateActivity.class.getName() + " expected.");
        }
        return (DeactivateActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        title = getArguments().getString("title", "");
        offers = getArguments().getParcelableArrayList("offers");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_Example_LeanbackWizard;
    }
}
