/*
 * Shows one chat image full screen in a zoomable PhotoView. Glide loads it from the chat image
 * base URL followed by the "data" extra. When that extra is missing, the activity finishes, and
 * the back icon also closes it.
 */
package com.fennolor.can.bos_driver_mobile.activity.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;
import com.github.chrisbanes.photoview.PhotoView;

public class ViewImageActivity extends AppCompatActivity {

    private ImageView aviewimageImgBack;
    private PhotoView aviewimageImgData;
    private String sFile="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        initView();
        if (getIntent().getStringExtra("data")!=null){
             sFile=getIntent().getStringExtra("data");
        }else {
            finish();
        }
        aviewimageImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Glide loads in the background into the PhotoView; sFile is appended to URL_IMAGE_CHAT as
        // it is, with nothing between them.
        Glide.with(this)
                .load(ClientServer.URL_IMAGE_CHAT+sFile)
                .into(aviewimageImgData);
    }

    private void initView() {
            aviewimageImgData=findViewById(R.id.aviewimage_img_data);
            aviewimageImgBack=findViewById(R.id.aviewimage_img_back);
    }
}
