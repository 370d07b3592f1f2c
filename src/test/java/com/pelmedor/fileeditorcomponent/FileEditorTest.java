/*
 * Exercises the file editor component's FileDownload entry. It downloads a file from the server,
 * picks an editor by which office components are registered and which packages are installed,
 * opens the file there, and uploads the saved result. Save signals come either as broadcasts, on
 * the WPS path, or as an OnActivityResultEvent for request code 10, on the YOZO path. The editor
 * stays subscribed to OnActivityResultEvent only while an edit is pending. setUp snapshots
 * Registry's entries and tearDown restores them, so withoutComponent removals and added web-page
 * entries do not reach other tests.
 */
package com.pelmedor.fileeditorcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.google.gson.JsonObject;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.Registry;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.OnActivityResultEvent;
import com.jh.webviewinterface.interfaces.IRefreshJHWeb;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;
import com.pelmedor.fileeditorcomponentinterface.FileDownloadInterface;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class FileEditorTest extends AppTestBase {
	private static final String WPS = "com.kingsoft.moffice_pro";
	private static final String YOZO = "com.yozo.office";
	/**
	 * Activity handed to FileDownload. Its shadow records the activities started from it, which
	 * the tests read back.
	 */
	private FragmentActivity host;
	/**
	 * Copy of the registry list taken before each test and put back in tearDown.
	 */
	private List<String[]> registry;

	@Before
	public void setUp() throws Exception {
		// A copy is taken because the tests change the live list itself.
		registry = new ArrayList<String[]>(registryEntries());
		// This user id names the per-user download folder, checked as oafiles/u1001 in the first
		// test.
		CPlusLoginResultSharePreference.getInstance(app).saveUserId("u1001");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// each test has its own files folder; FileProvider keeps the paths it read first
		Field paths = FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((Map<?, ?>) paths.get(null)).clear();
	}

	@After
	public void tearDown() throws Exception {
		// clear and addAll refill the same list object that Registry holds, instead of swapping in
		// another list that Registry would never see.
		registryEntries().clear();
		registryEntries().addAll(registry);
		// the host posts every activity result; one with another tag lets the editor unregister
		EventControler.getDefault().post(new OnActivityResultEvent(0, 0, 0, null));
	}

	@Test
	public void openDownloadsIntoUserFolderAndStartsWps() throws Exception {
		// install makes the package visible to the package manager. Without any installed package
		// the editor goes to its setup download instead, as the last test shows.
		install(WPS);
		open("f1001", "report.docx", "f1001");
		Intent wps = shadowOf(host).getNextStartedActivity();
		assertEquals(WPS, wps.getComponent().getPackageName());
		assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", wps.getComponent().getClassName());
		assertEquals("Normal", wps.getStringExtra("OpenMode"));
		File file = new File(wps.getData().getPath());
		// The download is saved under the user's folder, keeps the extension of fileName, and
		// holds exactly the bytes the server serves for f1001.
		assertTrue(file.getPath(), file.getParent().endsWith("/oafiles/u1001") && file.getName().endsWith(".docx"));
		assertEquals("2026年第四季度工作报告", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void wpsSaveUploadsUnderTheDocumentNameAndCloseDeletes() throws Exception {
		install(WPS);
		// Registers WebPage as the web view component's refresh implementation so the status
		// script sent after the upload can be inspected.
		registryEntries().add(new String[] {"impl", JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb", WebPage.class.getName()});
		open("f1002", "budget.xlsx", "f1002");
		File file = new File(shadowOf(host).getNextStartedActivity().getData().getPath());
		// The downloaded file is overwritten before the save broadcast, so the upload must carry
		// the edited content rather than what was downloaded.
		Files.write(file.toPath(), "修改后的预算表".getBytes("UTF-8"));
		app.sendBroadcast(new Intent("cn.wps.moffice.file.save"));
		waitIdle();
		// The WPS path uploads under the document name passed in the URL, not the local file name;
		// compare the YOZO test, which expects the local name.
		JsonObject upload = upload("f1002");
		assertEquals("budget.xlsx", upload.get("fileName").getAsString());
		assertEquals("修改后的预算表", upload.get("content").getAsString());
		// The status JSON is passed as a quoted string inside the script call, hence the escaped
		// quotes around status and 200.
		assertTrue(WebPage.url, WebPage.url.startsWith("javascript:getFileEditStatus(\"{") && WebPage.url.contains("\\\"status\\\":\\\"200\\\""));
		assertEquals("修改文件已上传成功", ShadowToast.getTextOfLatestToast());
		// After a successful upload the editor has left the bus, yet the file remains until the
		// close broadcast deletes it.
		assertFalse(editorListening());
		app.sendBroadcast(new Intent("cn.wps.moffice.file.close"));
		waitIdle();
		assertFalse(file.exists());
	}

	@Test
	public void uploadRefusedByServerShowsFailure() throws Exception {
		install(WPS);
		// The file is downloaded as f1001 but uploaded as f9999, an id the server refuses, so
		// nothing is stored under it and the failure toast shows.
		open("f1001", "report.docx", "f9999");
		app.sendBroadcast(new Intent("cn.wps.moffice.file.save"));
		waitIdle();
		assertNull(upload("f9999"));
		assertEquals("修改文件上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(editorListening());
	}

	@Test
	public void downloadEndingAfterTheHostStoppedStillOpensWps() throws Exception {
		install(WPS);
		// A separate controller lets the host be paused and stopped while the download is still
		// pending, since FileDownload is called here without the waitIdle that open adds.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		host = controller.get();
		editor().FileDownload(host, StubServer.BASE + "files/download?fileId=f1001&fileName=report.docx",
				0, 0, "f1001", StubServer.BASE + "files/upload", "", "");
		// The host is paused, saved and stopped before waitIdle runs the queued download work. The
		// editor must still be started from the stopped host.
		controller.pause().saveInstanceState(new Bundle()).stop();
		waitIdle();
		assertEquals(WPS, shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void failedDownloadLeavesTheEventBus() throws Exception {
		install(WPS);
		// f0404 is not served, so the download fails with a toast and the editor does not stay
		// subscribed.
		open("f0404", "lost.docx", "f0404");
		assertEquals("下载文件失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(editorListening());
	}

	@Test
	public void yozoOpensWhenWpsNotRegisteredAndSaveResultUploads() throws Exception {
		// With every entry of the first component removed, the editor falls back to the second
		// package and starts it for a result.
		withoutComponent("wpsOfficeComponent");
		install(YOZO);
		open("f1002", "budget.xlsx", "f1002");
		ShadowActivity.IntentForResult yozo = shadowOf(host).getNextStartedActivityForResult();
		// 10 is the request code that the result event below must carry for the editor to act on
		// it.
		assertEquals(10, yozo.requestCode);
		assertEquals(YOZO, yozo.intent.getComponent().getPackageName());
		assertEquals(1, yozo.intent.getIntExtra("Start_Type", -1));
		File file = new File(yozo.intent.getStringExtra("File_Path"));
		assertTrue(editorListening());
		// With 0 in the third slot the result counts as saved and is uploaded under the local
		// file's name. With 1, as in the next test, it counts as unsaved and the local file is
		// deleted.
		EventControler.getDefault().post(new OnActivityResultEvent(103, 10, 0, new Intent().setData(Uri.fromFile(file))));
		waitIdle();
		assertEquals(file.getName(), upload("f1002").get("fileName").getAsString());
		assertEquals("修改文件已上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yozoResultWithoutSaveDeletesTheFile() throws Exception {
		withoutComponent("wpsOfficeComponent");
		install(YOZO);
		open("f1001", "report.docx", "f1001");
		File file = new File(shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("File_Path"));
		assertTrue(file.exists());
		EventControler.getDefault().post(new OnActivityResultEvent(103, 10, 1, new Intent().setData(Uri.fromFile(file))));
		waitIdle();
		assertFalse(file.exists());
	}

	@Test
	public void editorChoiceRules() throws Exception {
		install(WPS);
		// A zip is refused before any editor is chosen: a toast, no started activity, no
		// subscription.
		open("f1003", "photos.zip", "f1003");
		assertEquals("不支持此格式！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		assertFalse(editorListening());

		withoutComponent("wpsOfficeComponent");
		open("f1001", "report.docx", "f1001");
		// The second component is still registered but no package is installed, so its setup is
		// downloaded into office.apk and an install intent is started instead of an editor.
		assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());
		assertEquals("yozo-office-setup", new String(Files.readAllBytes(new File(host.getFilesDir(), "office.apk").toPath()), "UTF-8"));
		assertFalse(editorListening());

		// With neither component registered, only a toast results and nothing subscribes.
		withoutComponent("yozoOfficeComponent");
		open("f1001", "report.docx", "f1001");
		assertEquals("请添加相关组件！", ShadowToast.getTextOfLatestToast());
		assertFalse(editorListening());
	}

	@Test
	public void yozoWithoutItsActivityOpensTheAppDownload() throws Exception {
		withoutComponent("wpsOfficeComponent");
		install(YOZO);
		String apkUrl = StubServer.BASE + "files/app?appId=YOUR_YOZO_APP_ID";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "BrowserActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)), browser);
		// addResolveInfoForIntent makes only the VIEW intent for apkUrl resolvable, and
		// checkActivities(true) makes starting an unresolvable intent fail. The second editor's
		// own screen therefore cannot open, and the editor falls back to viewing apkUrl.
		shadowOf(app).checkActivities(true);
		open("f1001", "report.docx", "f1001", apkUrl);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(apkUrl, next.getDataString());
	}

	@Test
	public void missingWpsAppIsDownloadedAndInstalled() throws Exception {
		// No package is installed and both components are registered, so the first editor's setup
		// is downloaded into office.apk with a progress dialog that reaches 100% and is dismissed.
		open("f1001", "report.docx", "f1001");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.precent_tv)).getText().toString());
		assertFalse(dialog.isShowing());
		File apk = new File(host.getFilesDir(), "office.apk");
		assertEquals("wps-office-setup", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The install intent points at a content URI with read permission granted. The query below
		// checks that the provider reports the apk's name and exact size.
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertFalse(editorListening());
		try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("office.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	private void open(String fileId, String fileName, String uploadFileId) {
		open(fileId, fileName, uploadFileId, "");
	}

	private void open(String fileId, String fileName, String uploadFileId, String apkUrl) {
		editor().FileDownload(host, StubServer.BASE + "files/download?fileId=" + fileId + "&fileName=" + fileName,
				0, 0, uploadFileId, StubServer.BASE + "files/upload", "", apkUrl);
		// waitIdle lets the download, the editor choice and the launch run before the caller reads
		// any result.
		waitIdle();
	}

	private static FileDownloadInterface editor() {
		return (FileDownloadInterface) ImplerControl.getInstance().getImpl("fileEditorComponent", "FileDownloadInterface", null);
	}

	/**
	 * True when anything is subscribed to OnActivityResultEvent on the default EventBus, so these
	 * checks assume the editor is the only possible subscriber.
	 */
	private static boolean editorListening() {
		return EventBus.getDefault().hasSubscriberForEvent(OnActivityResultEvent.class);
	}

	private JsonObject upload(String fileId) {
		// The server keeps uploads keyed by file id under files.uploads in its data tree.
		JsonObject uploads = server.data().getAsJsonObject("files").getAsJsonObject("uploads");
		// Removing while reading means each upload is seen once, and a missing id gives null
		// instead of throwing.
		return uploads.has(fileId) ? uploads.remove(fileId).getAsJsonObject() : null;
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Removes every entry whose second slot names the component, whatever its interface. tearDown
	 * brings them back.
	 */
	private void withoutComponent(String component) throws Exception {
		for (Iterator<String[]> it = registryEntries().iterator(); it.hasNext(); ) {
			String[] entry = it.next();
			if (entry.length > 1 && entry[1].equals(component)) {
				it.remove();
			}
		}
	}

	/**
	 * url is static so the test can read what the editor passed to reFresh(String). It keeps the
	 * last value until overwritten.
	 */
	public static class WebPage implements IRefreshJHWeb {
		static String url;

		@Override
		public void reFresh(String url) {
			WebPage.url = url;
		}

		@Override
		public void reFresh() {
		}

		@Override
		public void reFreshHomePage() {
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String[]> registryEntries() throws Exception {
		Registry.entries("impl");
		Field field = Registry.class.getDeclaredField("entries");
		field.setAccessible(true);
		return (List<String[]>) field.get(null);
	}
}
