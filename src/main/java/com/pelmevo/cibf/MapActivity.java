/*
 * Shows a zoomable map image for one stall. The "s" extra is split at '#' into a display name and
 * an image name. The image name, with ".png" appended, is formatted into BASE_URL and loaded by
 * Picasso into a TouchImageView. A progress dialog is shown until either Picasso callback
 * dismisses it. On failure, an alert crouton is also attached to the toolbar.
 */
package com.pelmevo.cibf;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.pelmevo.cibf.utils.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class MapActivity extends AppCompatActivity {

    /**
     * Created before the load starts and read by both Picasso callbacks, which dismiss it.
     */
    ProgressDialog dialog;
    /**
     * %s is replaced by the image file name, including its ".png" suffix.
     */
    private String BASE_URL="http://maps.example/CIBF2016/%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        dialog = ProgressDialog.show(this, "",
                "Map is loading...");

        TouchImageView imageView= findViewById(R.id.img);
        TextView stallName= findViewById(R.id.stallName);
        Typeface font= CIBFApp.getInstance().getFont();
        stallName.setTypeface(font);
        // Extra has the form "<stall name>#<map image name>"
        String s=getIntent().getStringExtra("s");
        // For "Hall A # h3", name is "Hall A" and image is "h3.png". An extra without '#' makes
        // index 1 throw ArrayIndexOutOfBoundsException, and a null extra makes split throw
        // NullPointerException.
        String name=s.split("#")[0].trim();
        String image=s.split("#")[1].trim()+".png";

        Log.e("MapActivity","URL: "+String.format(BASE_URL,image));

        stallName.setText(name);
        Picasso.with(this)
                .load(String.format(BASE_URL,image))
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The dismiss happens only while the dialog is still showing, in both
                        // success and error.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError() {
                        Crouton.makeText(MapActivity.this, "Map loading failed. Check your internet connection and try again.", Style.ALERT, R.id.toolbar).show();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
