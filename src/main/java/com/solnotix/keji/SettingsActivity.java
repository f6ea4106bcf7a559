/*
 * Settings screen with three tappable rows: download folder, app version and contact. onCreate
 * opens the "settings" preferences and then calls initUi, which fills each row's text and attaches
 * a click handler. The download row opens a two-choice dialog. Picking the default writes the
 * downloads folder at once, while picking custom opens downPicker, whose OK button writes the
 * typed relative path; both refresh mDownloadTextView. The version row installs a one-shot update
 * listener before forcing an update check, and onDestroy clears it. The contact row opens a store
 * page or, if none fits, loads the first market URL in the browser and closes.
 */
package com.solnotix.keji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotix.Application;
import com.solnotix.browser.BrowserActivity;
import com.solnotix.browser.Constants;
import com.solnotix.browser.Utils;
import com.solnotix.data.MarketBean;
import com.solnotix.utils.LogUtils;
import com.solnotix.utils.MarketUtils;
import com.solnotix.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

/**
 * 软件内一般设置页面
 * 版本信息页面
 */
public class SettingsActivity extends Activity {
    /**
     * Static, so every instance shares one preferences handle and editor; each onCreate reassigns
     * both.
     */
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditPrefs;
    private static String tag = "SettingsActivity";
    private SettingsActivity mContext;
    private TextView mDownloadTextView;
    /**
     * Holds the "download" value as last read. Each dialog re-reads it from preferences before
     * use.
     */
    private static String mDownloadLocation;
    /**
     * SDK level, read once when the class loads; downPicker uses it to choose the background
     * setter.
     */
    private static int API = Build.VERSION.SDK_INT;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners have the activity as a Context for dialogs and toasts.
        mContext = this;
        setContentView(R.layout.new_settings);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Settings live in the private "settings" file. The "download" key holds a path
        // relative to Constants.EXTERNAL_STORAGE.
        mPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        mEditPrefs = mPreferences.edit();
        
        // initUi reads mPreferences, so it must run after the two assignments above.
        initUi();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so each visit to this page is tracked as one session.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the finished page go; later update checks pop up by themselves again.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(true);
    }

    /**
     * 监听ActionBar上的返回图标事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, not only the home/up icon, closes the page, because no item is checked.
        finish();
        return true;
    }
    
    public void initUi(){
        //获取下载存储路径
        mDownloadTextView = (TextView)findViewById(R.id.downloadText);
        // With no saved value the default is Environment.DIRECTORY_DOWNLOADS, so the row shows
        // Constants.EXTERNAL_STORAGE followed by "/Download".
        mDownloadLocation = mPreferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
        mDownloadTextView.setText(Constants.EXTERNAL_STORAGE
                + "/" + mDownloadLocation);
        
        //获取版本信息
        final TextView version = (TextView)findViewById(R.id.versionCode);
        // Shows an empty string if the version lookup fails.
        version.setText(getCurrentVersion());
        
        //获取联系信息
        final TextView contactText = (TextView)findViewById(R.id.contactText);
        contactText.setText(com.solnotix.Constants.appName);
      
        RelativeLayout layoutDownload = (RelativeLayout)findViewById(R.id.layoutDownload);
        // The handlers only run when a row is tapped, by which time mDownloadTextView has been
        // assigned above.
        doLayoutDownload(layoutDownload);
        
        RelativeLayout layoutVersion = (RelativeLayout)findViewById(R.id.layoutVersion);
        doLayoutVersion(layoutVersion);
        
        RelativeLayout layoutContact = (RelativeLayout)findViewById(R.id.layoutContact);
        doLayoutContact(layoutContact);
    }
    
    private void doLayoutVersion(RelativeLayout layoutVersion){        
        layoutVersion.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View v) {
                //如果服务器端有更新，自动提示
                setUpdateResult();             
                // Must follow setUpdateResult so the listener and the disabled auto popup are in
                // place when the check reports back.
                UmengUpdateAgent.forceUpdate(mContext);
            }
        });
    }
    
    /**
     * 设置更新接口的返回结果，自动提示更新信息
     */
    private void setUpdateResult(){
        // Auto popup is turned off so the listener below decides what to show for this check.
        UmengUpdateAgent.setUpdateAutoPopup(false);  
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {    
            @Override  
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {    
                // Restored on the first result so later checks pop up automatically again. The
                // listener itself stays installed until onDestroy clears it.
                UmengUpdateAgent.setUpdateAutoPopup(true);
                // Any status other than 0 to 3 shows nothing.
                switch (updateStatus) {
                case 0: // has update
                    UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                    break;
                case 1: // has no update
                    Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2: // none wifi
                    Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3: // time out
                    Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
                    break;
                } 
            }    
        });
    }
    
    private void doLayoutContact(RelativeLayout layoutContact){        
        layoutContact.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View v) {
                toMarket();
            }
        });
    }
    
    private void toMarket(){
        // Nothing happens if the shared bank holds no market list or an empty one.
        List<MarketBean> markets = Application.instance.bank.getMarkets();
        if (markets == null || markets.size() == 0) {
            return;
        }
        Intent intent = MarketUtils.getIntent(this, ResUtils.getPackageName(this));
        // When canToMarket returns false, the first market's URL is loaded in the current browser
        // view and this page finishes so that view shows.
        boolean flag = MarketUtils.canToMarket(this, intent, markets);
        if(flag){
            //查找到支持的market，进入market
            startActivity(intent);
        }
        else{
            MarketBean market = markets.get(0);
            BrowserActivity.mCurrentView.loadUrl(market.getMarketUrl());
            finish();
        }        
    }
    
    private String getCurrentVersion(){
        // Stays empty if the package lookup throws.
        String code = "";
        PackageInfo pi;
        try {
            pi = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            code = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(tag, e.toString());
        }        
        return code;
    }
    
    public void doLayoutDownload(RelativeLayout view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder picker = new AlertDialog.Builder(mContext);
                picker.setTitle(getResources().getString(R.string.title_download_location));
                CharSequence[] choices = {
                        getResources().getString(R.string.agent_default),
                        getResources().getString(R.string.agent_custom) };

                int choice;
                // Read fresh each time the dialog opens so the checked item reflects any earlier
                // change.
                mDownloadLocation = mPreferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
                // The checked item comes from the stored path. "Download" or "Download/apk"
                // contain DIRECTORY_DOWNLOADS and give choice 1, the default at index 0. "Movies"
                // gives choice 2, the custom entry at index 1.
                if(mDownloadLocation.contains(Environment.DIRECTORY_DOWNLOADS)) {
                    choice = 1;
                } else {
                    choice = 2;
                }
                picker.setSingleChoiceItems(choices, choice-1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg) {
                        // arg is zero-based, so arg+1 maps back to the 1-based choice numbering
                        // used above.
                        switch(arg+1) {
                        case 1:
                            // The default is written and committed as soon as it is tapped; the
                            // dialog stays open until OK.
                            mEditPrefs.putString("download", Environment.DIRECTORY_DOWNLOADS);
                            mEditPrefs.commit();
                            mDownloadTextView.setText(Constants.EXTERNAL_STORAGE 
                                    + "/" + Environment.DIRECTORY_DOWNLOADS);
                            break;
                        case 2:
                            // Opens a second dialog over this one. The stored value changes only
                            // if that dialog's OK is pressed with non-empty text.
                            downPicker();
                            break;
                        }
                    }
                });
                // OK only dismisses, because each choice was already applied when tapped.
                picker.setNeutralButton(getResources().getString(R.string.action_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) { }
                    }
                );
                picker.show();
            }
        });
    }
    
    public void downPicker() {
        final AlertDialog.Builder downLocationPicker = new AlertDialog.Builder(mContext);
        final LinearLayout layout = new LinearLayout(this);
        downLocationPicker.setTitle(getResources().getString(R.string.title_download_location));
        final EditText getDownload = new EditText(this);
        getDownload.setBackgroundResource(0);
        // Prefills the field with the current relative path, for example "Download".
        mDownloadLocation = mPreferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
        int padding = Utils.convertToDensityPixels(this, 10);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        getDownload.setLayoutParams(lparams);
        getDownload.setTextColor(Color.DKGRAY);
        getDownload.setText(mDownloadLocation);
        // No left padding, so the typed path sits right after the fixed prefix label.
        getDownload.setPadding(0, padding, padding, padding);
        final TextView pathView = new TextView(this);
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        pathView.setTextColor(Color.DKGRAY);
        // A fixed, non-editable prefix; the user edits only the part after it.
        pathView.setText(Constants.EXTERNAL_STORAGE + "/");
        pathView.setPadding(padding, padding, 0, padding);
        layout.addView(pathView);
        layout.addView(getDownload);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (API < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
        } else {
            layout.setBackground(getResources().getDrawable(android.R.drawable.edit_text));
        }
        downLocationPicker.setView(layout);
        downLocationPicker.setPositiveButton(getResources().getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String string = getDownload.getText().toString();
                        // Empty input leaves the preference and label unchanged. Any other text is
                        // stored exactly as typed, with no check that the path exists.
                        if(!TextUtils.isEmpty(string)) {
                            mEditPrefs.putString("download", string);
                            mEditPrefs.commit();
                            mDownloadTextView.setText(Constants.EXTERNAL_STORAGE 
                                    + "/" + string);
                        }
                    }
                });
        downLocationPicker.show();    
    }
    
}
