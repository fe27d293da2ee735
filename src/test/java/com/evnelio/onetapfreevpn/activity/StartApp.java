/*
 * Brings the app to its home screen and prints each country in the spinner list and which timer
 * view shows. It then draws the window to a PNG before and after opening the drawer.
 */
package com.evnelio.onetapfreevpn.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.model.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on its host here (mvn test -Dtest=StartApp): the home screen after the list
 * has loaded from the list service stand-in, printed and drawn to target/home.png and
 * target/drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = Launch.home();
        for (Server s : HomeActivity.spCountry) {
            System.out.println("country: " + s.getCountryShort() + " " + s.getCountryLong());
        }
        // Anything other than VISIBLE, whether INVISIBLE or GONE, is reported as tv_timer2.
        System.out.println("timer showing: " + (home.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE ? "tv_timer" : "tv_timer2"));
        screenshot(home, "target/home.png");
        Launch.openDrawer(home);
        screenshot(home, "target/drawer.png");
    }

    /**
     * Draws the decor view into a bitmap of its laid-out size, so a view with zero width or height
     * makes createBitmap throw. FileOutputStream also needs the target directory to exist already.
     */
    private static void screenshot(HomeActivity home, String file) throws Exception {
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
