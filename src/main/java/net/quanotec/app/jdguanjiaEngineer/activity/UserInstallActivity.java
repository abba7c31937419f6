/*
 * Account settings screen. It shows the engineer's masked phone number, opens the phone-change and
 * password-reset screens, logs out, and uploads a new avatar. Avatar flow: the change-avatar
 * button shows IconPopup. Any RESULT_OK activity result goes to the popup with its request code.
 * The popup reports a saved file through onSave, which decodes the file into a bitmap and sends
 * "ModifyImage" with the encoded image and engineer id. On success the returned string becomes the
 * cached engineer's image and the cache is saved. Every path reads Constants.CACHES.ENGINEER, so
 * it must be set.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.IconPopup;
import net.quanotec.utils.exception.HttpException;

/**
 * 账号设置
 *
 */
public class UserInstallActivity extends BaseActivity implements View.OnClickListener,IconPopup.OnSaveListener {
    private Button      mBtnPhone;
    private ImageView   mIvRight;
    private ImageView   mIvLeft;
    private IconPopup   mIconPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_account_setting);
    }

    @Override
    public void initView() {
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mBtnPhone = (Button) findViewById(R.id.btn_change_phone);
        // The popup is created with the views, so initListener can register this activity as its
        // save listener.
        mIconPopup = new IconPopup(mContext);
    }

    @Override
    public void initDatas() {
        setTitle(R.string.account_setting);
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Masking runs on every resume, so a number changed on the phone-edit screen appears on
        // return. Only the first three and last two characters stay visible; an 11-digit number
        // shows 5 digits around six asterisks.
        String phone = Constants.CACHES.ENGINEER.getTel();
        String starch = phone.substring(0, 3);
        String endch = phone.substring(phone.length() - 2,phone.length());
        mBtnPhone.setText(starch + "******" + endch);
    }

    @Override
    public void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnPhone.setOnClickListener(this);
        mIconPopup.setOnSaveListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
              // Any exception from the popup's processing is reported with the no-SD-card toast
              // and logged.
              try {
                mIconPopup.getStartPhotoZoom(requestCode, data);
              } catch (Exception e) {
                  showText(R.string.toast_no_sdcard);
                e.printStackTrace();
              }
             
                break;
            default:
                break;
        }
    }

    
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.btn_change_avator:
                mIconPopup.show(v);
                break;
            case R.id.iv_left:
	            finish();
                break;
            case R.id.btn_change_phone:
                // The current number is passed as the intent data to the edit screen.
                intent(EditeActivity.class,mPid,Constants.CACHES.ENGINEER.getTel());
                break;
            case R.id.btn_change_password:
                // ResetActivity reads LoginActivity.TEL for the number to send the code to and to
                // update, so it is set before launching.
                LoginActivity.TEL = Constants.CACHES.ENGINEER.getTel();
                intent(ResetActivity.class,mPid);
                break;
            case R.id.btn_logout:
                logout();
                break;
            default:
                break;
        }
	}

    @Override
    public void onSave(String savePath) {
        // A null or empty path means nothing was saved, so no upload is attempted.
        if(savePath == null || savePath.isEmpty()){
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
        modifyImage(bitmap);
    }
    
    private void modifyImage(Bitmap mBitmap){
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {
            
            @Override
            public void success(String result) {
            	loadDismiss();
            	showText(R.string.toast_modify_icon_success);
            	// The server's result string is stored as the engineer's image and persisted with
            	// saveCaches, so later reads of the cache see the new avatar.
            	Constants.CACHES.ENGINEER.setImage(result);
            	saveCaches(Constants.CACHES.ENGINEER);
            }
            
            @Override
            public void failure(HttpException e, String msg) {
            	loadDismiss();
            	showText(R.string.toast_modify_icon_failure);
            }
        };
        RequestParams params = new RequestParams();
        params.put("command", "ModifyImage");
        // The image is sent as the string produced by getBitmapEncode, together with the command
        // and the engineer id.
        params.put("image", api.getBitmapEncode(mBitmap));
        params.put("engineerId", String.valueOf(Constants.CACHES.ENGINEER.getId()));
        api.request("api", params, String.class);
    }
}
