/*
 * Shows a payment gateway page in a JavaScript-enabled WebView by POSTing the PreparedPayment
 * payload as form fields to the payment URL. The payment comes from AndroidLauncher.openPayments
 * inside a nested bundle and is kept in pp for the WebViewClient. When a page load starts at the
 * payload's ok or fail URL, the localized payments.backtoapp.toast message appears centered five
 * seconds later; other pages are only logged.
 */
package com.zendelia.ruletgaja.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.json.PreparedPayment;

import org.apache.http.util.EncodingUtils;

public class PaymentActivity  extends Activity {

    private final String TAG = "RuletGaja";
    private static final String UTF_8 = "UTF-8";

    private PreparedPayment pp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_payment );
        WebView webView = findViewById( R.id.webView );
        webView.getSettings().setJavaScriptEnabled(true);

        Bundle extras = getIntent().getBundleExtra("PREPARED_PAYMENT_BUNDLE");
        // Uses the keys AndroidLauncher.openPayments writes; if the bundle extra is missing,
        // extras is null and this throws.
        pp = (PreparedPayment) extras.get("PREPARED_PAYMENT");
        Gdx.app.log(TAG, "Got pp: " + pp);

        webView.setWebViewClient(new PaymentWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NEVER_ALLOW stops an https page from loading http subresources; the setting exists
            // only from Lollipop.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String params = buildParams(pp);
        // postUrl sends the bytes as a form-encoded POST body, so the page opens with the payload
        // already submitted.
        webView.postUrl(pp.getUrl(), EncodingUtils.getBytes(params, UTF_8));
    }

    private String buildParams(PreparedPayment pp) {
        // Joins the fields in a fixed order as name=value pairs, with the values not encoded. For
        // example, amount 10.00 and clientid 42 start the body as amount=10.00&clientid=42. The
        // encoding field is fixed to utf-8 to match the UTF-8 bytes that are sent.
        return "amount=" + pp.getPayload().getAmount() +
                "&clientid=" + pp.getPayload().getClientid() +
                "&currency=" + pp.getPayload().getCurrency() +
                "&encoding=" + "utf-8" +
                "&failurl=" + pp.getPayload().getFailurl() +
                "&hash=" + pp.getPayload().getHash() +
                "&hashAlgorithm=" + pp.getPayload().getHashAlgorithm() +
                "&lang=" + pp.getPayload().getLang() +
                "&oid=" + pp.getPayload().getOid() +
                "&okurl=" + pp.getPayload().getOkurl() +
                "&rnd=" + pp.getPayload().getRnd() +
                "&storetype=" + pp.getPayload().getStoretype() +
                "&trantype=" + pp.getPayload().getTrantype() +
                "&username=" + pp.getPayload().getUsername() +
                "&token=" + pp.getPayload().getToken();
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            Gdx.app.log(TAG, "url intercepted: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Gdx.app.log(TAG, "url finished: " + url);
            if(pp.getUrl().equalsIgnoreCase(url)){
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Gdx.app.log(TAG, "url started: " + url);
            // equalsIgnoreCase needs the whole URL to match. The Handler posts to this UI thread,
            // so the toast appears there 5000 ms later whether or not more pages load.
            if(pp.getPayload().getOkurl().equalsIgnoreCase(url)
                    || pp.getPayload().getFailurl().equalsIgnoreCase(url)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), MultilanguageSupport.getInstance().getValue("payments.backtoapp.toast"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }, 5000);
            }
        }
    }

}
