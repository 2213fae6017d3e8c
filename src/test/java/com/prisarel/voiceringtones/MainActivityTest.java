/*
 * Robolectric tests that start the app from its launcher entry and drive MainActivity through its
 * buttons, checking the shown ringtone name, the temp copy of the selected asset, the play button
 * image and the media player. Much of the state under test is static on utils (filesPath, mPlayer,
 * mpState), so it outlives each activity and is read straight from there. Playback works only for
 * files given media info by playable(), and anything posted with a delay, such as player
 * completion or an ad load, runs only when idle() advances the main looper.
 */
package com.prisarel.voiceringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
	{
	private ActivityController<? extends Activity> controller;
	private MainActivity activity;

	/** Starts the app as the launcher does, from its manifest entry. */
	@Before
	public void start() throws Exception
		{
			// Set before the activity is built, since utils keeps it in a static field that every
			// test's activity shares; the set and share tests expect copies under this folder.
			utils.filesPath=new File(Environment.getExternalStorageDirectory(), "ringtones").getPath();
			// Resolving the launcher intent also checks the manifest: with no launcher entry,
			// launch is null and every test fails here.
			Intent launch=RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.prisarel.voiceringtones");
			Class<? extends Activity> main=Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume, so the first ringtone
			// is already selected and copied when a test begins.
			controller=Robolectric.buildActivity(main, launch).setup();
			activity=(MainActivity)controller.get();
		}

	private void click(int id)
		{
			activity.findViewById(id).performClick();
		}

	private String name()
		{
			return ((TextView)activity.findViewById(R.id.nameRT)).getText().toString();
		}

	private int playImage()
		{
			// Compares by the drawable's source resource id, so tests can check for
			// R.drawable.play or R.drawable.stop.
			return shadowOf(((ImageButton)activity.findViewById(R.id.playRT)).getDrawable()).getCreatedFromResId();
		}

	private byte[] asset(String name) throws Exception
		{
			return activity.getAssets().open("ringtones/"+name).readAllBytes();
		}

	/** Stands for the device's decoder: the player can play the selected temp copy. */
	private void playable()
		{
			// MediaInfo(1000, 0) gives a 1000 ms clip with no preparation delay, so playback ends
			// after one second of looper time; without this entry the shadow player has no info
			// for the file and playing fails, which unplayableFileTellsAndStaysStopped relies on.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.currentFile), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}

	private void idle(int seconds)
		{
			// Advances the paused main looper's clock and runs every task that falls due, such as
			// player completion and the ad stub's delayed load.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		}

	@Test
	public void startsOnTheFirstRingtone() throws Exception
		{
			assertEquals("goodbye", name());
			File copy=new File(activity.currentFile);
			// The selected asset is copied to a file named with the ~ringer prefix, not played
			// from the assets.
			assertTrue(copy.getName().startsWith("~ringer"));
			assertArrayEquals(asset("goodbye.mp3"), Files.readAllBytes(copy.toPath()));
		}

	@Test
	public void nextAndPreviousWrapRoundAndStopPlaybackFirst()
		{
			// The list holds goodbye, hello and welcome at indices 0 to 2, so previous from index
			// 0 wraps to index 2.
			click(R.id.prevRT);
			assertEquals("welcome", name());
			click(R.id.nextRT);
			assertEquals("goodbye", name());
			playable();
			click(R.id.playRT);
			// Kept because selecting another ringtone replaces currentFile with a new copy.
			String played=activity.currentFile;
			click(R.id.nextRT);
			assertEquals("hello", name());
			assertEquals(utils.ST_STOP, utils.mpState);
			assertEquals(State.STOPPED, shadowOf(utils.mPlayer).getState());
			assertFalse(new File(played).exists());
			// A copy that can't be made doesn't stop the next selection.
			activity.ringtonesList[2]="missing.mp3";
			// From hello at index 1, the first click lands on the missing entry at index 2 and the
			// second wraps to index 0.
			click(R.id.nextRT);
			click(R.id.nextRT);
			assertEquals("goodbye", name());
		}

	@Test
	public void playTogglesAndStopsAtTheEnd()
		{
			playable();
			click(R.id.playRT);
			assertEquals(utils.ST_PLAY, utils.mpState);
			assertEquals(R.drawable.stop, playImage());
			click(R.id.playRT);
			assertEquals(utils.ST_STOP, utils.mpState);
			assertEquals(R.drawable.play, playImage());
			click(R.id.playRT);
			// Two seconds cover the 1000 ms clip, so completion must reset the state and image
			// without a click.
			idle(2);
			assertEquals(utils.ST_STOP, utils.mpState);
			assertEquals(R.drawable.play, playImage());
		}

	@Test
	public void unplayableFileTellsAndStaysStopped()
		{
			// No playable() call here, so the shadow player has no media info for the copy.
			click(R.id.playRT);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't play file"));
			assertEquals(utils.ST_STOP, utils.mpState);
			assertEquals(R.drawable.play, playImage());
		}

	@Test
	public void setMakesTheCopyTheDefaultRingtone() throws Exception
		{
			File copy=new File(utils.filesPath, "goodbye.mp3");
			copy.getParentFile().mkdirs();
			// A one-byte file already in place shows that setting overwrites an earlier copy with
			// the asset's bytes.
			Files.write(copy.toPath(), new byte[] {1});
			click(R.id.setRT);
			assertArrayEquals(asset("goodbye.mp3"), Files.readAllBytes(copy.toPath()));
			ShadowContentResolver.InsertStatement insert=shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
			ContentValues row=insert.getContentValues();
			assertEquals("goodbye", row.getAsString(MediaStore.MediaColumns.TITLE));
			assertEquals(copy.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
			assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
			// The shadow resolver answers the first insert with id 1 appended to the table uri, so
			// the default ringtone must be exactly that returned uri.
			assertEquals(ContentUris.withAppendedId(insert.getUri(), 1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
			assertEquals("Ringtone set successfuly.", ShadowToast.getTextOfLatestToast());
		}

	@Test
	public void setWithoutTheAssetTellsAndSetsNothing()
		{
			// Called directly because no list entry names a missing asset.
			utils.SetRingtone("missing.mp3");
			assertEquals("Error extracting file!", ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		}

	@Test
	public void shareSendsTheCopy()
		{
			click(R.id.shareRT);
			Intent share=shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("audio/mpeg", share.getType());
			assertTrue((share.getFlags()&Intent.FLAG_ACTIVITY_NEW_TASK)!=0);
			// The shared stream is the copy under filesPath, as a file uri, not the ~ringer temp
			// copy.
			assertEquals(Uri.fromFile(new File(utils.filesPath, "goodbye.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));
		}

	@Test
	public void adsLoadAndAClickShowsTheInterstitial()
		{
			assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
			click(R.id.playRT);
			idle(1);
			// The show is logged only after idle(1) lets the stub's 500 ms load run its callback.
			assertEquals("show ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
			// An ad that loaded before the click is shown at once.
			activity.loadinterstial();
			idle(1);
			click(R.id.setRT);
			assertEquals("show ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("InterstitialAd").get(3).msg);
		}

	@Test
	public void exitReleasesThePlayerAndDeletesTheCopy()
		{
			String copy=activity.currentFile;
			// destroy() runs onDestroy, which must release the player and remove the temp copy.
			controller.destroy();
			assertEquals(State.END, shadowOf(utils.mPlayer).getState());
			assertFalse(new File(copy).exists());
		}

	@Test
	public void clearTempFilesDeletesOnlyTheTempCopies() throws Exception
		{
			// A temp file with another prefix must survive, so clearing has to match only the
			// app's own copies.
			File other=File.createTempFile("other", ".mp3");
			utils.ClearTempFiles();
			assertFalse(new File(activity.currentFile).exists());
			assertTrue(other.exists());
			other.delete();
		}
	}
