/*
 * Provides file helpers: hashing a file's bytes with MD5 into lowercase hex, opening an output
 * stream after creating missing parent directories, and copying one file to another. copyFile
 * relies on openOutputStream for the destination and on StreamUtil.copy and
 * StreamUtil.closeQuietly for the transfer and cleanup. The short-named methods at the end
 * delegate directly to these with the same arguments.
 */
package com.brinotro.jjg.teacher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtil {
	
	/**
	 * Returns null instead of throwing when the file is missing, a read fails or MD5 is
	 * unavailable, so callers must treat null as no hash.
	 */
	public static String md5OfFile(String filename) {
		String ret = null;
		FileInputStream input = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			input = new FileInputStream(filename);
			byte[] bytes = new byte[4096];
			int c;
			// Reads in 4 KB chunks and feeds only the c bytes actually read, so a final partial
			// chunk adds no stale buffer bytes to the digest.
			while ((c = input.read(bytes)) != -1)
				md5.update(bytes, 0, c);
			byte[] digest = md5.digest();
			ret = toHex(digest);
		} catch (FileNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (IOException e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// Nothing to do
				}
			}
		}
		return ret;
	}

	public static String toHex(byte[] data) {
		final String digits = "0123456789abcdef";
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Masking before shifting keeps negative bytes in range: b = -91 (0xA5) gives 0xA0 >>
			// 4 = 10, which is 'a', then 0x5 gives '5', so each byte yields exactly two
			// characters.
			sb.append(digits.charAt((b & 0xf0) >> 4));
			sb.append(digits.charAt(b & 0xf));
		}
		return sb.toString();
	}

	public static FileOutputStream openOutputStream(File file)
			throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file
						+ "' exists but is a directory");
			}
			if (file.canWrite() == false) {
				throw new IOException("File '" + file
						+ "' cannot be written to");
			}
		} else {
			File parent = file.getParentFile();
			// A file with no parent path, or whose parent already exists, goes straight to
			// FileOutputStream, which creates or truncates it.
			if (parent != null && parent.exists() == false) {
				if (parent.mkdirs() == false) {
					throw new IOException("File '" + file
							+ "' could not be created");
				}
			}
		}
		return new FileOutputStream(file);
	}

	/**
	 * Arguments are destination first, source second.
	 */
	public static void copyFile(String dstFileName, String srcFileName)
			throws IOException {
		FileInputStream input = null;
		FileOutputStream output = null;
	    try {
	    	// The destination is opened first, so it is created or truncated before the source
	    	// checks below can throw.
	    	output = openOutputStream(new File(dstFileName));
	        File srcFile = new File(srcFileName);
	        if (srcFile.exists() == false) {
	            throw new FileNotFoundException("File '" + srcFile + "' does not exist");
	        }
	        if (srcFile.isDirectory()) {
	            throw new IOException("File '" + srcFile + "' exists but is a directory");
	        }
	        if (srcFile.canRead() == false) {
	            throw new IOException("File '" + srcFile + "' cannot be read");
	        }
			input = new FileInputStream(srcFile);
			StreamUtil.copy(input, output);
	    } finally {
	        if (input != null) {
	            StreamUtil.closeQuietly(input);
	        }
	        if (output != null) {
	            StreamUtil.closeQuietly(output);
	        }
	    }
	}
	
	public static boolean exists2(String fileName) {
		return new File(fileName).exists();
	}
	
	public static boolean deleteFile(String fileName) {
		return new File(fileName).delete();
	}

	public static boolean exists(String fileName) {
		return exists2(fileName);
	}

	public static boolean delete(String fileName) {
		return deleteFile(fileName);
	}

	public static void copy(String dstFileName, String srcFileName) throws IOException {
		copyFile(dstFileName, srcFileName);
	}

	public static String toHexString(byte[] data) {
		return toHex(data);
	}

	public static String getFileMd5(String filename) {
		return md5OfFile(filename);
	}
}
