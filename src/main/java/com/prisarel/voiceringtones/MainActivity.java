/*
 * Plays, browses, sets and shares ringtones bundled as assets under "ringtones". onCreate builds
 * the file list, copies the selected asset to a temp file and wires the buttons. Next and prev
 * move the index and call SelectRingtone, which swaps the temp files; play toggles the shared
 * player in utils through StartPlaying and StopPlaying. Player state lives in utils.mpState, and
 * the completion listener resets it when a ringtone ends. Play and set-ringtone also show an
 * interstitial ad, either at once or as soon as it loads.
 */
package com.prisarel.voiceringtones;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity
	{
	/**
	 * Asset file names in the ringtones folder; current indexes into it and currentFile is the
	 * temp copy of that entry.
	 */
	String[] ringtonesList;
	int current=0;
	String previousFile,currentFile;
	private AdView adView;

	
	private static final String MY_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private InterstitialAd interstitial;
	private TextView nameRT;
	private ImageButton playRT,prevRT,nextRT,shareRT;
	private Button setRT;
	
	
    @Override
	public void onCreate(Bundle savedInstanceState)
		{
	        super.onCreate(savedInstanceState);
			// Runs before SelectRingtone below, which indexes ringtonesList.
			this.MakeRingtonesList();
			setContentView(R.layout.main);
			// Must be set before SelectRingtone, since ExtractFromAssets opens assets through this
			// context.
			utils.mainContext=this;
			previousFile="";
			// SelectRingtone deletes currentFile unless it is "" or null (a failed extraction).
			currentFile="";
						
			utils.mPlayer=new MediaPlayer();
			utils.mPlayer.setOnCompletionListener(
					new MediaPlayer.OnCompletionListener()
						{
							public void onCompletion(MediaPlayer mp)
								{
									// Fires when a ringtone ends on its own, so the button goes
									// back to the play icon without a stop click.
									utils.mpState=utils.ST_STOP;
									playRT.setImageResource(R.drawable.play);
								}
						}
					);
			utils.mpState=utils.ST_STOP;	
			nameRT=findViewById(R.id.nameRT);
			
			playRT=findViewById(R.id.playRT);
			prevRT=findViewById(R.id.prevRT);
			nextRT=findViewById(R.id.nextRT);
			
			shareRT=findViewById(R.id.shareRT);
			setRT=findViewById(R.id.setRT);
			// Needs nameRT found above, because it writes the ringtone name into it.
			this.SelectRingtone(current);
			
			this.interstitial=new InterstitialAd(this);
			this.interstitial.setAdUnitId(MY_INTERSTITIAL_AD_UNIT_ID);
			AdRequest adRequest = new AdRequest.Builder().build();
			this.interstitial.loadAd(adRequest);
			
			nextRT.setOnClickListener(
					new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
								{
									if (utils.mpState==utils.ST_PLAY)
										{
											StopPlaying();
										}
									// Wraps forward: with three ringtones, index 2 becomes 3 and
									// is reset to 0.
									current++;
									if (current>=ringtonesList.length)
										{
											current=0;
										}
									SelectRingtone(current);
								}
						}
						);

			prevRT.setOnClickListener(
					new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
								{
									if (utils.mpState==utils.ST_PLAY)
										{
											StopPlaying();
										}
									// Wraps backward: from 0 it becomes -1 and jumps to the last
									// index, 2 for three ringtones.
									current--;
									if (current<0)
										{
											current=ringtonesList.length-1;
										}
									SelectRingtone(current);
								}
						}
						);

			
			playRT.setOnClickListener(
					new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
								{
									// Replaces any earlier listener, so at most one show() runs
									// per load; an ad that has already loaded is shown now.
									interstitial.setAdListener(
											new AdListener()
												{
													public void onAdLoaded()
														{
															super.onAdLoaded();
															interstitial.show();
														}
												}
											);
									if (interstitial.isLoaded()) {interstitial.show();}
									// Toggles playback of the temp copy of the selected ringtone.
									if (utils.mpState==utils.ST_STOP)
										{
											StartPlaying(currentFile);
										}
									else
										{
											if (utils.mpState==utils.ST_PLAY)
												{
													StopPlaying();
												}
										}
								}
						}
					);
			
			setRT.setOnClickListener(
					new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
								{
									interstitial.setAdListener(
											new AdListener()
												{
													public void onAdLoaded()
														{
															super.onAdLoaded();
															interstitial.show();
														}
												}
											);
									if (interstitial.isLoaded()) {interstitial.show();}
									// Makes a separate copy in utils.filesPath rather than reusing
									// the temp file.
									utils.SetRingtone(ringtonesList[current]);
								}
						});
			
			shareRT.setOnClickListener(
					new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
								{
									utils.ShareRingtone(ringtonesList[current]);
								}
						});
			
			// The banner uses its own request, which also marks the emulator as a test device.
			AdRequest adRequest2=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			AdView adView=this.findViewById(R.id.adView);
			adView.loadAd(adRequest2);
			
	  
		}
	
	public void loadinterstial()
	{
		// Replaces the interstitial with a fresh one and starts loading it, as onCreate does.
		this.interstitial=new InterstitialAd(this);
		this.interstitial.setAdUnitId(MY_INTERSTITIAL_AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.interstitial.loadAd(adRequest);
	}
	
	public void showAd()
	{
		interstitial.setAdListener(
				new AdListener()
					{
						public void onAdLoaded()
							{
								super.onAdLoaded();
								interstitial.show();
							}
					}
				);
		if (interstitial.isLoaded()) {interstitial.show();}
	}
	
	public void StartPlaying(String file)
		{
			try
				{
					// reset returns the player to idle from any state, such as stopped or
					// completed, so a new data source can be set.
					utils.mPlayer.reset();
					utils.mPlayer.setDataSource(file);
					utils.mPlayer.prepare();
					utils.mPlayer.start();
					utils.mpState=utils.ST_PLAY;
					playRT.setImageResource(R.drawable.stop);
				}
			catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(this, "Can't play file. Error: "+e.getMessage(), Toast.LENGTH_LONG).show();
				}
		}
	
	public void StopPlaying()
		{
			try
				{
					utils.mPlayer.stop();
					utils.mpState=utils.ST_STOP;
					playRT.setImageResource(R.drawable.play);

				}
			catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	

	public void SelectRingtone(int id)
		{
			// Deletes the previous temp copy first, so only one extracted file exists at a time.
			if (currentFile!=null && !currentFile.equals(""))
				{
					File f=new File(currentFile);
					f.delete();
				}
			// A negative id skips extraction and leaves only the deletion; onDestroy relies on
			// this.
			if (id>=0)
				{
					currentFile=utils.ExtractFromAssets("ringtones/"+this.ringtonesList[id],null);
					// Shows the name without its extension: "hello.mp3" becomes "hello".
					nameRT.setText(this.ringtonesList[id].substring(0,this.ringtonesList[id].lastIndexOf('.')));
				}
		}
	
	
	public void MakeRingtonesList()
	{
		AssetManager a=this.getResources().getAssets();
		try
			{
				// Lists the file names in the ringtones asset folder; on IOException the list
				// stays unset.
				this.ringtonesList = a.list("ringtones");
			}
		catch (IOException e)
			{
				e.printStackTrace();
			}
	}
	
	
    @Override
	public void onDestroy()
    	{
	    	super.onDestroy();
			// Releases the shared player, then passes -1 to remove the last temp copy without
			// extracting another.
			utils.mPlayer.release();
			this.SelectRingtone(-1);
			// CLEAR_TEMP_ON_EXIT is false, so leftover temp files are kept.
			if (utils.CLEAR_TEMP_ON_EXIT) {utils.ClearTempFiles();}
    	}
}
