package com.lanvalio.TestTabs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.lanvalio.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchShots {
    void shot(Activity a, String name) throws Exception {
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/scratch/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test public void shots() throws Exception {
        OnBoardingActivity a = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shot(a, "1intro");
        a.findViewById(R.id.buttonNext).performClick(); shot(a, "2perm");
        a.findViewById(R.id.whyRL).performClick(); shot(a, "3why");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE","android.permission.READ_CONTACTS","android.permission.READ_SMS","android.permission.RECEIVE_SMS");
        a.findViewById(R.id.buttonNextTwo).performClick(); 
        a.onRequestPermissionsResult(1, new String[0], new int[0]); shot(a, "4default");
        a.findViewById(R.id.skipLayout).performClick(); shot(a, "5picker");
    }
}
