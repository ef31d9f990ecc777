/*
 * Uploads a local file to the file server in sequential byte-range chunks, and stores each file's
 * upload id so that an interrupted upload can resume. The constructor checks the file, works out
 * image or video dimensions or audio length, and picks the chunk size. execute may first ask
 * UploadPlanRequest which parts the server already holds, skip the leading bytes whose MD5s match,
 * and then run one PartUploadRequest per chunk. Those requests and ProgressReporter read and write
 * this object's package-private fields (offset, rangeEnd, chunkSize, chunkBuffer, uploadId,
 * fileInfo) directly, so each request must finish before offset moves on.
 */
package com.brinotro.jjg.teacher.request;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.FileUtil;
import com.brinotro.jjg.teacher.util.ImageInfo;
import com.brinotro.jjg.teacher.util.NetworkUtil;
import com.brinotro.jjg.teacher.util.StreamUtil;
import com.brinotro.jjg.teacher.util.VideoSize;
import com.brinotro.jjg.teacher.util.VideoUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

public class FileUploader extends BackgroundTask {
    /**
     * Shared by every uploader; maps a file path to the upload id of its unfinished upload.
     */
    private static SharedPreferences progressPrefs;
    static final String TAG = FileUploader.class.getSimpleName();
    int audioLength;
    byte[] chunkBuffer;
    int chunkSize;
    JSONObject fileInfo;
    long fileSize;
    String filePath;
    /**
     * Types 105 and 118 carry picture width and height, and type 97 carries audio length.
     */
    int fileType;
    CodeCallback listener;
    /**
     * offset and rangeEnd are the inclusive first and last byte positions of the current chunk.
     */
    long offset;
    int picHeight;
    int picWidth;
    long rangeEnd;
    /**
     * Null until the server assigns an id or one is restored from progressPrefs.
     */
    String uploadId;

    public final JSONObject getFileInfo() {
        return this.fileInfo;
    }

    static {
        progressPrefs = JJGApp.appContext.getSharedPreferences("file_upload_progress", 0);
    }

    private static void putPref(String filePath, String uploadId) {
        // commit writes synchronously, so the id is already stored before the next part is sent.
        progressPrefs.edit().putString(filePath, uploadId).commit();
    }

    private static void removePref(String filePath) {
        progressPrefs.edit().remove(filePath).commit();
    }

    public FileUploader(int type, String filePath, int w, int h, CodeCallback listener, long limit) {
        this.fileType = type;
        // A saved id from an earlier attempt makes execute try to resume instead of starting at
        // byte 0.
        this.uploadId = progressPrefs.getString(filePath, null);
        this.filePath = filePath;
        if (limit <= 0) {
            // A missing or non-positive limit defaults to 4194304 bytes (4 MiB).
            limit = 4194304;
        }
        File uploadFile = new File(this.filePath);
        if (uploadFile.exists()) {
            if (type == 105 || type == 118) {
                // A negative width or height means the caller does not know them, so they are
                // measured here.
                if (w < 0 || h < 0) {
                    if (type == 105) {
                        ImageInfo imageInfo = BitmapUtils.compressForUpload(filePath, limit);
                        if (imageInfo == null) {
                            throw sneakyThrow(new FileNotFoundException(this.filePath));
                        }
                        // Deletes the source only when compression produced a different file and
                        // the source lies in the ImageCache temp dir, so files outside it are
                        // kept.
                        if (!(imageInfo.path.equals(this.filePath) || !this.filePath.contains(ImageCache.getTempDir()))) {
                            new File(this.filePath).delete();
                        }
                        this.filePath = imageInfo.path;
                        this.picWidth = imageInfo.width;
                        this.picHeight = imageInfo.height;
                    } else if (uploadFile.length() >= limit) {
                        throw new AppException(40002, "File size: " + uploadFile.length() + "bytes, expected: less then " + limit + " bytes.");
                    } else {
                        VideoSize videoSize = VideoUtil.getVideoSize(this.filePath);
                        if (videoSize == null) {
                            throw sneakyThrow(new FileNotFoundException(this.filePath));
                        }
                        this.picWidth = videoSize.width;
                        this.picHeight = videoSize.height;
                    }
                } else {
                    this.picWidth = w;
                    this.picHeight = h;
                }
            } else if (type == 97) {
                if (uploadFile.length() >= limit) {
                    throw new AppException(40002, "File size: " + uploadFile.length() + "bytes, expected: less then " + limit + " bytes.");
                }
                // For audio, the w argument carries the length.
                this.audioLength = w;
            }
            if (this.filePath == null) {
                throw sneakyThrow(new FileNotFoundException());
            }
            this.listener = listener;
            // Chunks are 512000 bytes on Wi-Fi and 102400 bytes otherwise.
            if (NetworkUtil.isWifi()) {
                this.chunkSize = 512000;
            } else {
                this.chunkSize = 102400;
            }
            return;
        }
        throw sneakyThrow(new FileNotFoundException(this.filePath));
    }

    @Override
    public final void execute(Bundle bundle) {
        // While true, the upload id still has to be saved after the first part, because no saved
        // id was confirmed by the server.
        boolean resume = true;
        if (this.uploadId != null) {
            try {
                UploadPlanRequest planTask = new UploadPlanRequest(this);
                planTask.execute(null);
                // Resumes right after the verified prefix; for example, two matching 102400-byte
                // parts give offset 204800.
                this.offset = countVerifiedBytes(planTask.plan);
                resume = false;
            } catch (AppException e) {
                // A 400 is treated as the server not knowing the saved id, so the upload restarts
                // from byte 0; any other code propagates.
                if (e.getCode() != 400) {
                    throw e;
                }
                this.uploadId = null;
                this.offset = 0;
            }
        }
        File uploadFile = new File(this.filePath);
        if (uploadFile.exists()) {
            this.fileSize = uploadFile.length();
            updateChunkRange();
            try {
                // Allocated after updateChunkRange, so its length matches a chunkSize that may
                // have been shortened for a small file.
                this.chunkBuffer = new byte[this.chunkSize];
                while (true) {
                    PartUploadRequest partTask = new PartUploadRequest(this);
                    partTask.execute(bundle);
                    // The first part's response supplies a new upid; saving it here lets a later
                    // failure resume.
                    if (resume && this.uploadId != null && this.uploadId.length() > 0) {
                        putPref(this.filePath, this.uploadId);
                        resume = false;
                    }
                    // done is set only once the server returns the finished file's info, so the
                    // saved id is no longer needed.
                    if (partTask.done) {
                        removePref(this.filePath);
                        return;
                    }
                    // rangeEnd is inclusive, so the next chunk starts one byte after it.
                    this.offset = this.rangeEnd + 1;
                    updateChunkRange();
                }
            } catch (AppException e2) {
                // On 409 the id is dropped and forgotten, so the next attempt starts a new upload.
                if (e2.getCode() == 409) {
                    this.uploadId = null;
                    removePref(this.filePath);
                }
                throw e2;
            } catch (Exception e3) {
                // Any other failure keeps the id so that a later attempt can resume from the
                // server's parts.
                if (this.uploadId != null && this.uploadId.length() > 0) {
                    putPref(this.filePath, this.uploadId);
                }
                throw e3;
            } finally {
                if (this.chunkBuffer != null) {
                    this.chunkBuffer = null;
                }
            }
        } else {
            throw new AppException(40000, "File not found: " + this.filePath);
        }
    }

    private void updateChunkRange() {
        // For offset 512000, chunkSize 512000 and fileSize 700000, this gives 1023999, which is
        // clamped to 699999 with chunkSize 188000 and a new buffer of that size.
        this.rangeEnd = (this.offset + ((long) this.chunkSize)) - 1;
        if (this.rangeEnd >= this.fileSize) {
            this.rangeEnd = this.fileSize - 1;
            this.chunkSize = (int) ((this.rangeEnd + 1) - this.offset);
            this.chunkBuffer = new byte[this.chunkSize];
        }
    }

    // Counts the leading bytes of the file whose parts match the checksums reported by the server.
    private long countVerifiedBytes(UploadPlan plan) {
        File uploadFile = new File(this.filePath);
        if (!uploadFile.exists()) {
            throw sneakyThrow(new FileNotFoundException(this.filePath));
        }
        FileInputStream fileStream = null;
        BufferedInputStream bufferedStream = null;
        try {
            fileStream = new FileInputStream(uploadFile);
            bufferedStream = new BufferedInputStream(fileStream);
            long verified = 0;
            // The parts are sorted by partNum and the stream is read in order, so each part takes
            // the next part.size bytes of the file.
            for (PartInfo part : (List<PartInfo>) plan.parts) {
                MessageDigest digest = MessageDigest.getInstance("md5");
                byte[] buffer = new byte[4096];
                // A part is read as 4096-byte blocks plus a remainder; for example, size 102400
                // gives 25 blocks and a remainder of 0.
                int fullBlocks = part.size / 4096;
                int remainder = part.size % 4096;
                int partBytes = 0;
                for (int i = 0; i < fullBlocks; i++) {
                    int read = bufferedStream.read(buffer, 0, 4096);
                    if (read != -1) {
                        digest.update(buffer, 0, read);
                        partBytes += read;
                    }
                }
                if (bufferedStream.read(buffer, 0, remainder) != -1) {
                    digest.update(buffer, 0, remainder);
                    partBytes += remainder;
                }
                if (!FileUtil.toHexString(digest.digest()).equalsIgnoreCase(part.md5)) {
                    // Counting stops at the first mismatch, so only an unbroken verified prefix is
                    // skipped and every later part is sent again.
                    break;
                }
                verified += partBytes;
            }
            return verified;
        } catch (NoSuchAlgorithmException e) {
            // If the digest is unavailable or reading fails, the result is 0, so all bytes are
            // uploaded again under the same upload id.
            return 0;
        } catch (IOException e) {
            return 0;
        } finally {
            StreamUtil.closeQuietly(fileStream);
            StreamUtil.closeQuietly(bufferedStream);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so a checked exception escapes without
        // a throws clause; the return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
