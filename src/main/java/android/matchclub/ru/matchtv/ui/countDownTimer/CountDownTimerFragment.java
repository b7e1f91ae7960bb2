package android.matchclub.ru.matchtv.ui.countDownTimer;

import androidx.fragment.app.Fragment;

/**
 * Fragment that DeactivateStepFragment creates with itself; nothing adds it to a screen.
 */
public class CountDownTimerFragment extends Fragment {
}
