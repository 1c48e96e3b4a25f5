/*
 * Builds material resources from server JSON and rebuilds them from info files saved on disk. Each
 * JSON entry becomes a WBMaterialRes whose file locations are laid out under one storage root:
 * external storage when it is mounted with more than 50 MB free, otherwise the app's internal
 * files directory. The entry's JSON is saved in its folder so that it can be loaded again.
 * Reloading walks the material tree in internal storage and then on external storage, passing each
 * saved entry through the same builder and merging by unique name. Canonical path checks reject
 * any entry whose computed paths would leave the material root.
 */
package com.miribex.styleinstabox.resource.mirroronline;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

public class WBMaterialFactory {
	/**
	 * 从JSON字符串里面读取素材列表
	 * @param context - 上下文环境
	 * @param jsonData - json字符串
	 * @return 素材列表
	 */
	public static List<WBMaterialRes> CreateMaterialsFromJSON(Context context,String jsonData){
		List<WBMaterialRes> wRess = new ArrayList<WBMaterialRes>();
		WBMaterialRes tempRes;
		JSONObject jObject;
		JSONArray jsArray;
		// The storage choice is made once, so every entry in one list uses the same root.
		boolean hasSD = isSDAvailable(); 
		try {
			jObject = new JSONObject(jsonData);
			jsArray = jObject.getJSONArray("data");
			// Entries that fail to build come back as null and are skipped; a failure on the outer
			// object or the data array stops the loop and returns what was collected so far.
			for (int i = 0 ; i < jsArray.length(); i++) {
				jObject = jsArray.getJSONObject(i);
				tempRes = CreateMaterialFromJSONObject(context,jObject,hasSD);
				if(tempRes != null)
					wRess.add(tempRes);
			}
			return wRess;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return wRess;
	}
	/**
	 * 从特定的格式JSON对象中返回一个素材
	 * @param context - 上下文环境
	 * @param jObject - JSON对象
	 * @return 素材类
	 */
	public static  WBMaterialRes CreateMaterialFromJSONObject(Context context,JSONObject jObject,boolean hasSD)
	{
		try {
			if(jObject == null)
				return null;
			String path;
			if(hasSD)
			{
				//获得用户目录下的路径
				path =  Environment.getExternalStorageDirectory().getPath();
				//获得素材目录路径
				path = path + "/"+SDRootDirName;
			}else{
				File f = context.getFilesDir();
		      	 path = f.getAbsolutePath();
			}
			
			
			WBMaterialRes wRes = new WBMaterialRes();
			wRes.setContext(context);
			wRes.setContentType(WBRes.LocationType.ONLINE);
			wRes.setIconType(WBRes.LocationType.ONLINE);
			wRes.setName(jObject.getString("content_name"));
			wRes.setFunName(jObject.getString("fun_name"));
			wRes.setIconUriPath(jObject.getString("content_icon"));
			wRes.setContentUriPath(jObject.getString("content_zip"));
			wRes.setMaterialID(jObject.getString("content_id"));
			wRes.setMaterialUTC(jObject.getString("content_utc"));
			// The order fields arrive as strings; a non-numeric value throws, and the catch below
			// drops the entry.
			wRes.setContentOrder(Integer.valueOf(jObject.getString("content_order")));
			wRes.setContentHot(jObject.getString("content_hot"));
			wRes.setContentMinVersion(jObject.getString("content_min_version"));
			wRes.setUniqueName(jObject.getString("unique_name_s"));
			
			wRes.setGroupID(jObject.getString("group_id"));
			wRes.setGroupName(jObject.getString("group_name"));
			wRes.setUniqueGroupName(jObject.getString("group_unique_name"));
			wRes.setGroupOrder(Integer.valueOf(jObject.getString("group_order")));
			wRes.setGroupIconUriPath(jObject.getString("group_icon"));
			
			
			String materialRoot = path+"/"+MaterialRootDir;
			// Example: with root R, fun name f and unique name u, the folder is R/material/f/u and
			// the content path is R/material/f/u/u.
			String resPath = materialRoot+"/"+wRes.getFunName()+"/"+wRes.getUniqueName();
			// Names containing .. or separators that resolve outside the material root cause the
			// entry to be rejected before any directory is created.
			if (!isInsideDir(materialRoot, resPath + "/" + wRes.getUniqueName())) {
				return null;
			}
			File res_dir = new File(resPath);
			if (!res_dir.exists()) { 
				res_dir.mkdirs();
			}
			wRes.setRootFileName(resPath);
			resPath += "/"+wRes.getUniqueName();
			wRes.setContentFilePath(resPath);
			// The text after the last dot decides the download target: a zip URI downloads to
			// u.zip beside the content path, and anything else downloads straight to the content
			// path.
			if(wRes.getContentUriPath().substring(wRes.getContentUriPath().lastIndexOf(".")+1).equals("zip")){
				wRes.setContentDownFilePath(resPath+".zip");
			}else {
				wRes.setContentDownFilePath(resPath);
			}
			wRes.setIconFileName(wRes.getRootFileName()+"/"+MaterialIconName);
			
			wRes.setMaterialJSONInfo(wRes.getRootFileName()+"/"+MaterialJSONName);
			File JSONInfoFile = new File(wRes.getMaterialJSONInfo());
			if (!JSONInfoFile.exists()) { 
				JSONInfoFile.createNewFile();
			}
			// The entry is written compactly as a single line, which is all that readJSONInfo
			// reads back on reload.
			FileWriter outFile = new FileWriter(JSONInfoFile);
			BufferedWriter bufferFile = new BufferedWriter(outFile);
			try {
				bufferFile.write(jObject.toString());
			} finally {
				bufferFile.close();
			}
			
			// Group icons are shared by all materials with the same fun name, as
			// R/material/f/group_icons/<group unique name>_icon.
			String groupIconDir = path+"/"+MaterialRootDir+"/"+wRes.getFunName()+"/"+GroupIconDir;
			if (!isInsideDir(materialRoot, groupIconDir + "/" + wRes.getUniqueGroupName() + AddGroupIconName)) {
				return null;
			}
			File groupIconDirFile = new File(groupIconDir);
			if (!groupIconDirFile.exists()) { 
				groupIconDirFile.mkdirs();
			}
			wRes.setGroupIconFilePath(groupIconDirFile+"/"+wRes.getUniqueGroupName()+AddGroupIconName);
			
			return wRes;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing JSON key, gives null so that callers skip the
			// entry.
			FlurryAgent.logEvent("Exception"+" CreateMaterialFromJSONObject");
		}

		return null;
	}
	
	/**
	 * 从特定的格式JSON文件信息中返回一组材料
	 * @param context - 上下文环境
	 * @return 素材类
	 */
	public static List<WBMaterialRes> CreateMaterialFromFilesDir(Context context)
	{
		     List<String> paths = new ArrayList<String>();
		    List<WBMaterialRes> wRess = new ArrayList<WBMaterialRes>();
		    File f = context.getFilesDir();
	      	 String path = f.getAbsolutePath();
		try {
			
			
			// Internal storage is scanned first, so its entries are already in the list when the
			// external entries are merged.
			getFiles(path +"/"+MaterialRootDir, paths);
			 
			for(String pathName : paths){
				JSONObject jObject = readJSONInfo(pathName);
				if (jObject == null) {
					continue;
				}
				// Passing false rebuilds the entry under the internal files directory and rewrites
				// its info file there.
				WBMaterialRes wRes = CreateMaterialFromJSONObject(context,jObject,false);
				if(wRes != null)
					wRess.add(wRes);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		boolean hasSD = isSDAvailable(); 
		if (hasSD ) {
			String SDpath =  Environment.getExternalStorageDirectory().getPath();
			SDpath = SDpath+"/"+SDRootDirName;
			try {
				paths.clear();
				getFiles(SDpath+"/"+MaterialRootDir, paths);
				 
				for(String pathName : paths){
					JSONObject jObject = readJSONInfo(pathName);
					if (jObject == null) {
						continue;
					}
					WBMaterialRes wRes = CreateMaterialFromJSONObject(context,jObject,true);
					
					if(wRes != null)
					{
						Iterator<WBMaterialRes> itr = wRess.iterator();
						boolean addFlag = true;
						// Every internal entry with the same unique name is examined. An entry
						// whose content is present keeps the external copy out. An entry without
						// content has its files deleted and is removed, which lets the external
						// copy in.
						while (itr.hasNext()) {
							WBMaterialRes res = itr.next();
							if (res.getUniqueName().equals(wRes.getUniqueName())) {
								if(res.isContentExist() == true)
								{
									addFlag = false;
								}else {
									res.delMaterialFromFile();
									itr.remove();
									addFlag = true;
								}
							}
						}
						
						if(addFlag == true)
						{
							wRess.add(wRes);
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				FlurryAgent.logEvent("Exception"+" CreateMaterialFromFilesDir  memory");
			}
		}
	    return wRess;
	}
	
	/**
	 * Canonical paths resolve .. and symbolic links. The added separator stops a sibling such as
	 * material2 from matching a base named material.
	 */
	private static boolean isInsideDir(String baseDir, String target) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String resolved = new File(target).getCanonicalPath();
		return resolved.startsWith(base + File.separator);
	}
	
	/**
	 * The entry in the first line of an info file, or null when the file can't be read or parsed,
	 * so that one bad file is skipped and the others are still loaded.
	 */
	private static JSONObject readJSONInfo(String pathName) {
		try {
			FileReader  fileReader = new FileReader(pathName);
			BufferedReader  bufferedReader = new BufferedReader(fileReader);
			// Only the first line is parsed; a null or malformed line throws and yields null.
			String jsonData = bufferedReader.readLine();
			bufferedReader.close();
			return new JSONObject(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Collects info files depth first. A directory that cannot be listed gives null from
	 * listFiles; the resulting exception is caught, so the walk goes on with the parent's other
	 * entries.
	 */
	private static void getFiles(String filePath, List<String> filelist) {
		    if(filelist == null)
			   return ;
		    File root;
		   try {
			    root = new File(filePath);
			    File[] files = root.listFiles();
			 
			    for(File file : files){
			     if(file.isDirectory()){
			      getFiles(file.getAbsolutePath(), filelist);
			     }else{
			      if (file.getName().contains(MaterialJSONName)) {
			    	     filelist.add(file.getAbsolutePath());
			       }
			     }
			    }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	FlurryAgent.logEvent("Exception"+" CreateMaterialFromFilesDir  SD");
			}
		   
	}
	
	/**
	 * 判断是否有sd卡
	 */
	public static boolean isSDAvailable(){
		boolean hasSD = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		// The free-space figure is in whole megabytes, so the card needs at least 51 MB available.
		if(hasSD && getSDFreeSize() > 50){
			return true;
		}
		return false;
	}
	private static long getSDFreeSize(){
		File path = Environment.getExternalStorageDirectory(); 
		StatFs sf = new StatFs(path.getPath()); 
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		// MB 单位
		return (freeBlocks * blockSize)/1024 /1024 ; 
	}
	
	public static final String  SDRootDirName = ".StyleInstaBox";//sd卡根目录
	public static final String MaterialRootDir = "material"; 
	public static final String GroupIconDir = "group_icons"; //分组图标
	public static final String MaterialIconName = "icon";//素材图标
	public static final String AddGroupIconName= "_icon";//分组图标后缀
	/**
	 * Matched with contains, so any file whose name includes this text counts as an info file.
	 */
	public static final String MaterialJSONName = "JSONInfo.txt"; //素材信息
}
