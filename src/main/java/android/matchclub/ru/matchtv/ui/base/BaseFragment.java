/*
 * Base fragment that hides the soft keyboard on request and calls onReload whenever a "reload"
 * broadcast arrives while it is resumed. The receiver is registered in onResume and unregistered
 * in onPause, so those two calls must stay paired.
 */
package android.matchclub.ru.matchtv.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.matchclub.ru.matchtv.moxy.MvpFragment;

public class BaseFragment extends MvpFragment implements BackButtonListener {





    public void hideKeyboard(View view) {
        // Does nothing when the fragment is detached from an activity or is given no view.
        if(getActivity() == null|| view == null)
            return;
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token selects the window whose keyboard is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // From Android 13 the receiver must declare its export state; not exported keeps the
        // app's own reload broadcast in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(reloadReceiver, new IntentFilter("reload"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(reloadReceiver, new IntentFilter("reload"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        getActivity().unregisterReceiver(reloadReceiver);
    }




    /**
     * Hook for subclasses; it runs on the main thread when the reload broadcast arrives.
     */
    public void onReload(){

    }

    @Override
    public boolean onBackPressed() {
        // No back handling by default.
        return false;
    }

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {

        private static final String TAG = "reloadReceiver";


        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "broadcast = " + intent.getAction());
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals("reload")){
                   onReload();
                }


            }
        }
    };


}
