/*
 * Checks that the attachment manager, opened through the IStartActivityForAttachmentManager
 * implementation, lists the files in the current user's download folder in external storage.
 * Tapping a file must start an activity in the installed package, with the file's path as data.
 */
package com.tallelin.logincomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;

import com.brirolio.APP123.AppTestBase;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.pelmedor.commonlib.R;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAttachmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class FileManagerActivityTest extends AppTestBase {
	@Test
	public void listsTheUsersDownloadsAndOpensOneInTheEditor() throws Exception {
		CPlusLoginResultSharePreference.getInstance(app).saveUserId("u1002");
		// The folder is built from the package name and the user id saved just above. The list
		// shows only the files in it.
		File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/移动办公/oafiles/u1002");
		dir.mkdirs();
		File doc = new File(dir, "a1b2c3.docx");
		Files.write(doc.toPath(), "附件".getBytes("UTF-8"));
		// Registering this package gives the tap an activity to open. The started intent must be
		// aimed at it.
		PackageInfo wps = new PackageInfo();
		wps.packageName = "com.kingsoft.moffice_pro";
		wps.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).installPackage(wps);

		Activity office = Robolectric.buildActivity(Activity.class).setup().get();
		((IStartActivityForAttachmentManager) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME,
				"IStartActivityForAttachmentManager", null)).startActivityForAttachmentManager(office);
		Activity screen = follow(office);
		assertEquals(FileManagerActivity.class, screen.getClass());
		ListView list = (ListView) screen.findViewById(R.id.file_lv);
		assertEquals(1, list.getCount());
		// List items are the bare file names.
		assertEquals("a1b2c3.docx", list.getItemAtPosition(0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.kingsoft.moffice_pro", open.getComponent().getPackageName());
		assertEquals(doc.getPath(), open.getData().getPath());
	}
}
