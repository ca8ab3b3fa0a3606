/*
 * Drives the real MainActivity against a SqlServerStandIn started from stubs/mlsdata.sql on the
 * port it reports, and hands that address to the app through the mls.sqlserver system property.
 * Between steps the test runs the main looper through Fixtures.waitFor, because the download
 * finishes later rather than at once. Each captured step goes through save, which draws the
 * activity's window and then any dialog that is showing into one bitmap.
 */
package in.lorvevex.mls;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import in.lorvevex.mls.View.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import sqlserver.SqlServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user opens it (README: mvn test -Dtest=Launch), with the SQL Server stand-in
 * running and seeded: the first screen with its login dialog, then the main screen after agent1 has
 * logged in, downloaded and listed the areas of REGISTER A. Each is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * A dialog lives in its own window, so drawing the activity's decor view alone would leave it
     * out. The dialog is measured at nine tenths of the screen width and centred. At 360dp by
     * 640dp xhdpi the screen is 720 by 1280 pixels, so the dialog is 648 wide and shifted 36 to
     * the right.
     */
    private static void save(Activity activity, AlertDialog dialog, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = screen.getWidth(), height = screen.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.translate(width / 20f, (height - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use. Its result is ignored, so a folder that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        SqlServerStandIn server = SqlServerStandIn.start(0, "stubs/mlsdata.sql");
        // Set before MainActivity is built, so anything that reads the property at startup already
        // sees the server's port.
        System.setProperty("mls.sqlserver", "127.0.0.1:" + server.getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
            save(activity, login, "1-login");
            ((EditText) login.findViewById(R.id.txtUserID)).setText("agent1");
            ((EditText) login.findViewById(R.id.txtPwd)).setText("pass1");
            login.findViewById(R.id.btnUDSave).performClick();
            // The download is over when the latest dialog says "Downloading complete.".
            // String.valueOf turns a null message into "null" instead of throwing while the test
            // waits.
            Fixtures.waitFor(() -> "Downloading complete.".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            save(activity, ShadowAlertDialog.getLatestAlertDialog(), "2-downloaded");
            activity.findViewById(R.id.btnGo).performClick();
            // Go has finished once the latest dialog is no longer showing, so the areas screen is
            // saved without a dialog.
            Fixtures.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
            save(activity, null, "3-areas");
        } finally {
            // Stopped in finally so the server shuts down even when a wait times out or an
            // assertion fails.
            server.stop();
        }
    }
}
