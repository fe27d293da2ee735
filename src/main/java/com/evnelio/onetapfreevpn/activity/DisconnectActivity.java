/*
 * Shows a summary of a finished VPN session: country name, server address and flag from Util's
 * static fields, plus the duration and traffic saved in the private "sp" preferences. On creation
 * it also stores "con" = "1" and resets HomeActivity's static timer views, hiding tim_cal and
 * showing tim_cal2. Icons, stat boxes and the back button are sized as fractions of a 1080x1920
 * reference screen. Leaving, by the icon or the back key, starts ServerActivity and finishes this
 * screen.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.util.Util;

public class DisconnectActivity extends Activity {
    ImageView dlogo,ulogo;
    FontTextView c_name,sip;
    // Declare Variables
    ImageView back,imgs;
    FontTextView upx,downx,dura;
    RelativeLayout box0,box1,box2,box3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get the view from activity_disconnect.xml
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);

        upx=findViewById(R.id.uptxt);
        downx=findViewById(R.id.downtxt);
        dura=findViewById(R.id.duratxt);
        back=findViewById(R.id.back);
        imgs=findViewById(R.id.imgs);
        box0 = findViewById(R.id.box0);
        box1 = findViewById(R.id.box);
        box2 = findViewById(R.id.box2);
        box3 = findViewById(R.id.box3);
        dlogo = findViewById(R.id.downimg);
        ulogo = findViewById(R.id.upimg);
        c_name = findViewById(R.id.c_name);
        sip = findViewById(R.id.sip);

        int width=getResources().getDisplayMetrics().widthPixels;
        int height=getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(width*70/1080,height*70/1920);
        dlogo.setLayoutParams(iconParams);
        ulogo.setLayoutParams(iconParams);
        // One LayoutParams instance is shared by all four boxes, so each is 480/1080 of the width
        // and 220/1920 of the height, e.g. 320 by 146 px on 720x1280, aligned to the bottom of its
        // parent.
        RelativeLayout.LayoutParams boxParams=new RelativeLayout.LayoutParams(width*480/1080,height*220/1920);
        boxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box1.setLayoutParams(boxParams);
        box0.setLayoutParams(boxParams);
        box2.setLayoutParams(boxParams);
        box3.setLayoutParams(boxParams);
        RelativeLayout.LayoutParams backParams=new RelativeLayout.LayoutParams(width*90/1080,height*90/1920);
        back.setLayoutParams(backParams);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        save_STRING("con","1");
        // HomeActivity's static views must already exist; if tim_cal or tim_cal2 is null these
        // lines throw NullPointerException.
        HomeActivity.tim_cal.setText("00:00:00:00");
        HomeActivity.tim_cal.setVisibility(View.GONE);
        HomeActivity.tim_cal2.setVisibility(View.VISIBLE);
        c_name.setText(Util.contName);
        sip.setText(Util.sip);

        // The flag is looked up by the drawable name held in Util.flage; getIdentifier returns 0
        // when no drawable has that name.
        int id=getResources().getIdentifier(Util.flage,"drawable", getPackageName());
        imgs.setImageResource(id);

        // An absent "dtm" leaves the duration blank.
        dura.setText(get_STRING("dtm",""));

        // The session's traffic, which ServerActivity saves on disconnect.
        downx.setText(get_STRING("down","0") +" Kb");

        // Missing values show as "0 Kb"; the stored string is shown as is, with no unit
        // conversion.
        upx.setText(get_STRING("up","0") +" Kb");

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in=new Intent(DisconnectActivity.this, ServerActivity.class);
        startActivity(in);
        finish();

    }
    /*************************Get String From Shared Preference********************************/
    public String  get_STRING(String key,String dvalue){

        SharedPreferences settings = getSharedPreferences("sp",MODE_PRIVATE);
        return settings.getString(key, dvalue);
    }
    /**************************Put String into Shared Preference*****************************/
    public boolean save_STRING(String key, String val){
        SharedPreferences settings = getSharedPreferences("sp",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, val);
        // commit writes synchronously and returns whether the write succeeded; onCreate ignores
        // that result.
        return	editor.commit();

    }
}
