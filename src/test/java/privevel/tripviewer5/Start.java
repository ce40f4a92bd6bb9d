/*
 * launch and text are shared with MainTest, which starts main and reads rows through them. start()
 * needs the db system property; without it, Paths.get is given null and throws before main starts.
 */
package privevel.tripviewer5;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here:
 * mvn -q test -Dtest=Start -Ddb=PATH_OF_A_BTCAN_DB [-Drow=N]
 * puts the file where the logger leaves it, starts main, prints the trip list and, with -Drow,
 * touches that row and copies the trip page written to target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "BT_CAN");
		dir.mkdirs();
		// An existing btcan.db in that folder is overwritten.
		Files.copy(Paths.get(System.getProperty("db")), new File(dir, "btcan.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Sends android.util.Log output, including the app's Log calls, to the console.
		ShadowLog.stream = System.out;
		main activity = launch();
		ViewGroup rows = activity._table1._rows;
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println("row " + i + ": " + text((ViewGroup) rows.getChildAt(i)));
		}
		if (System.getProperty("row") == null)
			return;
		((ViewGroup) rows.getChildAt(Integer.parseInt(System.getProperty("row")))).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("title: " + activity.getTitle());
		// This copies every trip_ file in the folder, including ones left by earlier runs, not
		// only the page written by this click.
		for (File f : dir.listFiles((d, name) -> name.startsWith("trip_"))) {
			System.out.println("trip page: " + f.getName());
			Files.copy(f.toPath(), Paths.get("target", f.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Starts main and runs the main looper until its create and resume have run. */
	static main launch() {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		// Advances the looper clock by one second, so work main posts with a delay of up to that
		// long also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	static String text(ViewGroup row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			sb.append(((TextView) row.getChildAt(i)).getText()).append('\t');
		// trim drops the final tab, giving, say, "a\tb" for two cells. It also strips blanks at
		// the start of the first cell and the end of the last.
		return sb.toString().trim();
	}
}
