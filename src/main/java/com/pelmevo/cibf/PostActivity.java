/*
 * Builds the form from the type extra. A photo post adds an image picker whose result reaches
 * imageUri through onActivityResult. A check-in adds a stall field that suggests entries from
 * every hall's array. Any other type is text only. The post button turns the fields into a News
 * and writes it with a single updateChildren call, closing with RESULT_OK only after the write
 * succeeds.
 */
package com.pelmevo.cibf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelmevo.cibf.adapters.SearchAdapter;
import com.pelmevo.cibf.fragments.HallListFragment;
import com.pelmevo.cibf.models.News;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a post, a photo post or a check-in, as the "type" extra says, and stores it under
 * news/<key>.
 */
public class PostActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    private ImageView image;
    /**
     * Empty until a picture is picked; it lets a photo post go through with no text and is stored
     * as the post's image.
     */
    private String imageUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        final EditText text = findViewById(R.id.text);
        final AutoCompleteTextView stall = findViewById(R.id.stall);
        image = findViewById(R.id.image);
        String type = getIntent().getStringExtra("type");

        if ("photo".equals(type)) {
            View pick = findViewById(R.id.btnPhoto);
            pick.setVisibility(View.VISIBLE);
            pick.setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        } else if ("check_in".equals(type)) {
            // Concatenated hall by hall, so the suggestions keep the order of the arrays listed
            // below.
            String[] stalls = new String[0];
            for (int id : new int[]{R.array.a, R.array.b, R.array.c, R.array.d, R.array.e, R.array.f, R.array.g,
                    R.array.h, R.array.j, R.array.k, R.array.l, R.array.m, R.array.n, R.array.p}) {
                stalls = HallListFragment.concatAll(stalls, getResources().getStringArray(id));
            }
            stall.setVisibility(View.VISIBLE);
            stall.setAdapter(new SearchAdapter(this, 0, Arrays.asList(stalls)));
        }

        findViewById(R.id.btnPost).setOnClickListener(v -> {
            String t = text.getText().toString().trim();
            // A post needs text or a picture; a picture alone is enough.
            if (t.isEmpty() && imageUri.isEmpty()) {
                Crouton.makeText(this, "Please write something to post", Style.ALERT).show();
                return;
            }
            DatabaseReference database = FirebaseDatabase.getInstance().getReference();
            // push() makes a new unique child key locally; nothing is written until updateChildren
            // below.
            String key = database.child("news").push().getKey();
            // A signed-out poster gets an empty uid. Only the part of the stall before '#' is
            // stored: "B1 Bookmark # b1" gives "B1 Bookmark", and an empty field gives "".
            News news = new News(CIBFApp.getInstance().getUid(), t, new Date().toString(),
                    SearchAdapter.stallName(stall.getText().toString()), imageUri);
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("news/" + key, news);
            database.updateChildren(childUpdates, (databaseError, databaseReference) -> {
                // On an error the screen stays open with the text kept.
                if (databaseError == null) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored, so any earlier picture stays.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI's string form is what the post stores as its image.
            imageUri = data.getData().toString();
            image.setVisibility(View.VISIBLE);
            Picasso.with(this).load(data.getData()).into(image);
        }
    }
}
