/*
 * Runs the app interactively under Robolectric. main runs the single session test through JUnit.
 * The test launches PreSplashActivity, prints a state report, then reads one command per input
 * line, applies it through Host and reports again. A report lists the top activity, any new toast,
 * the texts of a showing dialog and the screen's texts. shot draws the visible window to a
 * numbered PNG. End of input or quit stops the host.
 */
package app.mox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.mox.activity.PreSplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (./run): the app under Robolectric from its launcher activity, driven by commands on
 * standard input: tap <id name or text>, type <id name> <text>, back, wait <ms>, shot, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
    /**
     * The toast last reported. It is compared by identity, so each toast prints once even though
     * later reports still see it as the latest.
     */
    private Toast lastToast;

    public static void main(String[] args) {
        // Running through JUnitCore gives the test its Robolectric runner; failure traces are
        // printed and the exit status is 1 if anything failed.
        Result result = JUnitCore.runClasses(StartSession.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Host host = new Host();
        host.launch(PreSplashActivity.class);
        report(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int shots = 0;
        String line;
        while ((line = in.readLine()) != null) {
            // The limit of three parts keeps the spaces in the text of type: "type name John
            // Smith" gives [type, name, John Smith].
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        // Takes the rest of the trimmed line after "tap ", so a target text with
                        // spaces survives; a bare "tap" makes substring throw, and the catch below
                        // prints that as an error.
                        host.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        ((EditText) host.find(words[1])).setText(words.length > 2 ? words[2] : "");
                        host.idle();
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        host.waitFor(Long.parseLong(words[1]));
                        break;
                    case "shot":
                        // Numbering starts at 1 and rises with each shot, so earlier PNGs in a
                        // session are not overwritten.
                        System.out.println("shot: " + shot(host, ++shots));
                        break;
                    case "quit":
                        host.stop();
                        return;
                    // Blank lines and unknown commands skip the report through continue, while
                    // command errors still fall through to it.
                    case "":
                        continue;
                    default:
                        System.out.println("commands: tap <id or text>, type <id> <text>, back, wait <ms>, shot, quit");
                        continue;
                }
            } catch (RuntimeException e) {
                // A bad command, such as a non-number after wait or a type target that is not an
                // EditText, is printed and the loop goes on.
                System.out.println("error: " + e);
            }
            report(host);
        }
        host.stop();
    }

    private void report(Host host) {
        Activity top = host.top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getSimpleName()));
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Only a dialog that is still showing is listed, because getLatestDialog keeps
            // returning one that has been dismissed.
            System.out.println("dialog: " + Host.texts(dialog.getWindow().getDecorView()));
        }
        if (top != null) {
            System.out.println("texts: " + Host.texts(top.getWindow().getDecorView()));
        }
        System.out.flush();
    }

    private static String shot(Host host, int number) throws Exception {
        // When a dialog shows, its window is drawn instead of the activity's, since it sits on
        // top.
        View view = host.top().getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            view = dialog.getWindow().getDecorView();
        }
        // createBitmap rejects zero sizes, so a view that has not been laid out yet still gives a
        // 1×1 image rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screens on the
        // first shot.
        File file = new File("target/screens/screen-" + number + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
