/*
 * Starts the app as Android does and saves a PNG of each screen it shows. It asks the package
 * manager for the launch intent, builds that activity, waits for the activity it starts and builds
 * that as login. It then opens login's school dropdown and prints each adapter entry. Screens
 * render in native graphics mode at 360 by 640 dp and are saved under target/screens/; nothing is
 * asserted.
 */
package com.torrinia.ecloudschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README), not a test: starts the app as Android does, from the launcher
 * activity that the manifest names, against the stand-in in stubs/, and saves a PNG of each
 * screen that it shows under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash, "1-splash");
        Intent next = null;
        // Polls up to 100 times at 50 ms, about five seconds, for the splash's next screen; if
        // none appears, next stays null and open fails on it.
        for (int i = 0; next == null && i < 100; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        LoginActivity login = (LoginActivity) open(next);
        // Login fetches the school list when it is created, so waiting here fills the dropdown
        // before it is shown and saved.
        awaitServer();
        AutoCompleteTextView school = login.findViewById(R.id.txtSchool);
        school.showDropDown();
        save(login, "2-login");
        ListAdapter schools = school.getAdapter();
        for (int i = 0; i < schools.getCount(); i++) {
            System.out.println("School: " + schools.getItem(i));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Draws the screen's window and the popups over it, as they are placed. */
    private static void save(Activity screen, String name) throws Exception {
        // Idled first so pending layout and fragment work is done before the decor view is
        // measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        // Popups such as the open dropdown live in their own windows, not under the decor view.
        // Each one is drawn shifted to the x and y its window layout params give. Matching the
        // simple class name PopupDecorView picks out PopupWindow contents and leaves other added
        // views out.
        for (View popup : windows.getViews()) {
            if (popup.getClass().getSimpleName().equals("PopupDecorView")) {
                WindowManager.LayoutParams place = (WindowManager.LayoutParams) popup.getLayoutParams();
                canvas.save();
                canvas.translate(place.x, place.y);
                popup.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
