/*
 * Shows an album's name as the title and its introduction as body text, both taken from the "name"
 * and "intro" intent extras. The right toolbar button gets an OpenPlayerClickListener and starts
 * invisible. bindMediaService then starts LocalMediaService and shows that button when the
 * service's static playState is 4 or 5. initViews must run before bindMediaService, because the
 * latter uses rightButton.
 */
package com.ximalaya.subting.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;

import unnamed.DetailsCancelListener;
import unnamed.OpenPlayerClickListener;

public class AlbumDetailsActivity extends BaseActivity {

	private LocalMediaService mediaService;
	
	private String albumIntro;
	private String albumName;
	
    public void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_album_details); 
    	readIntentExtras();
	    initViews();
        bindMediaService();
    } 
    
    private void bindMediaService()
    {    	
    	if(mediaService == null)
		{
			startService(new Intent(getApplicationContext(), LocalMediaService.class));
			// The service may not exist yet right after the asynchronous start, so a null instance
			// simply leaves the button hidden.
			mediaService = LocalMediaService.getInstance();
			if(mediaService != null && (LocalMediaService.playState == 5 ||
    				LocalMediaService.playState == 4))
			{
    		    rightButton.setVisibility(View.VISIBLE);			
			}
		}
    	else if((LocalMediaService.playState == 5 ||
    			LocalMediaService.playState == 4) && mediaService.getPlaylist() != null)
    		rightButton.setVisibility(View.VISIBLE);
    }
    
    private void readIntentExtras()
    {
    	Intent intent = getIntent();
    	albumIntro = intent.getStringExtra("intro");
    	albumName = intent.getStringExtra("name");
    }
    
    private void initViews()
    {
    	leftButton = (Button)findViewById(R.id.btn_cancel);
        leftButton.setOnClickListener(new DetailsCancelListener(this));
        titleView = (TextView)findViewById(R.id.main_title);
		// The "name" extra must be present; a null name throws here. Names longer than 8
		// characters are cut to 8 plus "...".
		if(albumName.length() > 8)
			albumName = albumName.substring(0, 8) + "...";
        titleView.setText(albumName);
        TextView introView = (TextView)findViewById(R.id.tv_details);      
        introView.setText(albumIntro);
        rightButton = (Button)findViewById(R.id.btn_tool);
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setOnClickListener(new OpenPlayerClickListener(this));
    }     

}
