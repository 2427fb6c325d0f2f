/*
 * Robolectric tests of the success screen's sharing. Email and mms intents carry the picture, and
 * an app that is not installed gets a toast and a shake. Saving writes one picture after a failed
 * first try.
 */
package net.brimerix.motsmeles;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuccessActivityTest {

	static SuccessActivity open() {
		Utils.sound = false;
		return Robolectric.buildActivity(SuccessActivity.class).setup().get();
	}

	@Test
	public void sharingGoesToTheInstalledAppOnly() {
		SuccessActivity success = open();
		// Only the mail package is installed, so the email share targets it and the R.id.twitter
		// share has no app to go to.
		PackageInfo gmail = new PackageInfo();
		gmail.packageName = "com.google.android.gm";
		shadowOf(success.getPackageManager()).installPackage(gmail);

		success.findViewById(R.id.email).performClick();
		Intent share = shadowOf(success).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.google.android.gm", share.getPackage());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared picture was written to a real file that has content.
		assertTrue(new File(picture.getPath()).length() > 0);

		View twitter = success.findViewById(R.id.twitter);
		twitter.performClick();
		assertNull(shadowOf(success).getNextStartedActivity());
		assertEquals("Application is not installed on this device.",
				ShadowToast.getTextOfLatestToast());
		assertNotNull(twitter.getAnimation());
	}

	@Test
	public void saveWritesANewPictureInTheAppsFolder() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// Background saving waits on this executor until runAll, so each click is finished before
		// the next step.
		ShadowPausedAsyncTask.overrideExecutor(background);
		SuccessActivity success = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "Mots Mêlés");
		folder.createNewFile(); // a file in the folder's place: the first save fails
		for (int i = 0; i < 2; i++) {
			success.findViewById(R.id.save).performClick();
			background.runAll();
			shadowOf(getMainLooper()).idle();
			// The first delete removes the blocking file so the second save can make the folder.
			// The second delete fails, because the folder now holds the picture.
			folder.delete();
		}
		// The failed first try shows the error toast, and the second shows a saved-at toast naming
		// the file.
		assertTrue(ShadowToast.showedToast("Error during image saving"));
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		assertEquals("File saved at: " + saved[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mmsSendsThePictureWithAText() {
		SuccessActivity success = open();
		success.findViewById(R.id.mms).performClick();
		Intent mms = shadowOf(success).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertTrue(mms.getStringExtra("sms_body").startsWith("Try this game."));
		Uri picture = mms.getParcelableExtra(Intent.EXTRA_STREAM);
		// The first send carries a picture, and the next step blocks that picture's file.
		assertNotNull(picture);

		File file = new File(picture.getPath());
		file.delete();
		file.mkdir(); // the picture can't be written: the text goes alone
		success.findViewById(R.id.mms).performClick();
		assertNull(shadowOf(success).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
