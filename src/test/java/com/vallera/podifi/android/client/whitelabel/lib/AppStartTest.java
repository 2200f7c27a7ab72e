package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;

/**
 * The app's start, as Android runs it: the Application, the launcher (SplashScreenActivity), then
 * the main activity that it starts, against the stand-ins of stubs/. Prints what the main screen
 * shows and writes it to target/start-screen.png. Run alone with: mvn -B test -Dtest=AppStartTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsAtTheMainScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        final Activity main = startMain(app);
        final View screen = main.getWindow().getDecorView();
        final List<String> texts = new ArrayList<>();
        await(() -> !texts(screen, texts).isEmpty());
        await(() -> false == app.getAemManager().getThemeMap().isEmpty());
        texts.clear();
        texts(screen, texts);
        System.out.println("Main screen shows: " + texts);
        assertFalse("the main screen shows nothing", texts.isEmpty());

        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        final File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
