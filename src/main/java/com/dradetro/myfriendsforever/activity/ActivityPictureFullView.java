/*
 * Shows one picture full screen in a zoomable TouchImageView and closes on the close button. The
 * picture extra is handled in one of three ways. With a localImage extra present, Picasso loads it
 * as a local file. If it is a Firebase Storage URL, Glide reads a matching file from the app's
 * private imageDir. Otherwise Glide loads the URL directly.
 */
package com.dradetro.myfriendsforever.activity;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.TouchImageView;
import com.dradetro.myfriendsforever.helper.Utils;

import java.io.File;

/**
 * This is the Picture Full View Screen where user can see the full view of image and can zoom that also.
 **/
public class ActivityPictureFullView extends BaseActivity
{
    // Initializing button
    private ImageButton mIvBtnClose;

    // Initializing image view
    private TouchImageView mIvPicture;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_full_view);

        // Init all xml components
        init();

        // Getting picture from previous screen
        if(getIntent().hasExtra("picture"))
        {
            String mPictureUrl = getIntent().getStringExtra("picture");

            // Nothing is loaded when Utils.isStringNull flags the path, so the view keeps what its
            // layout shows.
            if(!Utils.isStringNull(mPictureUrl))
            {
                // Only the presence of localImage matters, not its value; the picture string is
                // then read as a file path.
                if(getIntent().hasExtra("localImage"))
                {
                    // Setting up picture
                    Picasso.get().load(new File(mPictureUrl)).placeholder(R.drawable.pic_placeholder).into(mIvPicture);
                }
                else
                {
                    try
                    {
                        // Firebase Storage URLs are not fetched over the network here; the image
                        // is read from a private file named by the URL's String.hashCode, e.g. a
                        // hash of -12345 gives -12345.jpg, so the file must already exist or the
                        // error drawable shows.
                        if(mPictureUrl.contains("firebasestorage"))
                        {
                            String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                            // initialize the File
                            ContextWrapper cw = new ContextWrapper(this);
                            // getDir creates the private directory if it does not exist yet.
                            File directory = cw.getDir("imageDir", MODE_PRIVATE);

                            File mypath = new File(directory, mPictureUrl.hashCode() + ".jpg");

                            RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_placeholder).error(R.drawable.pic_placeholder);

                            Glide.with(this).load("file://" + mypath.getPath()).apply(options).into(mIvPicture);
                        }
                        else
                        {
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_placeholder).error(R.drawable.pic_placeholder);

                            Glide.with(this).load(mPictureUrl).apply(options).into(mIvPicture);
                        }

                    }
                    catch(OutOfMemoryError e)
                    {
                        // An OutOfMemoryError thrown while starting the load is swallowed, so the
                        // screen stays open without a picture.
                        e.printStackTrace();
                    }
                }

            }
        }

        // On click
        mIvBtnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Goes through the back dispatcher so the close button acts like the system back
                // action.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }


    /*
     * Method to initialize all xml components
     **/
    private void init()
    {
        // Must run after setContentView, since both views come from that layout.
        mIvBtnClose = findViewById(R.id.ivBtnClose);
        mIvPicture = findViewById(R.id.ivPicture);
    }
}
