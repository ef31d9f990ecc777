/*
 * Builds and parses the fixed-width string ids used for messages, searches message lists kept in
 * descending id order, hashes text to hex MD5, and reads class and subject data from the current
 * profile. Numbers are padded to 14 digits, which keeps string order matching numeric order for
 * non-negative values; the binary searches rely on that. Download file names are kept in a private
 * SharedPreferences file keyed by media URL.
 */
package com.brinotro.jjg.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DataUtils {
	
	/**
	 * Ten-character prefix plus a 14-digit zero-padded number: serverId 42 gives
	 * "ffffffffff00000000000042", 24 characters long.
	 */
	public static final String buildOfflineId(long serverId) {
		final String OFFLINE_ID_PREFIX = "ffffffffff";
		return String.format("%s%014d", OFFLINE_ID_PREFIX, serverId);
	}
	
	public static final boolean isOfflineId(String msgId) {
		final String OFFLINE_ID_PREFIX = "ffffffffff";
		// A null msgId throws NullPointerException.
		return msgId.startsWith(OFFLINE_ID_PREFIX);
	}

    /**
     * Parses everything after the first ten characters as a long, so for an offline id it recovers
     * serverId; the prefix itself is not checked. Returns -1 for null, for strings under 14
     * characters, or when the tail is not a number.
     */
    public static long parseIdSuffix(String msgId) {
        long result = -1L;
        if (msgId != null && msgId.length() >= 14) {
            String idSuffix = msgId.substring(10);
            try {
                result = Long.parseLong(idSuffix);
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    /**
     * userClsId 7 and msgId "abc" give "00000000000007_abc"; parseIdPrefix and getIdTail split
     * this back at the fixed 14-digit width.
     */
    public static String buildCombinId(long userClsId, String msgId) {
        final String COMBIN_ID_FORMAT = "%s_%s";
        String combinId = String.format(COMBIN_ID_FORMAT, String.format("%014d", userClsId), msgId);
        return combinId;
    }

    public static long parseIdPrefix(String combinId) {
        long result = -1L;
        // Reads the first 14 characters only; returns -1 on null, on short input or on a
        // non-numeric prefix.
        if (combinId != null && combinId.length() >= 14) {
            String idPrefix = combinId.substring(0, 14);
            try {
                result = Long.parseLong(idPrefix);
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    public static String getIdTail(String combinId) {
        String result = null;
        // Skips the 14 digits and the underscore; a string of exactly 15 characters yields an
        // empty tail.
        if (combinId != null && combinId.length() >= 15) {
            String idSuffix = combinId.substring(15);
            result = idSuffix;
        }
        return result;
    }

    // the list is sorted by combinId in descending order
    public static int indexOfCombinId(String combineId, ArrayList<MessageStoreItem> list) {
        // A binary search adapted to descending order: a middle item that compares greater sends
        // the search right. Returns the index of an equal item, or -1; with duplicates, any one of
        // them may be found.
        int result = -1;
        int left = 0;
        int right = list.size() - 1;
        while (left <= right) {
            int midIdx = (left + right) / 2;
            int compareResult = list.get(midIdx).combinId.compareTo(combineId);
            if (compareResult > 0) {
                left = midIdx + 1;
            } else if (compareResult < 0) {
                right = midIdx - 1;
            } else {
                result = midIdx;
                break;
            }
        }
        return result;
    }

    /**
     * Returns where combineId should go to keep the descending order. Values above the first item
     * go to 0 and values below the last go to the end. Example: in [e, c, a], d gives 1 and a
     * gives 3, so an equal id is placed after its match.
     */
    public static int insertionIndexOf(String combineId, ArrayList<MessageStoreItem> list) {
        int result = 0;
        if (list.size() == 0) {
            result = 0;
        } else {
            int left = 0;
            int right = list.size() - 1;
            if (list.get(left).combinId.compareTo(combineId) < 0) {
                result = 0;
            } else if (list.get(right).combinId.compareTo(combineId) > 0) {
                result = list.size();
            } else {
                while (left <= right) {
                    int midIdx = (left + right) / 2;
                    int compareResult = list.get(midIdx).combinId.compareTo(combineId);
                    if (compareResult > 0) {
                        left = midIdx + 1;
                        result = left;
                    } else if (compareResult < 0) {
                        right = midIdx - 1;
                        result = midIdx;
                    } else {
                        result = midIdx + 1;
                        break;
                    }
                }
            }
        }

        return result;
    }

	/**
	 * One digest shared by all callers and created when the class loads; md5Hex locks it because a
	 * MessageDigest keeps state between update and digest.
	 */
	private static MessageDigest md5Digest = createMd5Digest();
	
	private static final char[] HEX_DIGITS = { 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	/**
	 * Failure to obtain the algorithm becomes AppException 30000 during class initialization.
	 */
	private static MessageDigest createMd5Digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new AppException(30000, ex);
		} catch (NullPointerException ex) {
			throw new AppException(30000, ex);
		}
	}
	
	public static String md5Hex(String content) {
		try {
			byte[] digestBytes = null;
			synchronized (md5Digest) {
				md5Digest.update(content.getBytes("UTF-8"));
				digestBytes = md5Digest.digest();
			}
			// Each of the 16 digest bytes becomes two uppercase hex digits, high nibble first: a
			// byte 0x3A gives "3A". Null content ends in AppException 30000 through the catch
			// below.
			char[] digestChars = new char[32];
			for (int i = 0; i < 16; i++) {
				digestChars[i * 2] = HEX_DIGITS[(digestBytes[i] & 0xf0) >> 4];
				digestChars[i * 2 + 1] = HEX_DIGITS[(digestBytes[i] & 0x0f)];
			}
			return new StringBuilder().append(digestChars).toString();
		} catch (Exception ex) {
			throw new AppException(30000, ex);
		}
	}

    public static List getClassIds() {
        // Collects each distinct classId of the current profile's subjects in first-seen order, or
        // returns an empty list when there are none. contains is a linear scan, so the cost grows
        // with the square of the subject count.
        List clsIds = new ArrayList();
        List subjects = ProfileDao.getCurrentProfile().subjects;
        if (subjects != null && subjects.size() > 0) {
            for (Iterator it = subjects.iterator(); it.hasNext();) {
                Profile.Subject subject = (Profile.Subject) it.next();
                String clsId = subject.classId;
                if (!clsIds.contains(clsId)) {
                    clsIds.add(clsId);
                }
            }
        }
        return clsIds;
    }

    public static boolean isSubjectOfClass(String subject, String classId, boolean canBeSysSubject) {
        boolean result = false;
        // True when some subject entry for classId has the same subject name or, with
        // canBeSysSubject set, has isFrom set; null arguments give false.
        if (subject != null && classId != null) {
            Profile profile = ProfileDao.getCurrentProfile();
            List subjects = profile.subjects;
            if (subjects != null && subjects.size() > 0) {
                for (Iterator it = subjects.iterator(); it.hasNext();) {
                    Profile.Subject mainSubject = (Profile.Subject) it.next();
                    if (classId.equals(mainSubject.classId)) {
                        if (canBeSysSubject && mainSubject.isFrom) {
                            result = true;
                            break;
                        }
                        if (subject.equals(mainSubject.subject)){
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private static final String DOWNLOAD_PREFERENCE_NAME = "com.brinotro.jjg.download_file_name";

    public static String getDownloadFileName(String mediaUrl) {
        String result = null;
        if (mediaUrl != null) {
            Context context = JJGApp.appContext;
            // Mode 0 is Context.MODE_PRIVATE; returns null when no name is stored for the URL.
            SharedPreferences prefs = context.getSharedPreferences(DOWNLOAD_PREFERENCE_NAME, 0);
            if(prefs != null){
                result = prefs.getString(mediaUrl, null);
            }
        }
        return result;
    }

    public static void setDownloadFileName(String mediaUrl, String fileName) {
        if (mediaUrl != null && fileName != null) {
            Context context = JJGApp.appContext;
            SharedPreferences prefs = context.getSharedPreferences(DOWNLOAD_PREFERENCE_NAME, 0);
            if(prefs != null){
                // commit writes synchronously on the calling thread; a null URL or name leaves the
                // store unchanged.
                prefs.edit().putString(mediaUrl, fileName).commit();
            }
        }
    }

}
