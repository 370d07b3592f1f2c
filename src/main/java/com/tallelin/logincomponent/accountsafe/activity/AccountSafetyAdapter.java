/*
 * Backs the device list on the account safety screen. The constructor reorders the given list so
 * the entry whose identifier matches this device comes first. getView then fills recycled rows
 * from each entry. A row shows the URL-decoded device name, or "未知" when the name is empty. It
 * shows the mobileSelf_tv label only when the entry's identifier equals
 * EncryptedNumberSettingActivity.deviceId. The list is kept by reference, so the reorder changes
 * the caller's list, and removals the caller makes show up after notifyDataSetChanged.
 */
package com.tallelin.logincomponent.accountsafe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallelin.logincomponent.accountsafe.dto.UsedEquipmentInfo;
import com.pelmedor.commonlib.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 *设备安全管理adpter 
 */
public class AccountSafetyAdapter extends BaseAdapter {
	private UsedEquipmentInfo equipmentInfo;
	private List<UsedEquipmentInfo> equipmentList;
	private UsedEquipmentInfo dto;
	private Activity activity;
	private int location;

	public AccountSafetyAdapter(List<UsedEquipmentInfo> equipmentList,Activity activity) {
		this.equipmentList=equipmentList;
		this.activity=activity;
		changeData(equipmentList);
	}

	@Override
	public int getCount() {
		return equipmentList != null ? equipmentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null instead of an index exception, but a position past the
		// end of a non-empty list still throws.
		return equipmentList == null || equipmentList.size() == 0 ? null
				: equipmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Moves the entry of this device to the top of the list
	public void changeData(List<UsedEquipmentInfo> equipmentList) {
		// The null check is on the field while the loop reads the parameter; both are the same
		// list when called from the constructor. If several entries match, the last match wins
		// because location and dto are overwritten; if none match, dto stays null and the order is
		// untouched.
		if(this.equipmentList!=null){
			String deviceIdentifier = EncryptedNumberSettingActivity.deviceId(activity);
			for(int i=0;i<equipmentList.size();i++){
				final UsedEquipmentInfo dto=equipmentList.get(i);
				if(!TextUtils.isEmpty(dto.getDeviceIdentifier()) && dto.getDeviceIdentifier().equals(deviceIdentifier)){
					location=i;
					this.dto=dto;
				}
			}
			if(equipmentList.size()>0 && this.dto!=null){
				// Example: for [A, B, C] with C matching, location is 2, C is removed and
				// reinserted at index 0, giving [C, A, B].
				this.equipmentList.remove(location);
				this.equipmentList.add(0,this.dto);
			}
		
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
	
		// Rows are inflated once and then reused; the ViewHodler in the tag avoids repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.accountsafetymanager_item, null);
			vh = new ViewHodler();
			vh.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
			vh.equipmentName_tv = (TextView) convertView.findViewById(R.id.equipmentName_tv);
			vh.mobileSelf_tv = (TextView) convertView.findViewById(R.id.mobileSelf_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
			
		equipmentInfo = equipmentList.get(position);
		initData(equipmentInfo,vh,position);
		
		return convertView;
	}
	

	@SuppressLint("DefaultLocale")
	private void initData(UsedEquipmentInfo info, ViewHodler vh, int position) {
		
		if (info != null) {
			String deviceName = info.getDeviceName();
			String deviceIdentifier = info.getDeviceIdentifier();
			if(!TextUtils.isEmpty(deviceName)){
				String deviceName_code = null;
				try {
					// If decoding throws UnsupportedEncodingException, deviceName_code stays null
					// and the name text is set to null.
					deviceName_code = URLDecoder.decode(deviceName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}        
				vh.equipmentName_tv.setText(deviceName_code);
			} else {
				vh.equipmentName_tv.setText("未知");
			}
			// Reset to GONE on every bind because a recycled row may still show the label from the
			// device it displayed before.
			vh.mobileSelf_tv.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(deviceIdentifier)){
				String deviceId = EncryptedNumberSettingActivity.deviceId(activity);
				if(!TextUtils.isEmpty(deviceId)){
					if(deviceId.equals(deviceIdentifier)){
						vh.mobileSelf_tv.setVisibility(View.VISIBLE);
					}
				}
			}
		}
        vh.arrow_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delectDevice();
			}
		});
	}
	
	private void delectDevice() {

	}

	
	
	/**
	 * Holds the three views of one row; it is stored as the row's tag and read back on reuse.
	 */
	public class ViewHodler {
		private TextView equipmentName_tv, mobileSelf_tv;
		private ImageView arrow_iv;
	}

}
