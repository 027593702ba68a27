/*
 * Persists one Java-serialized object to a file on external storage and reads it back. Both
 * methods are static synchronized, so they lock on the class and never run at the same time.
 * readFile returns null when the file is missing or cannot be deserialized.
 */
package com.frank.xltx.game.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class XLTXFileUtils {
	// 写文件
	public static synchronized void writeFile(String path, String fileName,
			Object obj) {
		// Nothing is written when external storage is not mounted, and the caller is not told.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			// 如果路径不存在，则建立
			if (!file.exists()) {
				file.mkdirs();
			}
			// 创建文件
			file = new File(file, fileName);
			// 写入数据
			FileOutputStream fileOutputStream = null;
			ObjectOutputStream objectOutputStream = null;
			try {
				// 删除
				file.delete();
				// 创建
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(obj);
				objectOutputStream.close();
				fileOutputStream.close();
			} catch (Exception e) {
				// Failures are only printed, and the method returns normally either way.
				e.printStackTrace();
			} finally {
				try {
					if (objectOutputStream != null) {
						objectOutputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读文件
	public static synchronized Object readFile(String path, String fileName) {
		Object obj = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try {
			// Unlike writeFile's new File(dir, name), this joins by plain concatenation, so path
			// needs a trailing separator: "/a/b/" + "x" gives /a/b/x.
			File file = new File(path + fileName);
			if (!file.exists()) {
				Log.i("xltx.sdk.debug", "file is not exists");
				return null;
			}
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			obj = objectInputStream.readObject();
		} catch (Exception e) {
			Log.i("xltx.sdk.debug", "-----read file is exception");
			obj = null;
		}finally{
			try {
				// Closing the object stream also closes the file stream beneath it, so the file
				// stream is closed directly only when the object stream was never built.
				if (objectInputStream != null) {
					objectInputStream.close();
				} else if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
