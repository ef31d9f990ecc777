/*
 * Uploads a draft message's voice and picture files one at a time, then sends the message with the
 * collected upload results and removes the local draft files and rows. execute loads or builds the
 * list of MsgDraftFile rows and fills fileSizes and totalBytes. It then creates an
 * UploadProgressListener for each file, which reads those fields and uploadedBytes to scale
 * per-file progress into overall progress. After each upload the file's result is saved and the
 * draft's upFileIndex is advanced, and the constructor reads that back as resumeIndex on a later
 * run.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.MsgDraftFileDao;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.MsgDraftFile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.util.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DraftUploadTask extends BackgroundTask{

	private Jmessage message;
	/**
	 * Position in draftFiles to start from. It is taken from the stored upFileIndex unless that is
	 * -1, and it advances after each finished upload.
	 */
	private int resumeIndex;
	private List draftFiles;
	private List filesToSend;
	public DraftUploadTask(Jmessage message) {
		super();
		this.message = message;
		this.resumeIndex = 0;
		if(this.message.upFileIndex != -1){
			this.resumeIndex = this.message.upFileIndex;
		}
	}

	/**
	 * Rebuilds fileSizes and totalBytes from draft rows loaded from the database, keyed by the
	 * decimal string of fileIndex so UploadProgressListener can find them. With files of 1000 and
	 * 3000 bytes, totalBytes becomes 4000. A null or empty list leaves both untouched.
	 */
	private void computeFileSizes(){
	    if(draftFiles !=null && draftFiles.size() > 0){
	        fileSizes.clear();
	        totalBytes = 0;
	        for(Iterator i = draftFiles.iterator();i.hasNext();){
	            MsgDraftFile mdf = (MsgDraftFile) i.next();
	            long fileSize = new File(mdf.filePath).length();
	            fileSizes.put(String.valueOf(mdf.fileIndex), fileSize);
	            totalBytes += fileSize;
	        }
	    }
	}

	/**
	 * Per-file byte counts, bytes counted as done, and the sum of all sizes. They are
	 * package-visible because UploadProgressListener reads them directly.
	 */
	Map fileSizes=new HashMap();
	long uploadedBytes;
	long totalBytes;

	@Override
	public final void execute(Bundle params) {
		// Progress runs 0 at start, 100 once the message is sent, and 101 after the local cleanup.
		reportProgress(0);
		try {
            // Type 1 messages are sent straight away without any upload, and the return skips the
            // cleanup and row deletion below.
            if (message.type == 1) {
                MessageRequest.forGroupMessage(message, message.groupNum).execute(null);
                reportProgress(100);
                return;
            }
			String nid = message.id;
			if (nid != null && nid.length() > 0) {
				// we try to read msg files from database
				draftFiles = MsgDraftFileDao.query(MsgDraftFile.class, false,
						"note_id=?",
						new String[] { nid },
						"file_index asc", null);
			} else {
				draftFiles = null;
			}
            // With no stored rows, rows are built from the message itself: the voice file first,
            // then the picture, with fileIndex counting from 0. Each row is saved so a later retry
            // finds it.
            if(null==draftFiles||0>=draftFiles.size()){
                int index=0;
                draftFiles = new ArrayList();
                fileSizes.clear();
                totalBytes = 0;
                if(null != message.voicePath && 0 < message.voicePath.length())
                {
                    MsgDraftFile mdf=new MsgDraftFile();
                    mdf.noteId=message.id;
                    mdf.fileType=97;
                    
                    mdf.fileIndex=index++;
                    mdf.filePath=message.voicePath;
                    mdf.len=message.len;
                    MsgDraftFileDao.saveMsgDraftFile(mdf);
                    draftFiles.add(mdf);
                    
                    long fileSize = new File(mdf.filePath).length();
                    fileSizes.put(Integer.toString(mdf.fileIndex), fileSize);
                    totalBytes += fileSize;
                }
                if(message.pictureUrl!=null&&message.pictureUrl.length()>0){
                    ImageInfo img=new ImageInfo(message.pictureUrl, message.picWidth, message.picHeight);
                    
                    // Type 4 messages store the picture as file type 118 and others as type 105.
                    // The type later picks the uploader's last argument and the cleanup rule.
                    if(message.type==4){
                        MsgDraftFile mdf=new MsgDraftFile();
                        mdf.noteId=message.id;
                        mdf.fileType=118;
                        mdf.fileIndex=index++;
                        mdf.filePath=img.path;
                        mdf.picWidth=img.width;
                        mdf.picHeight=img.height;
                        MsgDraftFileDao.saveMsgDraftFile(mdf);
                        draftFiles.add(mdf);
                        
                        long fileSize = new File(mdf.filePath).length();
                        fileSizes.put(Integer.toString(mdf.fileIndex), fileSize);
                        totalBytes += fileSize;
                    }else{
                        MsgDraftFile mdf=new MsgDraftFile();
                        mdf.noteId=message.id;
                        mdf.fileType=105;
                        
                        mdf.fileIndex=index++;
                        mdf.filePath=img.path;
                        mdf.picWidth=img.width;
                        mdf.picHeight=img.height;
                        MsgDraftFileDao.saveMsgDraftFile(mdf);
                        draftFiles.add(mdf);
                        
                        long fileSize = new File(mdf.filePath).length();
                        fileSizes.put(Integer.toString(mdf.fileIndex), fileSize);
                        totalBytes += fileSize;
                    }
                }
            } else {
                computeFileSizes();
            }
            // Resuming applies only when the saved index lies inside the list. An index of 0, or
            // one at or past the end, sends every file again.
            if ((0 != resumeIndex) && (resumeIndex < draftFiles.size())) {
                filesToSend = new ArrayList();
                for (int i = resumeIndex; i < draftFiles.size(); i++) {
                    MsgDraftFile mdf = (MsgDraftFile) draftFiles.get(i);
					filesToSend.add(mdf);
					uploadedBytes += (Long) fileSizes.get(String
							.valueOf(mdf.fileIndex));
				}
                // Divides by totalBytes, so progress is reported only when it is non-zero.
                if (totalBytes > 0) {
                    reportProgress((int) (uploadedBytes * 100 / totalBytes));
                }
			} else {
				// resend all files
				filesToSend = draftFiles;
				uploadedBytes = 0L;
			}
			// a file rejected with 409 is tried again without advancing the index
			for (int i = 0, sz = filesToSend.size(); i != sz; ) {
				MsgDraftFile mdf = (MsgDraftFile) filesToSend.get(i);
                checkCancelled();
                final FileUploader uploader;
				// The listener captures uploadedBytes when it is created, so it must be built
				// before this file's size is added after the upload.
				UploadProgressListener listener = new UploadProgressListener(this, Integer.toString(mdf.fileIndex));
                // The last uploader argument is 0 for type 97, 512000 for type 105 and 4194304 (4
                // MiB) for any other type.
                long threshold = 1024 * 1024 * 4L;
                if(mdf.fileType == 97){
                    uploader = new FileUploader(mdf.fileType,mdf.filePath,mdf.len,0,listener,0L);
                    
                }else if(mdf.fileType == 105){
                    uploader = new FileUploader(mdf.fileType,mdf.filePath,mdf.picWidth,mdf.picHeight,listener, 512000L);
                }else {
                    uploader = new FileUploader(mdf.fileType,mdf.filePath,mdf.picWidth,mdf.picHeight,listener, threshold);
                }
                try {
                    uploader.uploadFile(params);
                    
                } catch (AppException e) {
                    // Any other error code ends the whole task, leaving upFileIndex at the last
                    // finished file for a later resume.
                    if (e.getCode() != 409) {
                        throw e;
                    } else {
                        continue;
                    }
                }
                JSONObject json = uploader.getFileInfo();

                // The server's description of the file is stored on the row, where
                // commitAttachments reads it from upResult.
                if (null != json) {
                    mdf.upResult = json.toString();
                    MsgDraftFileDao.saveMsgDraftFile(mdf);
                }
				uploadedBytes += (Long) fileSizes.get(Integer.toString(mdf.fileIndex));
				i++;
				resumeIndex++;
				String id = message.id;
				// The stored message is re-read and updated only while it is still a draft, so its
				// upFileIndex records how many files are done.
				Jmessage msg = JmessageDao.findJmessage(id);
				if(msg != null && msg.isDraft()) {
					msg.upFileIndex = resumeIndex;
					JmessageDao.update(msg);
				}
			}
			checkCancelled();
			// Must come before the request below, because forGroupMessage copies
			// message.attachments in its constructor.
			commitAttachments();
			// we here prepare to send message
			MessageRequest.forGroupMessage(message, message.groupNum).execute(params);
			reportProgress(100);
		} catch (AppException e) {
			throw e;
		} catch (OutOfMemoryError e) {
			// Running out of memory is reported as AppException code 70000.
			throw new AppException(70000, e);
		}
		// we've done the upload, clear the file caches
		try {
			// Cleanup is reached only after a successful send, since every exception above is
			// rethrown. Type 118 files under a path containing k_temp_files are deleted at once,
			// type 97 files always, and any other file only when it lies in the image cache temp
			// directory.
			for (Iterator i = draftFiles.iterator(); i.hasNext();) {
				MsgDraftFile mdf = (MsgDraftFile) i.next();
				if (mdf.fileType == 118) {
					VideoCache.getInstance();
					if (mdf.filePath.contains("k_temp_files")) {
						new File(mdf.filePath).delete();
						continue;
					}
				}
				if (mdf.fileType == 97
						|| mdf.filePath.contains(ImageCache.getTempDir())) {
					new File(mdf.filePath).delete();
				}
			}
		} catch (SecurityException x) {
		}
		// The draft file rows are removed last, so a run that fails earlier keeps them for
		// resuming.
		String nid = message.id;
		if (nid != null && nid.length() > 0) {
			JJGApp.database.execSQL("DELETE from " + TableMapper.tableName(MsgDraftFile.class) + " WHERE note_id=?",
					new String[] { nid });
		}
		reportProgress(101);
	}

    /**
     * Collects each file's upResult as a JSON object in draftFiles order, and a result that fails
     * to parse is printed and left out. The array string becomes the message's attachments and, if
     * the stored message is still a draft, its emotionString as well.
     */
    private void commitAttachments() {
        JSONArray attachements = new JSONArray();
        for(Iterator i = draftFiles.iterator(); i.hasNext();) {
            MsgDraftFile mdf = (MsgDraftFile) i.next();
            try {
                attachements.put(new JSONObject(mdf.upResult));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String attachemntStr = attachements.toString();
        message.attachments = attachemntStr;
		Jmessage msg = JmessageDao.findJmessage(message.id);
		if(msg != null && msg.isDraft()) {
			msg.emotionString = attachemntStr;
			JmessageDao.update(msg);
		}
    }

}
