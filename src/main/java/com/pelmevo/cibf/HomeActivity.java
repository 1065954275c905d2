/*
 * Hosts the main screen: a toolbar with a separate title TextView, a fragment container, an
 * expandable post menu and a bottom tab bar. Tab select and reselect callbacks call the display
 * methods. Each display method sets the title text and replaces whatever fragment is in the
 * container. The post menu starts PostActivity for a result when a user id is present, and
 * otherwise offers a sign-in prompt. The isFirstTime flag stops the post tab's first selection
 * from opening the menu.
 */
package com.pelmevo.cibf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pelmevo.cibf.fragments.BookListFragment;
import com.pelmevo.cibf.fragments.HallListFragment;
import com.pelmevo.cibf.fragments.NewsFeedFragment;
import com.pelmevo.cibf.fragments.ProfileFragment;
import com.pelmevo.cibf.fragments.StallListFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import lt.lemonlabs.android.expandablebuttonmenu.ExpandableButtonMenu;
import lt.lemonlabs.android.expandablebuttonmenu.ExpandableMenuOverlay;

public class HomeActivity extends AppCompatActivity {

    private final String TAG=HomeActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ExpandableMenuOverlay menuOverlay;
    /**
     * Set true in onCreate and cleared at the end of the first tab-select callback. While it is
     * true, selecting the post tab does not open the menu.
     */
    private boolean isFirstTime;
    /**
     * Passed to startActivityForResult when launching PostActivity, and matched in
     * onActivityResult to show the confirmation.
     */
    public static final int POST_REQUEST_CODE=1989;
    private Typeface font;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isFirstTime=true;

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The visible heading comes from the title TextView, whose text each display method
            // sets, rather than from the toolbar's own title.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);

        font= CIBFApp.getInstance().getFont();
        title= findViewById(R.id.title);
        // title must be assigned before displayNewsFeed runs below, because every display method
        // calls title.setText.
        title.setTypeface(font);

        CIBFApp.getInstance().logUser();

        if (findViewById(R.id.container) != null) {
            // The first fragment is added only on a fresh start. On recreation the fragment
            // manager restores the previous fragment, and adding one here would replace it with
            // the news feed.
            if (savedInstanceState == null) {
                displayNewsFeed();
            }
        }

        menuOverlay= findViewById(R.id.button_menu);

        menuOverlay.setOnMenuButtonClickListener(new ExpandableButtonMenu.OnMenuButtonClick() {
            @Override
            public void onClick(ExpandableButtonMenu.MenuButton action) {
                // An empty uid is treated as signed out. Choosing Sign In opens LoginActivity and
                // finishes this activity, so Back from login does not return here.
                if(CIBFApp.getInstance().getUid().isEmpty()){
                    new AlertDialog.Builder(HomeActivity.this)
                            .setMessage("Please Sign In to add books to the book list")
                            .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                                    finish();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                    }).show();
                }else {
                    Intent intent = new Intent(HomeActivity.this, PostActivity.class);
                    // Each menu button maps to a "type" extra for PostActivity: MID gives "photo",
                    // LEFT gives "post", RIGHT gives "check_in". The menu is toggled closed before
                    // the launch. A value outside these cases still starts PostActivity, but with
                    // no type extra.
                    switch (action) {
                        case MID:
                            intent.putExtra("type", "photo");
                            menuOverlay.getButtonMenu().toggle();
                            break;
                        case LEFT:
                            intent.putExtra("type", "post");
                            menuOverlay.getButtonMenu().toggle();
                            break;
                        case RIGHT:
                            intent.putExtra("type", "check_in");
                            menuOverlay.getButtonMenu().toggle();
                            break;
                    }
                    startActivityForResult(intent, POST_REQUEST_CODE);
                }
            }
        });


        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // Index 2 is the tab selected when the bar first appears.
        bottomBar.setDefaultTabPosition(2);

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // The toolbar colour changes before the container content is swapped.
                // getTitleColor falls back to the accent colour for an id it does not know.
                toolbar.setBackground(getTitleColor(tabId));
                // The post tab has no fragment of its own; it opens the menu instead. While
                // isFirstTime is true, the post branch is skipped, and since the ids differ no
                // other branch matches, so only the colour changes.
                if(tabId==R.id.tabPost && !isFirstTime) {
                    menuOverlay.performClick();
                }
                else if(tabId==R.id.tabProfile){
                    displayProfile(CIBFApp.getInstance().getUid());
                }
                else if(tabId==R.id.tabHome){
                    displayNewsFeed();
                }
                else if(tabId==R.id.tabEvents){
                    displayWishList();
                }
                else if(tabId==R.id.tabMaps){
                    displayHallList();
                }
                isFirstTime=false;
            }
        });

        // Reselecting a tab repeats the selection mapping, with two differences. The toolbar
        // colour is left unchanged, and the post tab always opens the menu. The other tabs build a
        // fresh fragment, so reselecting Home reloads the feed.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if(tabId==R.id.tabPost) {
                    menuOverlay.performClick();
                }
                else if(tabId==R.id.tabProfile){
                    displayProfile(CIBFApp.getInstance().getUid());
                }
                else if(tabId==R.id.tabHome){
                    displayNewsFeed();
                }
                else if(tabId==R.id.tabEvents){
                    displayWishList();
                }
                else if(tabId==R.id.tabMaps){
                    displayHallList();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==POST_REQUEST_CODE){
            // The confirmation appears inside the fragment container whenever a result arrives for
            // the post request code.
            Crouton.makeText(this, "Posted Successfully", Style.CONFIRM, R.id.container).show();
        }
    }

    /**
     * Maps a tab id to a colour resource and returns a new ColorDrawable on each call. For
     * example, tabMaps gives R.color.mapsColor, and any unlisted id gives R.color.colorAccent.
     */
    private ColorDrawable getTitleColor(int tabId){
        ColorDrawable c;
        switch (tabId){
            case R.id.tabHome:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.homeColor));
                break;
            case R.id.tabMaps:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.mapsColor));
                break;
            case R.id.tabPost:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.postColor));
                break;
            case R.id.tabEvents:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.eventsColor));
                break;
            case R.id.tabProfile:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.profileColor));
                break;
            default:
                c=new ColorDrawable(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
        }
        return c;
    }

    /**
     * The replace call has no back-stack entry, so Back leaves the activity rather than returning
     * to the previous tab's fragment. The same holds for the other display methods.
     */
    private void displayNewsFeed(){
        title.setText(R.string.newsFeed);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NewsFeedFragment.newInstance())
                .commit();
    }

    /**
     * The profile tab passes the current user's uid. Other callers can pass a different id to show
     * that profile.
     */
    public void displayProfile(String id){
        title.setText(R.string.profile);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ProfileFragment.newInstance(id))
                .commit();
    }

    public void displayWishList(){
        title.setText(R.string.bookList);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BookListFragment.newInstance())
                .commit();
    }

    private void displayHallList(){
        title.setText(R.string.stalls);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HallListFragment.newInstance())
                .commit();
    }

    /**
     * The hall name serves both as the title text and as the argument to StallListFragment.
     */
    public void displayStalls(String hallName){
        title.setText(hallName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, StallListFragment.newInstance(hallName))
                .commit();
    }

    /**
     * url is passed as the "s" extra, which MapActivity splits at '#' into a stall name and an
     * image name.
     */
    public void displayMap(String url){
        Intent in=new Intent(HomeActivity.this,MapActivity.class);
        in.putExtra("s",url);
        startActivity(in);
    }

}
