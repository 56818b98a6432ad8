/*
 * Fills the StorageManager2 registry with SdCardInfo entries under the keys internal and external.
 * scanVolumes reads the dev_mount lines of etc/vold.fstab under the system root directory. If it
 * registered nothing, it falls back to one entry for the primary external storage directory.
 * initStorageVolumes instead gets the volume paths from the platform StorageManager through
 * reflection and uses at most the first two. isVolumeMounted supplies their mounted flag through a
 * reflective getVolumeState call.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <Strong>类描述</Strong><br>
 * 遍历设备的所有挂载点<br>
 */
public class StorageScanner {
	public static String internalStorageKey = "internal";
	public static String externalStorageKey = "external";
	
	public static void scanVolumes(){
		// If the file can't be opened, list stays null, the loop below is skipped and only the
		// fallback runs.
		List<String> list = null;
		BufferedReader bufferedReader = null;
		try {
			File vold_fstab = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator+ "vold.fstab");
			bufferedReader = new BufferedReader(new FileReader(vold_fstab));

			// 只保留 dev_mount 挂载项
			String line = null;
			list = new ArrayList<String>();
			while ((line = bufferedReader.readLine()) != null) {
				if(line.startsWith("dev_mount")){
					list.add(line);
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		for (int i = 0; list != null && i < list.size(); i++) {
			SdCardInfo sdcard_info = new SdCardInfo();
			String str = list.get(i);

			// Fields are split on single spaces, e.g. dev_mount sdcard /mnt/sdcard gives the label
			// sdcard and the mount point /mnt/sdcard.
			String[] item = str.split(" ");
			sdcard_info.setLabel( item[1] );
			sdcard_info.setMountPoint( item[2] );
			// A mount point equal to the primary external directory takes its mounted flag from
			// the storage state. It is filed under internal when that storage is not removable,
			// otherwise under external.
			if(sdcard_info.getMountPoint().equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
				sdcard_info.setMounted( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) );
				if (!Environment.isExternalStorageRemovable()) {  
					StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
				} else {  
					StorageManager2.getInstance().putSdCardInfo(externalStorageKey, sdcard_info);
				}  
			}else if ( sdcard_info.getMountPoint().startsWith( "/mnt" ) ) {
				File temp_file = new File( sdcard_info.getMountPoint() + File.separator + "temp" );
				if ( temp_file.exists() ) {
					sdcard_info.setMounted( true );
				} else {
					if ( temp_file.mkdirs() ) {
						temp_file.delete();
						sdcard_info.setMounted( true );
					} else {
						sdcard_info.setMounted( false );
					}
				}

				// Such a volume takes the internal slot while that is free, otherwise it goes
				// under external.
				if ( StorageManager2.getInstance().containsSdCard(internalStorageKey) ) {
					StorageManager2.getInstance().putSdCardInfo(externalStorageKey, sdcard_info);
				} else {
					StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
				}
			}
		
			//屏蔽媒体扫描器
			try {
				new File(sdcard_info + WelmezaDataConst.WELMEZA_ROOT_PATH, ".nomedia").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Fallback when nothing was registered, e.g. vold.fstab is missing: the primary external
		// directory is labelled and keyed by whether it is removable.
		if(StorageManager2.getInstance().getSdCardCount() == 0){
			SdCardInfo sdcard_info = new SdCardInfo();
			if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
				sdcard_info.setMounted(true);
			}else {
				sdcard_info.setMounted(false);
			}
			sdcard_info.setMountPoint(Environment.getExternalStorageDirectory().getAbsolutePath());
			if(Environment.isExternalStorageRemovable()) {
				sdcard_info.setLabel("存储卡2");
				StorageManager2.getInstance().putSdCardInfo(externalStorageKey, sdcard_info);
			}else {
				sdcard_info.setLabel("存储卡1");
				StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
			}
		}
	}

	public static void initStorageVolumes(Context mContext) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        // getVolumePaths is called through reflection; any failure is printed and leaves paths
        // null, so the method returns without registering anything.
        try {
            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
            paths = (String[])getVolumePaths.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Utility.isSdCardMounted();
        if(paths == null || paths.length <= 0) {
        	return;
        }
        
        for (int i=0;i<paths.length;i++ ) {
        	File path = new File(paths[i]);
        	if(!path.exists()) {

        	}
		}
        
		// The first path is always labelled 存储卡1. It goes under external only when it is the
		// primary external directory and that is removable; otherwise it goes under internal.
		String path = paths[0];
		SdCardInfo sdcard_info = new SdCardInfo();
		sdcard_info.setMountPoint(path);
		sdcard_info.setMounted(isVolumeMounted(storageManager, path));
		sdcard_info.setLabel("存储卡1");
		if(path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            if(!Environment.isExternalStorageRemovable()) {
				StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
			}else {
				StorageManager2.getInstance().putSdCardInfo(externalStorageKey, sdcard_info);
			}
		}else {
			StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
		}
		
		
		// A second path is used only if it doesn't contain usb, e.g. /mnt/usb_storage is ignored.
		// It fills internal if that slot is still free, else external; paths after the second are
		// never read.
		if(paths.length >= 2) {
			if(paths[1].indexOf("usb") != -1) {
				return;
			}
			
			path = paths[1];
			sdcard_info = new SdCardInfo();
			sdcard_info.setMountPoint(paths[1]);
			sdcard_info.setMounted(isVolumeMounted(storageManager, path));
			sdcard_info.setLabel("存储卡2");
	        if(!StorageManager2.getInstance().containsSdCard(internalStorageKey)) {
				StorageManager2.getInstance().putSdCardInfo(internalStorageKey, sdcard_info);
			}else {
				StorageManager2.getInstance().putSdCardInfo(externalStorageKey, sdcard_info);
			}
		}
    }

	/**
	 * Returns true only when getVolumeState reports MEDIA_MOUNTED for the path; a null path, any
	 * other state or a reflection failure gives false.
	 */
	protected static boolean isVolumeMounted(StorageManager mStorageManager, String path) {
        if (path == null) {
            return false;
        }

        try {
            Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
            String state = (String)getVolumeState.invoke(mStorageManager, path);
            Logger.logWarn("checkSDCardMount14", state +"  " + Environment.MEDIA_MOUNTED );
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
