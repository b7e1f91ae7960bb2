package android.matchclub.ru.matchtv.ui.about;

import android.content.Context;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.utils.Constants;
import android.os.Bundle;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class AboutStepFragment extends BaseStepFragment {
    private static final String TAG = "PurchaseStepFragment";

    @Inject
    PreferenceHelper preferences;

    private static final int ACTION_ID_BUY_HD = 1;
    private static final int ACTION_ID_BUY_SD = 2;

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The year is read from the device calendar each time the guidance is built, and the
        // version name comes from Constants.getAppBuildVersionName with the host activity as
        // context.
        String description = "С вопросами обращайтесь на почту: support@company.example\n© ООО «Пример», "+ String.valueOf(Calendar.getInstance().get(Calendar.YEAR))+" "+Constants.getAppBuildVersionName(getActivity());

        return new GuidanceStylist.Guidance("Информация", description, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction buy;

        // The id is 0, not one of the ACTION_ID constants, and onGuidedActionClicked does not look
        // at the id.
        buy = new GuidedAction.Builder(getActivity())
                .id(0)
                .title("ЗАКРЫТЬ")
                .editable(false)
                .description("").build();
        actions.add(buy);

        // Resumes any postponed enter transition now that the action list is filled.
        startPostponedEnterTransition();
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // getActivity() is null once the fragment is detached, so finishing is guarded. Every
        // action closes the screen.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
