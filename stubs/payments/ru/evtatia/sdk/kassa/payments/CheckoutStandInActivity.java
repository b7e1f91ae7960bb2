// Stand-in for the payment SDK's card screens (tokenization and confirmation): no card form, no
// payment. It finishes at once with RESULT_CANCELED, unless a test's own call to answerNext gave
// the answer of the next screen (a token for tokenization, or a bare RESULT_OK for confirmation).
package ru.evtatia.sdk.kassa.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CheckoutStandInActivity extends Activity {
    private static String nextToken;

    /** For tests only: the next card screen answers RESULT_OK (with this token, if not null). */
    public static void answerNext(String token) {
        nextToken = token == null ? "" : token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = nextToken;
        nextToken = null;
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().putExtra(Checkout.EXTRA_METHOD, getIntent().getStringExtra(Checkout.EXTRA_METHOD));
            if (!token.isEmpty()) {
                data.putExtra(Checkout.EXTRA_TOKEN, token);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
