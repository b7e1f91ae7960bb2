/*
 * Supplies a fragment whose whole view is a progress wheel inflated from R.layout.spinner, which
 * is given a fixed size and centred only when the container is a FrameLayout.
 */
package android.matchclub.ru.matchtv.ui.spinnerFragment;

import android.matchclub.ru.matchtv.R;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

public class SpinnerFragment extends Fragment {
    private static final String TAG = "SpinnerFragment";
    private static final int SPINNER_WIDTH=100;
    private static final int SPINNER_HEIGHT=100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root attaches nothing and applies no parent layout params from the
        // XML, which is why params are set by hand below.
        ProgressWheel pw = (ProgressWheel) inflater.inflate(R.layout.spinner, null);
        if (container instanceof FrameLayout) {
            // center a fixed-size spinner inside the frame
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SPINNER_WIDTH,
                    SPINNER_HEIGHT, Gravity.CENTER);
            pw.setLayoutParams(layoutParams);
        }
        return pw;
    }

}
