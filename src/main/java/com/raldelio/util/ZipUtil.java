/*
 * Helpers to extract a zip archive into a folder, start the web view activity, and test for
 * six-digit codes. unzip walks every entry and rejects any name with a .. segment. It then creates
 * directories or copies file bytes in 1 KB chunks. Name segments are re-decoded from ISO-8859-1
 * bytes as GB2312 before the files are made.
 */
package com.raldelio.util;

import android.content.Context;
import android.content.Intent;

import com.raldelio.emap.WebViewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtil {

	/**
	 * 解压缩zip文件
	 */
	public static int unzip(File zipFile,String strOutputFolder) throws IOException
	{
			ZipFile zip = new ZipFile(zipFile);
			try {
				Enumeration enu = zip.entries();
				byte[] buff = new byte[1024];
				while (enu.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry) enu.nextElement();
					// Checked before anything for this entry is written; a rejected entry aborts
					// the whole extraction, and entries already written stay on disk.
					checkEntryName(entry.getName());
					if (entry.isDirectory())
					{
						// Plain concatenation, so strOutputFolder should end with a separator;
						// mkdir creates only the last level.
						String strDirectoryName = strOutputFolder + entry.getName();
						strDirectoryName = new String(strDirectoryName.getBytes("8859_1"), "GB2312");
						File fDirectory = new File(strDirectoryName);
						fDirectory.mkdir();
					}
					else
					{
						// buildOutputFile creates any missing parent directories, so files inside
						// folders that have no directory entry of their own still extract.
						try (BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(buildOutputFile(strOutputFolder, entry.getName())));
								BufferedInputStream bis = new BufferedInputStream(zip
										.getInputStream(entry))) {
							int cnt = 0;
							while ((cnt = bis.read(buff, 0, 1024)) != -1)
								bos.write(buff, 0, cnt);
							bis.close();
							bos.close();
						}
					}
				}
			} finally {
				zip.close();
			}
		// Returns 1 on success; failures come out as IOException.
		return 1;
	}
	/**
	 * 检查条目名称不含上级目录
	 */
	private static void checkEntryName(String name) throws IOException {
		// Splits on / and \. Only a segment exactly equal to .. fails, so "a..b/c" passes but
		// "a/../b" throws.
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				throw new IOException("Invalid zip entry: " + name);
			}
		}
	}

	/**
	 * 建立输出目录(父级)
	 */
	private static File buildOutputFile(String base, String sPath) {
		String[] paths = sPath.split("/");
		File parent = new File(base);
		// A name with no slash resolves directly under base, and no directories are created.
		if (paths.length <= 1) {
			try {
				sPath = new String(paths[0].getBytes("8859_1"), "GB2312");// 中文的目录空时，转一下码。
				parent = new File(parent, sPath);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			for (int i = 0; i < paths.length - 1; i++) {
				try {
					paths[i] = new String(paths[i].getBytes("8859_1"), "GB2312");// 中文的目录空时，转一下码。
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				parent = new File(parent, paths[i]);
			}
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try {
				paths[paths.length - 1] = new String(paths[paths.length - 1]
						.getBytes("8859_1"), "GB2312");// 中文的目录空时，转一下码。
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new File(parent, paths[paths.length - 1]);
		}
		return parent;
	}

	/**
	 * 显示指定的网页内容
	 * 
	 * @param webViewTitle 标题
	 * @param file         文件名
	 */
	public static void openWebView(Context context, String webViewTitle, String file){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("titleName", webViewTitle);
		intent.putExtra("htmlFileName", file);
		context.startActivity(intent);
	}

	/**
	 * 是否不是六位全国行政区划代码（GB/T 2260）
	 */
	public static boolean isNotNationalCode(String code) {
		return !code.matches("\\d{6}");
	}
}
