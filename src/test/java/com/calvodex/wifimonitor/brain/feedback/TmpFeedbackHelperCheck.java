package com.calvodex.wifimonitor.brain.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpFeedbackHelperCheck {

    private String send(MEFeedback a, String text) throws Exception {
        ((EditText) a.findViewById(R.id.feedback)).setText(text);
        ((EditText) a.findViewById(R.id.spinner_feedback_email)).setText("me@x.y");
        ShadowToast.reset();
        a.findViewById(R.id.button_send_feedback).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getTextOfLatestToast() != null) break;
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void all() throws Exception {
        MEFeedback a = Robolectric.buildActivity(MEFeedback.class).setup().get();
        assertEquals(4, ((GlobalContext) a.getApplication()).getCurrentMenuSelection());
        GridView g = a.findViewById(R.id.grid_other_apps);
        assertEquals(11, g.getAdapter().getCount());
        System.out.println("empty -> " + send(a, ""));
        System.setProperty("creator.server", "http://127.0.0.1:18766");
        System.out.println("up -> " + send(a, "hello & bye"));
        System.out.println("file: " + new String(Files.readAllBytes(Paths.get("/tmp/cs2/Wifi_Monitor_Plus_Feedback.txt"))));
        System.setProperty("creator.server", "http://127.0.0.1:18799");
        System.out.println("down -> " + send(a, "x"));
        a.findViewById(R.id.img_feedback_playstore).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("rate -> " + i.getData());
        // row clicks
        View row = g.getAdapter().getView(0, null, g);
        row.performClick();
        row.findViewById(R.id.button_app_get_now).performClick();
        System.out.println("learn -> " + shadowOf(a).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("getnow -> " + shadowOf(a).getNextStartedActivity());
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/fb/shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        // menu
        a.findViewById(R.id.button_img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
