/*
 * Runs the account safety screen. onCreate binds views and starts JC6AccountSafeInfoTask; on
 * success the activity caches the AccountSafeInfo, fills the switch and phone texts, and builds an
 * AccountSafetyAdapter over the used-device list. Tapping a row opens a confirm dialog, and
 * confirming runs JC6DelectSafeDeciceTask with that row's policy id, removing the row on success.
 * The secrecy number row opens EncryptedNumberSettingActivity with request code 10001, and its
 * result can replace the masked number. Both tasks share one ProgressDialog field, which
 * initProgressDialog shows and dialogDismiss or cancelling clears.
 */
package com.tallelin.logincomponent.accountsafe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.callback.ICallBack;
import com.jh.fragment.JHFragmentActivity;
import com.jh.ui.JHTopTitle;
import com.jh.ui.interfaces.IWidget;
import com.tallelin.logincomponent.accountsafe.dto.AccountSafeInfo;
import com.tallelin.logincomponent.accountsafe.dto.UsedEquipmentInfo;
import com.tallelin.logincomponent.accountsafe.task.JC6AccountSafeInfoTask;
import com.tallelin.logincomponent.accountsafe.task.JC6DelectSafeDeciceTask;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 *账号安全设置管理 
 */
public class AccountSafetyManagerActivity extends JHFragmentActivity implements View.OnClickListener {
	private JHTopTitle topview;
	private TextView verification_swtich_tv, msg_swtich_tv, phonenumber_tv,
			device_cancle_tv, device_delect_tv;
	private ImageView arrow_iv;
	private RelativeLayout secrecy_number_rl;
	private ProgressDialog mProgressDialog;
	private ListView accountmanager_lv;
	private AccountSafetyAdapter accountSafetyAdapter;
	/**
	 * Latest loaded info; showDelectDialog reads policy ids from its device list by row position.
	 */
	private AccountSafeInfo infoCache;
	private Dialog dialog;
	/**
	 * Policy id of the row chosen in the most recently opened delete dialog, sent with the delete
	 * task.
	 */
	private String policyId;
	private List<UsedEquipmentInfo> commonlyUsedEquipmentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsafetymanager_activity);
		initView();
	}

	private void initView() {
		topview = (JHTopTitle) findViewById(R.id.my_top);
		verification_swtich_tv = (TextView) findViewById(R.id.verification_swtich_tv);
		msg_swtich_tv = (TextView) findViewById(R.id.msg_swtich_tv);
		phonenumber_tv = (TextView) findViewById(R.id.phonenumber_tv);
		secrecy_number_rl = (RelativeLayout) findViewById(R.id.secrecy_number_rl);
		arrow_iv = (ImageView) findViewById(R.id.arrow_iv);
		accountmanager_lv=(ListView) findViewById(R.id.accountmanager_lv);
		final IWidget back = topview.getWidget(1);
		back.setVisible(View.VISIBLE);
		back.setOnDefaultClickListener(0);
		initData();
		setOnClickLisnter();
	}

	private void setOnClickLisnter() {
		verification_swtich_tv.setOnClickListener(this);
		msg_swtich_tv.setOnClickListener(this);
		secrecy_number_rl.setOnClickListener(this);
		arrow_iv.setOnClickListener(this);
	}
	
	private void initData() {
		initProgressDialog(this);
		// Both callbacks dismiss the progress dialog first; on failure nothing else happens, so
		// the layout's default texts remain.
		JC6AccountSafeInfoTask task=new JC6AccountSafeInfoTask(new ICPlusLoginCallBack<AccountSafeInfo>() {

			@Override
			public void success(AccountSafeInfo t, boolean isSuccess) {
				dialogDismiss(AccountSafetyManagerActivity.this);
				if(infoCache!=null){
					infoCache=null;
				}
				infoCache=t;
				setViewData(t);
				// This list is handed to the adapter, whose constructor moves this device's entry
				// to row 0 in place.
				commonlyUsedEquipmentList=t.getCommonlyUsedEquipmentList();
				setAdpter(commonlyUsedEquipmentList);
			}
			@Override
			public void fail(String msg) {
				dialogDismiss(AccountSafetyManagerActivity.this);
			}
			
		});
		
		JHTaskExecutor.getInstance().addTask(task);
	
	}

	private void setViewData(AccountSafeInfo info) {
		if (info != null) {
			// Only "0" changes this text and only "1" changes the next one; any other value keeps
			// the layout's default text.
			if(!TextUtils.isEmpty(info.getCommonlyUsedEquipmentValidation())){
				if(info.getCommonlyUsedEquipmentValidation().equals("0")){
					verification_swtich_tv.setText("未开启");
				}
			}
			
			if(!TextUtils.isEmpty(info.getMessageAuthenticationCode())){
				if(info.getMessageAuthenticationCode().equals("1")){
					msg_swtich_tv.setText("已开启");
				}
			}
			
			if(!TextUtils.isEmpty(info.getEncryptedMobilePhoneNumber())){
				String number = info.getEncryptedMobilePhoneNumber();
				hidePhoneNumber(number);
			}else{
				phonenumber_tv.setText("");
			}
		}
	
	}

	// Shows the number with the characters at index 3 to 8 masked
	private void hidePhoneNumber(String number) {	
		// Numbers of six characters or fewer leave the text unchanged. Example: "12345678901" has
		// indices 3 to 8 replaced, giving "123******01"; a seven-character "1234567" becomes
		// "123****".
		if(!TextUtils.isEmpty(number)){
			if(number.length()>6){
				StringBuilder phonenumber=new StringBuilder();
				for(int i=0;i<number.length();i++){
					char c=number.charAt(i);
					if(i>=3&&i<=8){
						phonenumber.append('*');
					}else{
						phonenumber.append(c);
					}
				}
				phonenumber_tv.setText(phonenumber.toString());
			}
		}
	}

	private void setAdpter(List<UsedEquipmentInfo> commonlyUsedEquipmentList) {
		// A new adapter is built on each successful load, and its constructor reorders the list
		// before it is displayed.
		accountSafetyAdapter=new AccountSafetyAdapter(commonlyUsedEquipmentList,this);
		accountmanager_lv.setAdapter(accountSafetyAdapter);
		setOnItemClick();
	}
	
	private void setOnItemClick() {
		accountmanager_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// This device, moved to position 0 by the adapter and labelled there, cannot be
				// deleted.
				if(position==0 && view.findViewById(R.id.mobileSelf_tv).getVisibility()==View.VISIBLE){
					Toast.makeText(AccountSafetyManagerActivity.this, "本机不能删除", Toast.LENGTH_SHORT).show();
				}else{
					showDelectDialog(position);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void showDelectDialog(final int position) {
		View layout = View.inflate(this, R.layout.devices_delect_dialog, null);
		getView(layout);
		// A new dialog is made per tap, and getView repoints the two button fields at this
		// dialog's views.
		dialog=new Dialog(this, R.style.CPlus_Theme_Transparent);
		dialog.setContentView(layout);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// The list position is used as an index into infoCache's list, so it must match the row
		// order the adapter shows.
		policyId = infoCache.getCommonlyUsedEquipmentList().get(position).getPolicyId();
		device_delect_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initProgressDialog(AccountSafetyManagerActivity.this);
				JC6DelectSafeDeciceTask task = new JC6DelectSafeDeciceTask(new ICallBack<String>() {
							@Override
							public void success(boolean isSuccess) {
								if (isSuccess) {
									// The captured position is removed from the adapter's list
									// before refreshing. On failure the dialog stays open and only
									// a toast is shown.
									commonlyUsedEquipmentList.remove(position);
									accountSafetyAdapter.notifyDataSetChanged();
									dialogDismiss(AccountSafetyManagerActivity.this);
									if(dialog.isShowing()){
										dialog.dismiss();
									}
								}else{
									dialogDismiss(AccountSafetyManagerActivity.this);
									Toast.makeText(getApplicationContext(), "删除失败",Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void fail(String msg) {
								dialogDismiss(AccountSafetyManagerActivity.this);
								Toast.makeText(getApplicationContext(), "删除失败",Toast.LENGTH_SHORT).show();
							}
						}, policyId);
				JHTaskExecutor.getInstance().addTask(task);
			}
		});
		
		device_cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}

	private void getView(View layout) {
		device_cancle_tv = (TextView) layout.findViewById(R.id.device_cancle_tv);
		device_delect_tv = (TextView) layout.findViewById(R.id.device_delect_tv);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result code pair is handled; any other result is just passed to
		// the superclass.
		if(requestCode == 10001 && resultCode ==10002){
			if(data != null){
				
				if(!TextUtils.isEmpty(data.getStringExtra("safe_number"))){
					// The returned number is masked again; a value of six characters or fewer
					// leaves the old text in place.
					hidePhoneNumber(data.getStringExtra("safe_number"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.secrecy_number_rl) {
			Intent intent = new Intent();
			intent.setClass(this, EncryptedNumberSettingActivity.class);
			intent.setPackage(getPackageName());
			// The masked text, as displayed, is sent as "encrypted_number"; title_type is "1" when
			// it is empty and "0" otherwise.
			String phone_number = phonenumber_tv.getText().toString().trim();
			intent.putExtra("encrypted_number",phone_number);
			if(TextUtils.isEmpty(phonenumber_tv.getText().toString().trim())){
				intent.putExtra("title_type","1");
			}else{
				intent.putExtra("title_type","0");
			}
			startActivityForResult(intent, 10001);
		}
	}
	
	
	
   public void initProgressDialog(Activity activity) {
		// An existing dialog is reused, but its message, cancel rules and listener are set again
		// on every call.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(activity);
		}
		mProgressDialog.setMessage(activity
				.getString(R.string.progress_account_safety));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling with back drops the reference so the next call creates a fresh
				// dialog.
				mProgressDialog = null;
			}
		});

		if (!mProgressDialog.isShowing()) {
			// Showing a dialog for a finishing activity is skipped, since its window may already
			// be gone.
			if (activity != null && !activity.isFinishing())
				mProgressDialog.show();
		}
	}

	public void dialogDismiss(Activity activity) {
		// While the activity is finishing, the dialog is neither dismissed nor cleared.
		if (mProgressDialog != null && activity != null
				&& !activity.isFinishing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;

		}
	}
	
}
