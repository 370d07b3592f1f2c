/*
 * Lists the files found in the current user's download folder and opens a tapped one through
 * FileOpenController. onCreate wires the list view, its empty view and the click listener once.
 * onResume rebuilds the shared files list and a parallel list of names each time the screen comes
 * back, so rows and files stay index-aligned for onItemClick. The folder path comes from
 * getFileDir, which combines external storage, the app's package and app name, and the logged-in
 * user id.
 */
package com.tallelin.logincomponent.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.pelmedor.commonlib.R;
import com.pelmedor.fileeditorcomponent.officecontroller.FileOpenController;
import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的附件：当前用户已下载的附件
 */
public class FileManagerActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView file_lv;
	/**
	 * One File per list row, in the same order as the adapter's names; rebuilt on every resume.
	 */
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_activity);
		file_lv = (ListView) findViewById(R.id.file_lv);
		// The empty view appears whenever the adapter has no rows, for example when the folder
		// does not exist yet.
		file_lv.setEmptyView(findViewById(R.id.file_empty_tv));
		file_lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps a second resume from appending the same files again.
		files.clear();
		File[] list = new File(getFileDir()).listFiles();
		// listFiles returns null when the path is not a readable directory; the list then stays
		// empty and the empty view shows.
		if (list != null) {
			files.addAll(Arrays.asList(list));
		}
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		// A fresh adapter replaces the previous rows instead of adding to them.
		file_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position can index files directly because names was built from files in the same
		// order.
		File file = files.get(position);
		FileOpenDto fileopenDto = new FileOpenDto();
		// Appends the file name as a query parameter to the file URI, so report.docx gives its
		// file URI followed by ?fileName=report.docx.
		fileopenDto.setFileUrl(Uri.fromFile(file).toString() + "?fileName=" + file.getName());
		fileopenDto.setFilePath(file.getAbsolutePath());
		// Both callbacks are empty, so saving or closing the file triggers nothing here.
		new FileOpenController().FileOpen(this, fileopenDto, new IUpLoadCallBack() {
			@Override
			public void saveFile(FileOpenDto fileopenDto) {
			}

			@Override
			public void closeFile(FileOpenDto fileopenDto) {
			}
		});
	}

	/**
	 * 文件编辑组件的下载目录
	 */
	private String getFileDir() {
		AppSystem appSystem = AppSystem.getInstance();
		// The resulting layout is external storage, package name, app name, oafiles, then the user
		// id, with no trailing slash.
		return Environment.getExternalStorageDirectory().getPath() + "/" + appSystem.getPackageName() + "/"
				+ appSystem.getAPPName() + "/oafiles/"
				+ CPlusLoginResultSharePreference.getInstance(this).getUserId();
	}
}
