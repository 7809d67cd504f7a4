/*
 * Displays one mail, with the title and body taken from the "MailTitle" and "MailContent" intent
 * extras. It has a confirm button that closes the screen. initView must run after setContentView
 * and before the texts are set, because it assigns the TextView fields. Any close goes through the
 * overridden finish, which plays a fade-out matching the fade-in used to open the screen.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.Utils;

public class MailboxDetailActivity extends Activity {

	private static final String TAG = "MailboxDetailActivity";
	
	private Button btnMailConfirm;

    private TextView textMailTopBar;
    private TextView textMailTitle;
    private TextView textMailContent;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before the layout is set; they are only applied to the views after
        // initView has found them.
        Intent intent = getIntent();	
		
		String title = intent.getStringExtra("MailTitle");
		String content = intent.getStringExtra("MailContent");

        setContentView(R.layout.activity_mailbox_detail);
        
        initView();
        setBtnClickListener();

        textMailTitle.setText(title);
        textMailContent.setText(content);
        
    }

    private void initView() {
    	Utils.getInstance().printLog(false, TAG, "[initView]");
    	
    	btnMailConfirm = (Button)findViewById(R.id.btnMailConfirm);
    	
    	textMailTopBar = (TextView)findViewById(R.id.textMailTopBar);
    	textMailTitle = (TextView)findViewById(R.id.textMailTitle);
    	textMailContent = (TextView)findViewById(R.id.textMailContent);

	    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
	    textMailTopBar.setTypeface(typeface);
	    textMailTitle.setTypeface(typeface);
	    btnMailConfirm.setTypeface(typeface);
	    
	    // The body uses the light font while the title bar, title and button use the bold one.
	    Typeface ltypeface = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumLight.ttf");
	    textMailContent.setTypeface(ltypeface);
    }

    private void setBtnClickListener() {
        btnMailConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.getInstance().printLog(false, TAG, "[btnMailConfirm] pressed");
                MailboxDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the exit plays the fade-out. Every call to finish,
        // including the confirm button's, gets this transition.
        overridePendingTransition(R.anim.no_anim, R.anim.fast_fade_out);
    }
}
