/*
 * Lets the user type text and confirm it before passing it on to FacebookShare. onCreate inflates
 * the layout, looks up the button and the text field, and only then attaches the click handler. A
 * click shows a confirmation dialog that quotes the text between two fixed strings. Confirming
 * starts FacebookShare with the text under the "message" extra and closes this screen.
 */
package com.dravoto.headseticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class FacebookShareDialog extends Activity {
	
	private Button share_button;
	private EditText share_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_share_dialog);
        
        share_button = (Button)findViewById(R.id.share_button);
        share_text = (EditText)findViewById(R.id.share_text);
        
        // share() calls a method on share_button, so it has to run after the findViewById calls
        // have filled in both fields.
        share();
        
    }
    
    
	private void share(){
		 // set onClickListener of the share button
        share_button.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
	        	new AlertDialog.Builder(FacebookShareDialog.this)
	            .setTitle(getText(R.string.share_title))
	            .setMessage(getText(R.string.share_message1) + share_text.getText().toString()
	            		+ getText(R.string.share_message2))
	            .setPositiveButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
	                // The text is read again here instead of being taken from the dialog message.
	                // The cancel button has a null listener, so it only dismisses the dialog.
	                public void onClick(DialogInterface dialog, int whichButton) {	                		                	
	                	Intent intent_FacebookShare = new Intent();
	        	    	Bundle bundle = new Bundle();
	        		    
	        		    // bundle the data into bundle 		     
	        		    bundle.putString("message", share_text.getText().toString());
	        		    
	        		    intent_FacebookShare.putExtras(bundle);
	        	        intent_FacebookShare.setClass(FacebookShareDialog.this, FacebookShare.class); 
	        	        startActivity(intent_FacebookShare);
	        	        // Finishing after starting FacebookShare takes this screen off the back
	        	        // stack, so Back from the share screen does not come back here.
	        	        FacebookShareDialog.this.finish();
	        	    
	                }
	            })
	            .setNegativeButton(getText(R.string.cancel), null)
	            .show();
			}
        });
	}

    
   
}
