/*
 * Loads the HTML string from the Print extra into a WebView. When the page has finished loading,
 * it starts the system print flow with a print adapter made from that WebView and default print
 * attributes.
 */
package in.lorvevex.mls.View;

import android.app.Activity;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.lorvevex.mls.R;

/**
 * Shows the report given in the "Print" extra and hands it to Android's print service once it has
 * loaded.
 */
public class PrintReport extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printreport);
        WebView wvPrint = findViewById(R.id.wvPrint);
        wvPrint.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                printManager.print("MLS Receipts and Payments", view.createPrintDocumentAdapter("MLS"),
                        new PrintAttributes.Builder().build());
            }
        });
        wvPrint.loadDataWithBaseURL(null, getIntent().getStringExtra("Print"), "text/html", "UTF-8", null);
    }
}
