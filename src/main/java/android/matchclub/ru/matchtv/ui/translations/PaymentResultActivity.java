/*
 * Shows the result of a payment and reports the user's choice back to the launcher. The int extra
 * under TYPE picks the screen: 0 shows the success view with an image loaded from the URL extra
 * and focuses Play, and 1 shows the error view with a support message and focuses Retry. Each
 * button sets a result code and finishes: Play sends RESULT_FIRST_USER, Exit sends 2 and Retry
 * sends 1. Cancel sets no code, so the caller sees the default RESULT_CANCELED. Callers launch it
 * through start with an ActivityResultLauncher and read these codes in their result callback.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PaymentResultActivity extends Activity {

    public static final String TYPE = "type";
    public static final String URL = "url";

    private int type = 0;
    private String url = "";

    private Button btnPlay;
    private Button btnExit;
    private Button btnRetry;
    private Button btnCancel;
    private View view_ok;
    private View view_error;
    private TextView description1;
    private ImageView imageView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_payment_result);
        // A missing TYPE extra defaults to 0, so the success view is shown.
        this.type = getIntent().getIntExtra(TYPE, 0);
        // This becomes null if the extra is absent. TextUtils.isEmpty treats null and "" alike, so
        // both take the fallback image path.
        this.url = getIntent().getStringExtra(URL);

        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        view_ok = (View) findViewById(R.id.view_ok);
        view_error = (View) findViewById(R.id.view_error);
        description1 = (TextView) findViewById(R.id.description1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        initControls();
    }

    private void initControls() {
        // Any type other than 0 or 1 leaves both views as the layout declares them and moves focus
        // to no button.
        switch (type) {
            case 0:
                view_ok.setVisibility(View.VISIBLE);
                view_error.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(url)) {
                    // Loads the URL with a 30%-size thumbnail first, caches both the original and
                    // the transformed image on disk, and shows back_img if loading fails.
                    Glide.with(imageView2.getContext())//using Glide Android Image Loading library
                            .load(url)
                            .thumbnail(.3f)
                            .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.drawable.back_img))
                            .into(imageView2);

                } else {
                    // With no URL, the bundled back_img drawable is loaded directly.
                    Glide.with(imageView2.getContext())//using Glide Android Image Loading library
                            .load(R.drawable.back_img).thumbnail(.3f)
                            .apply(new RequestOptions().error(R.drawable.back_img))
                            .into(imageView2);
                }

                btnPlay.requestFocus();
                break;
            case 1:
                view_ok.setVisibility(View.GONE);
                view_error.setVisibility(View.VISIBLE);

                // colour is formatted as ARGB hex, alpha digits are dropped
                Spanned txt = Html.fromHtml(String.format("Проблема с оплатой. Проверьте баланс или воспользуйтесь другой картой. Если проблема повторится, напишите на почту <font color=\"#%s\">support@service.example</font>",
                        String.format("%X", getResources().getColor(R.color.card_text_enable)).substring(2)));
                description1.setText(txt);
                btnRetry.requestFocus();
                break;
        }

        btnPlay.setOnClickListener((View v) -> {
            Bundle result = new Bundle();
            result.putString("result", "play");
            // RESULT_FIRST_USER is 1, and the empty Intent carries no extras.
            setResult(RESULT_FIRST_USER, new Intent());
            finish();
        });
        btnExit.setOnClickListener((View v) -> {
            // RESULT_CANCELED is 0, so Exit reports 2.
            setResult(RESULT_CANCELED + 2, new Intent());
            finish();
        });
        btnRetry.setOnClickListener((View v) -> {
            // Retry reports RESULT_CANCELED + 1, which is 1.
            setResult(RESULT_CANCELED + 1, new Intent());
            finish();
        });
        btnCancel.setOnClickListener((View v) -> {
            // No setResult here, so the caller receives the activity's default result,
            // RESULT_CANCELED.
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        // Back on the success screen reports the same code as Exit (2). On any other type no code
        // is set, so the default RESULT_CANCELED stands.
        if (type == 0) setResult(RESULT_CANCELED + 2, new Intent());
        finish();
        super.onBackPressed();
    }

    /**
     * The activity argument only serves as the Intent's context. The result goes to whatever
     * callback the launcher was registered with. SINGLE_TOP reuses an instance already at the top
     * of the task instead of stacking a second one.
     */
    public static void start(Activity activity, ActivityResultLauncher<Intent> launcher, int type, String url) {
        Intent intent = new Intent(activity, PaymentResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PaymentResultActivity.TYPE, type);
        intent.putExtra(PaymentResultActivity.URL, url);
        launcher.launch(intent);
    }


}
