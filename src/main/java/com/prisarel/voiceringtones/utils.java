/*
 * Holds state shared with the activity (the single MediaPlayer, its play/stop flag and the
 * context) plus static helpers that copy ringtone assets to files. SetRingtone and ShareRingtone
 * both create filesPath if needed and copy the asset there through ExtractFromAssets. SetRingtone
 * then registers the copy as the default ringtone, and ShareRingtone sends it in a share intent.
 * ExtractFromAssets also makes temp copies, whose "~ringer" prefix lets ClearTempFiles find them.
 * mainContext must be set before any helper runs, since each uses it for assets or toasts.
 */
package com.prisarel.voiceringtones;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class utils
	{
	/**
	 * Values for mpState; the activity compares against these to decide whether play starts or
	 * stops.
	 */
	public static final int ST_STOP=1;
	public static final int ST_PLAY=2;
	public static final boolean CLEAR_TEMP_ON_EXIT=false;
	public void Init()
		{}
	
	public static int mpState=ST_STOP;
	public static MediaPlayer mPlayer;
	/**
	 * Set by MainActivity.onCreate; used for asset access, toasts, the content resolver and
	 * starting the share activity.
	 */
	public static Context mainContext;
	public static String filesPath="/sdcard/ringtones";
	
	public static void SetRingtone(String assetname)
		{ 
			try
				{
					File path=new File(filesPath);
					if (path.exists()==false)
						{
							path.mkdirs();
						}
					String fileName=ExtractFromAssets("ringtones/"+assetname,filesPath);
					// Both null and empty count as a failed extraction.
					if (fileName==null || fileName.equals(""))
						{
							Toast.makeText(mainContext, "Error extracting file!", Toast.LENGTH_SHORT).show();
						}
					else
						{
							File k = new File(fileName);
			
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
							// The title is the file name without its extension: "hi.mp3" gives
							// "hi".
							values.put(MediaStore.MediaColumns.TITLE, k.getName().substring(0, k.getName().lastIndexOf('.')));
							values.put(MediaStore.MediaColumns.SIZE, k.length());
							values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
							values.put(MediaStore.Audio.Media.ARTIST, "");
							values.put(MediaStore.Audio.Media.DURATION, 0);
							// Flags the entry as usable as a ringtone, notification and alarm, but
							// not as music.
							values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
							values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
							values.put(MediaStore.Audio.Media.IS_ALARM, true);
							values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
							// Chooses the audio collection, internal or external, that matches the
							// file's path.
							Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
							Uri newUri = mainContext.getContentResolver().insert(uri, values);
			
							// Makes the inserted entry the device's default ringtone.
							RingtoneManager.setActualDefaultRingtoneUri(mainContext, RingtoneManager.TYPE_RINGTONE, newUri);
							Toast.makeText(mainContext, "Ringtone set successfuly.", Toast.LENGTH_SHORT).show();
						}
				}
			catch (Exception e)
				{
					Toast.makeText(mainContext, "Error setting ringtone: "+e.getMessage(), Toast.LENGTH_LONG).show();
				}
		}

	
	public static void ShareRingtone(String assetname)
		{

			try
				{
					File path=new File(filesPath);
					if (path.exists()==false)
						{
							path.mkdirs();
						}
					String fileName=ExtractFromAssets("ringtones/"+assetname,filesPath);
					if (fileName==null || fileName.equals(""))
						{
							Toast.makeText(mainContext, "Error extracting file!", Toast.LENGTH_SHORT).show();
						}
					else
						{

					     Intent share = new Intent(Intent.ACTION_SEND);
					     // Needed to start an activity from a Context that may not be an Activity.
					     share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                        
					     share.setType("audio/mpeg"); 
					     share.putExtra(Intent.EXTRA_TEXT, "text");  
					     share.putExtra(Intent.EXTRA_SUBJECT, "subject");  
					       // Put file path 
					     File k = new File(fileName); 
					     // Shares a file Uri that points to the copy in filesPath.
					     Uri uri = Uri.fromFile(k); 
					     share.putExtra(Intent.EXTRA_STREAM, uri); 
					   
					     mainContext.startActivity(share);
				    }
				}
			catch (Exception e)
				{
					Toast.makeText(mainContext, "Error sharing file: "+e.getMessage(), Toast.LENGTH_LONG).show();
				}
		  
		}

	
	// Copies an asset into a new temp file (dstPath null) or into dstPath; returns the file path, or null on error.
	public static String ExtractFromAssets(String name,String dstPath)
		{
			byte[] buf=new byte[10000];
			String result = null;
			try
				{
					if (dstPath==null)
						{
							// Creates an empty file with the "~ringer" prefix in the temp
							// directory to reserve a unique name; it is deleted below and written
							// again.
							File tmpf=File.createTempFile("~ringer", ".mp3");
							result=tmpf.getAbsolutePath();
						}
					else
						{
							result=dstPath+"/"+name.substring(name.lastIndexOf("/"));
						}					
					File tmpf=new File(result);
					// Removes any earlier file, so the copy starts from empty.
					if (tmpf.exists()) {tmpf.delete();}
					if (!tmpf.exists())
						{
							try (InputStream inp = mainContext.getApplicationContext().getAssets().open(name);
								BufferedOutputStream bufout = new BufferedOutputStream(new FileOutputStream(result)))
							{
							// Copies in 10000-byte chunks until read returns -1 at the end of the
							// stream; try-with-resources closes both streams.
							int count=inp.read(buf, 0, buf.length);
							while (count>0)
								{
									bufout.write(buf,0,count);
									count=inp.read(buf, 0, buf.length);
								}
							}
					}
				}
			catch (Exception e)
				{
					// Any failure, such as a missing asset, becomes null for callers to check.
					result=null;
				}
			return result;
		}

	
	public static void ClearTempFiles()
		{
			// Scans the JVM temp directory, where createTempFile placed the copies, and deletes
			// only names with the "~ringer" prefix.
			String tempdir = System.getProperty("java.io.tmpdir");
			File dir=new File(tempdir);
			File flist[];
			flist=dir.listFiles();
			for (int i=0;i<flist.length;i++)
				{
					if (flist[i].getName().startsWith("~ringer"))
						{
							flist[i].delete();
						}
				}
		}

	
	}
