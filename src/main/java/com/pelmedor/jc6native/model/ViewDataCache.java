/*
 * Process-wide singleton that caches module lists per module type. The map field holds the raw
 * lists, where each title carries its children in sonModule, exactly as written to and read from a
 * per-user serialized file in the app's files directory. mapResult holds the flattened display
 * lists that changeList builds from them. saveModule writes the file, caches the list, flattens it
 * and posts a LayoutEvent. During editing, changeItemLocation reorders the flattened office list,
 * saveNewMap copies that order back into the raw titles, saveLocalModule() persists it, and
 * cancleLocalModule reloads from disk instead. The class also keeps the office list/grid display
 * type, two image path strings and a red-dot dto.
 */
package com.pelmedor.jc6native.model;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.eventControler.EventControler;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.domain.GetTurnsFigureAndPgCtIcnLnkDto;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.event.LayoutEvent;
import com.pelmedor.jc6native.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewDataCache {

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * instance.
	 */
	private volatile static ViewDataCache mViewDataCache = null;
	/**
	 * -1 means the office display type has not been read from preferences yet; getOfficeType loads
	 * it lazily on first use.
	 */
	private int type = -1;
	private Map<Integer, List<ModuleInfo>> map = new HashMap<Integer, List<ModuleInfo>>();
	/**
	 * The flattened lists hold the same ModuleInfo objects as the raw lists in map, so a setType
	 * done while flattening also changes the objects cached in map.
	 */
	private Map<Integer, List<ModuleInfo>> mapResult = new HashMap<Integer, List<ModuleInfo>>();
	private File filePath;
	/**
	 * Set only by a successful move in changeItemLocation or by setChangeLocation; cleared by
	 * saveNewMap and by a successful cancel.
	 */
	private boolean isChangeLocation = false;
	private boolean isEdit;
	private String imagePath;
	private String oaPlusPath;
	private GetTurnsFigureAndPgCtIcnLnkDto dto;

	private ViewDataCache() {

		// Requires the AppSystem context to exist before the first getInstance call.
		filePath = AppSystem.getInstance().getContext().getFilesDir();
	}

	public static ViewDataCache getInstance() {
		if (mViewDataCache == null) {
			synchronized (ViewDataCache.class) {
				if (mViewDataCache == null) {
					mViewDataCache = new ViewDataCache();
				}
			}
		}
		return mViewDataCache;

	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public synchronized void saveOfficeType() {
		// Toggles the display type: anything other than list, including the unread -1, becomes
		// list, and list becomes grid. The new value is then persisted.
		if (type == Jc6Contant.MODULE_OFFICE_CONTENT_LIST)
			type = Jc6Contant.MODULE_OFFICE_CONTENT_GRID;
		else
			type = Jc6Contant.MODULE_OFFICE_CONTENT_LIST;
		SharedPreferencesUtils.getInstance(AppSystem.getInstance().getContext())
				.saveOfficeType(type);

	}

	public synchronized int getOfficeType() {
		if (type == -1)
			type = SharedPreferencesUtils.getInstance(
					AppSystem.getInstance().getContext()).getOfficeType();
		return type;
	}

	/**
	 * 保存文件
	 * 
	 * @param type
	 * @param list
	 * @throws Exception
	 */
	public synchronized void saveModule(int type, List<ModuleInfo> list)
			throws Exception {
		// The memory cache and the event are updated only when the file write succeeds, so a
		// failed write leaves the previous cached list in place.
		boolean isSave = saveLocalModule(type, list);
		if (isSave) {
			map.put(type, list);
			// changeList also stores its result in mapResult. For a type other than office or
			// personal it returns null, and the event then carries a null list.
			List<ModuleInfo> module = changeList(type, list);
			LayoutEvent event = new LayoutEvent();
			event.setList(module);
			event.setType(type);
			EventControler.getDefault().post(event);
		}
	}

	/**
	 * 处理原始数据
	 * 
	 * @param type
	 * @param listNews
	 * @return
	 */
	private synchronized List<ModuleInfo> changeList(int type,
			List<ModuleInfo> listNews) {
		List<ModuleInfo> module = null;
		switch (type) {
		case Jc6Contant.OFFICE:
			module = changeOffice(listNews);// 处理办公模块
			break;
		case Jc6Contant.PERSONAL:
			module = changePerson(listNews);
			break;
		}

		return module;

	}

	/**
	 * 处理搞工作的数据
	 * 
	 * @param listNews
	 */
	private List<ModuleInfo> changePerson(List<ModuleInfo> listNews) {
		// Titles that have children are replaced by those children, each typed by how many
		// siblings it has: 1 gives V, 2 gives H_2, 3 gives H_3, and 4 or more give H_4. A title
		// with no children is added itself as H_1. Example: [A(x,y), B()] becomes [x(H_2), y(H_2),
		// B(H_1)]. A null input still stores an empty list.
		List<ModuleInfo> listNew = new ArrayList<ModuleInfo>();
		if (listNews!=null){
			for (int i = 0; i < listNews.size(); i++) {
				ModuleInfo info = listNews.get(i);
				List<ModuleInfo> sonModule = info.getSonModule();
				if (sonModule != null && sonModule.size() != 0) {
					int type;
					switch (sonModule.size()) {
					case 1:
						type = Jc6Contant.MODULE_PERSONAL_CONTENT_V;
						break;
					case 2:
						type = Jc6Contant.MODULE_PERSONAL_CONTENT_H_2;
						break;
					case 3:
						type = Jc6Contant.MODULE_PERSONAL_CONTENT_H_3;
						break;
					default:
						type = Jc6Contant.MODULE_PERSONAL_CONTENT_H_4;
						break;
					}
					for (int j = 0; j < sonModule.size(); j++) {
						ModuleInfo moduleInfo = sonModule.get(j);
						moduleInfo.setType(type);
						listNew.add(moduleInfo);
					}
				} else {
					info.setType(Jc6Contant.MODULE_PERSONAL_CONTENT_H_1);
					listNew.add(info);
				}
			}
		}
		
		mapResult.put(Jc6Contant.PERSONAL, listNew);
		return listNew;
	}

	/**
	 * 处理办公的数据
	 * 
	 * @param listNews
	 */
	private List<ModuleInfo> changeOffice(List<ModuleInfo> listNews) {
		// Reentrant call on the same singleton; it returns the list or grid type that every child
		// row gets.
		int type = ViewDataCache.getInstance().getOfficeType();
		List<ModuleInfo> listNew = new ArrayList<ModuleInfo>();
		if (listNews!=null){
			for (int i = 0; i < listNews.size(); i++) {
				ModuleInfo info = listNews.get(i);
				// Each title stays in the output, followed by its children, so [A(x,y), B()]
				// becomes [A, x, y, B]. Later code relies on this title-then-children layout.
				info.setType(Jc6Contant.MODULE_OFFICE_TITLE);
				List<ModuleInfo> sonModule = info.getSonModule();
				listNew.add(info);
				if (sonModule != null && sonModule.size() != 0) {
					for (int j = 0; j < sonModule.size(); j++) {
						ModuleInfo moduleInfo = sonModule.get(j);
						moduleInfo.setType(type);
						listNew.add(moduleInfo);
					}
				}
			}
		}
		
		mapResult.put(Jc6Contant.OFFICE, listNew);
		return listNew;
	}

	/**
	 * 得到原始数据
	 * @param type
	 * @return
	 */
	public synchronized List<ModuleInfo> getModule(int type) {
		// Returns null when neither memory nor disk has a list. Otherwise it rebuilds mapResult on
		// every call.
		List<ModuleInfo> localModule = getLocalModule(type);
		if (localModule == null)
			return null;
		List<ModuleInfo> changeList = changeList(type, localModule);
		List<ModuleInfo> list;
		// Hidden (isNoShow) rows are filtered out only for office outside edit mode, and titles
		// are kept even when hidden. In the other cases the caller gets the very list stored in
		// mapResult.
		if (isEdit || Jc6Contant.OFFICE != type) {
			return changeList;
		} else {
			list = new ArrayList<ModuleInfo>();
			for (int i = 0; i < changeList.size(); i++) {
				ModuleInfo moduleInfo = changeList.get(i);
				if (!moduleInfo.isNoShow() || moduleInfo.getType() == Jc6Contant.MODULE_OFFICE_TITLE) {
					list.add(moduleInfo);
				}
			}
		}
		return list;
	}

	public synchronized List<ModuleInfo> getLocalModule(int type) {
		// Memory comes first, then disk; getObjectIs puts a successfully read list into map.
		List<ModuleInfo> list = map.get(type);
		if (list == null) {
			list = getObjectIs(type);
		}
		return list;
	}

	/**
	 * 得到本地的数据
	 * @param type
	 * @return
	 */
	private List<ModuleInfo> getObjectIs(int type) {

		List<ModuleInfo> arrayList = new ArrayList<ModuleInfo>();
		// The file name is "jc6_" followed directly by the user id and then the type, so user "u"
		// with type 2 gives "jc6_u2".
		File file = new File(filePath
				+ File.separator
				+ "jc6_"
				+ CPlusLoginResultSharePreference.getInstance(
						AppSystem.getInstance().getContext()).getUserId() + type);
		ObjectInputStream ois = null;
		try {
			// Any failure is logged and null is returned, including a missing file, unreadable
			// content or a class that no longer matches.
			ois = new ObjectInputStream(new FileInputStream(file));
			arrayList = (List<ModuleInfo>) ois.readObject();
			map.put(type, arrayList);
			return arrayList;
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public void setChangeLocation(boolean isChangeLocation) {
		this.isChangeLocation = isChangeLocation;
	}

	/**
	 * 保存本地的数据
	 * @return
	 */
	public synchronized boolean saveLocalModule() {
		// Pending reorders are folded into the raw office list first, so the written file reflects
		// the on-screen order.
		if (isChangeLocation){
			saveNewMap();
		}
		List<ModuleInfo> list = map.get(Jc6Contant.OFFICE);
		// With no cached office list, the file whose name ends in the literal "1" is deleted and
		// the method reports success.
		if (list == null) {
			final File file = new File(filePath + File.separator
					+ "jc6_"
					+ CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getUserId()
					+ "1");
			if (file.exists())
				file.delete();
			return true;
		} else {
			return saveLocalModule(Jc6Contant.OFFICE, list);
		}
	}

	/**
	 * 删除本地数据
	 */
	public synchronized void delLocalModule() {
		// Only the stored preference is reset to grid; the in-memory type field keeps its current
		// value.
		SharedPreferencesUtils.getInstance(AppSystem.getInstance().getContext())
				.saveOfficeType(Jc6Contant.MODULE_OFFICE_CONTENT_GRID);
		File file = new File(filePath + File.separator
				+ "jc6_"
				+ CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getUserId()
				+ "1");
		if (file.exists())
			file.delete();
	}

	/**
	 * 编辑后取消
	 */
	public synchronized boolean cancleLocalModule() {
		// Discards in-memory edits by reloading the raw office list from disk and rebuilding
		// mapResult. If the file cannot be read, it returns false and changes nothing.
		List<ModuleInfo> list = getObjectIs(Jc6Contant.OFFICE);
		boolean isSuccess = true;
		if (list != null) {
			map.put(Jc6Contant.OFFICE, list);
			changeOffice(list);
			isChangeLocation = false;
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 *  保存模块数据
	 * @param type
	 * @param list
	 * @return
	 */
	private boolean saveLocalModule(int type, List<ModuleInfo> list) {
		boolean flag = false;
		ObjectOutputStream out = null;
		File file = new File(filePath
				+ File.separator
				+ "jc6_"
				+ CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getUserId() + type);
		// The old file is deleted before writing, so a failed write does not leave the previous
		// contents behind.
		if (file != null && file.exists())
			file.delete();
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(list);
			// flag is set only after writeObject returns; a failure while closing is logged but
			// does not clear it.
			flag = true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	public synchronized List<ModuleInfo> getShowModule(int type) {
		// Reads the last flattened result without rebuilding it, and returns null when that result
		// is absent or empty.
		List<ModuleInfo> module = mapResult.get(type);
		if (module == null || module.size() == 0)
			return null;
		List<ModuleInfo> list;
		if (isEdit) {
			return module;
		} else {
			list = new ArrayList<ModuleInfo>();
			for (int i = 0; i < module.size(); i++) {
				ModuleInfo moduleInfo = module.get(i);
				if (!moduleInfo.isNoShow() || moduleInfo.getType() == Jc6Contant.MODULE_OFFICE_TITLE) {
					list.add(moduleInfo);
				}
			}
		}
		return list;
	}

	/**
	 * 设置节点改变位置
	 * @param moduleInfo
	 * @param isUp
	 * @return
	 */
	public synchronized boolean changeItemLocation(ModuleInfo moduleInfo,
			boolean isUp) {
		// Assumes changeOffice has already filled mapResult for office. The item is located with
		// ModuleInfo's equals.
		List<ModuleInfo> list = mapResult.get(Jc6Contant.OFFICE);
		int indexOf = list.indexOf(moduleInfo);
		if (indexOf != -1) {
			if (isUp) {
				// Moving up needs an index of at least 2 and an item above that is not a title, so
				// a row never crosses a title. In [T, a, b], b can move to give [T, b, a], while a
				// at index 1 does not move.
				if (indexOf - 1 > 0) {
					ModuleInfo neighbour = list.get(indexOf - 1);
					int type = neighbour.getType();
					if (type != Jc6Contant.MODULE_OFFICE_TITLE) {
						ModuleInfo remove = list.remove(indexOf);
						list.add(indexOf - 1, remove);
						isChangeLocation = true;
						return true;
					}
				}
			} else {
				// Moving down needs a next row that is not a title, so the last row of a group
				// stays where it is.
				if (indexOf + 1 < list.size()) {
					ModuleInfo neighbour = list.get(indexOf + 1);
					int type = neighbour.getType();
					if (type != Jc6Contant.MODULE_OFFICE_TITLE) {
						ModuleInfo remove = list.remove(indexOf);
						list.add(indexOf + 1, remove);
						isChangeLocation = true;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 得到最终的结果数据
	 */
	public synchronized List<ModuleInfo> getOfficeResult() {
		return mapResult.get(Jc6Contant.OFFICE);
	}

	public synchronized boolean saveNewMap() {
		List<ModuleInfo> list = mapResult.get(Jc6Contant.OFFICE);
		List<ModuleInfo> titles = map.get(Jc6Contant.OFFICE);
		int titleIndex = 0;
		ModuleInfo info = null;
		// The list must start with a title. The nth title in the flattened list is paired by
		// position with the nth title in map, its children are cleared, and the rows that follow
		// are appended to it. Example: [A, y, x, B, z] gives A children [y, x] and B children [z].
		for (int i = 0; i < list.size(); i++) {
			ModuleInfo moduleInfo = list.get(i);
			if (moduleInfo.getType() == Jc6Contant.MODULE_OFFICE_TITLE) {
				info = titles.get(titleIndex);
				List<ModuleInfo> sonModule = info.getSonModule();
				if (sonModule != null)
					sonModule.clear();
				else {
					sonModule = new ArrayList<ModuleInfo>();
					info.setSonModule(sonModule);
				}
				titleIndex++;
			} else {
				info.getSonModule().add(moduleInfo);
			}
		}
		isChangeLocation = false;
		return true;
	}

	public void saveImagePath(String imageUrl, String name) {
		if (!TextUtils.isEmpty(imageUrl)) {
			// Keeps URL segments, each followed by "/", up to and including the segment after the
			// one equal to name. With "a/b/c/d" and name "b", oaPlusPath becomes "a/b/c/" and
			// imagePath becomes "a/b/c/styles/images/". If no segment matches, the whole URL plus
			// a trailing "/" is kept. An empty URL leaves both fields unchanged.
			String[] split = imageUrl.split("/");
			if (split != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < split.length; i++) {
					sb.append(split[i]).append("/");
					if (i>0){
						if (split[i-1].equals(name)){
							break;
						}
					}
					
				}
				oaPlusPath = sb.toString();
				sb.append("styles/images/");
				imagePath = sb.toString();
			}
		}
	}
	
    
    public String getImagePath(){
    	return imagePath;
    }
    
    public String getOaPlusPath() {
		return oaPlusPath;
	}

	public void setRedDot(GetTurnsFigureAndPgCtIcnLnkDto dto){
    	// Only stored for later callers of getRedDto; these accessors are not synchronized.
    	this.dto=dto;
    }
    
    public GetTurnsFigureAndPgCtIcnLnkDto getRedDto(){
    	return dto;
	}
   
}
