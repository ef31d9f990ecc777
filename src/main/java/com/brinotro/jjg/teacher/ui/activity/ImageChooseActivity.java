/*
 * Lets the user obtain an image or video for a calling screen, with the flow picked by an integer
 * destination passed in the launching intent. onCreate either shows a chooser dialog, starts a
 * camera (openCamera, or the system capture intent before API 9), or opens a content picker. Each
 * child result comes back to onActivityResult by request code, which resolves a file path and
 * forwards it to a filter, crop or publish screen, or returns it to the caller. The destination,
 * URIs, flags and video marker live in fields that are saved and restored, so results reaching a
 * recreated activity are routed the same way.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.AppInfo;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.io.File;

/**
 * Has no visible UI of its own beyond an empty layout; it only launches dialogs and child
 * activities and finishes with a result.
 */
public class ImageChooseActivity extends BaseActivity {

    /**
     * Bundle keys for onSaveInstanceState; onRestoreInstanceState must read each field back under
     * the same key.
     */
    private static final String SAVE_CHOOSE_DEST = "com.brinotro.jjg.image_choose.dest";

    private static final String SAVE_STREAM_URI  = "com.brinotro.jjg.image_choose.stream_uri";

    private static final String SAVE_URI         = "com.brinotro.jjg.image_choose.uri";

    private static final String USERID         = "com.brinotro.jjg.image_choose.userid";

    private static final String FLAG         = "com.brinotro.jjg.image_choose.flag";

    /**
     * Holds the same string that onCreate uses as the intent extra name for the camera flag.
     */
    private static final String CAMERA_FLAG = "com.brinotro.jjg.imagechoose.cameraflag";
    /**
     * 表示URI所标识的是否视频
     */
    private static final String SAVE_IS_VIDEO = "com.komoox.jjg.image_choose.is_video";
    
    /**
     * Taken from the intent only on first creation and restored afterwards; startCapture and
     * onActivityResult branch on it to route results.
     */
    private int                 chooseDest;
    /**
     * Only changes the title of dialog 3.
     */
    String userId;
    /**
     * Defaults to true; when true, final paths go to openPublish, otherwise they are returned to
     * the caller; it also picks the item list of dialog 6.
     */
    private boolean                publishFlag = true;
    /**
     * Passed on to openCamera; before API 9 only bit 8 is tested to decide between direct capture
     * and a dialog.
     */
    private int cameraFlag;
    /**
     * Content URI from the picker, sent to filter or crop when no readable file path could be
     * resolved.
     */
    private Uri                 streamUri;
    /**
     * File URI handed to the system camera before API 9; its path becomes the image path when
     * request 21 returns.
     */
    private Uri                 outputUri;
    /**
     * Set by pickImage and pickVideo so a picker result (request 22) is typed as video (2) or
     * image (1).
     */
    private boolean             isVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nothing);
        // Extras are read on every creation, but after recreation onRestoreInstanceState runs
        // later and overwrites these fields with the saved values.
        final Intent intent = getIntent();
        int dest = intent.getIntExtra("com.brinotro.jjg.teacher.Type", 0);
        userId = intent.getStringExtra("com.brinotro.jjg.teacher.String");
        publishFlag = intent.getBooleanExtra("com.brinotro.jjg.teacher.flag", true);
        cameraFlag = intent.getIntExtra("com.brinotro.jjg.imagechoose.cameraflag", 0);
        // On recreation nothing is launched again; the routing state comes from the saved bundle
        // instead.
        if (savedInstanceState == null) {
            chooseDest = dest;
            switch (chooseDest) {
            case 0:
                // A failure to show the dialog is swallowed, so the activity stays open with its
                // empty layout.
                try {
                    showDialog(3);
                } catch (Exception e) {
                }
                break;
            case 1: {
                try {
                    showDialog(6);
                } catch (Exception e) {
                }
                break;
            }
            case 20:
            case 50:
            case 60: {
            	// A local copy, so the field keeps the value from the intent for saving and for
            	// startCapture.
            	int cameraFlag = this.cameraFlag;
            	// Example: destination 20 with flag 0 becomes 8; any non-zero flag is used
            	// unchanged.
            	if (cameraFlag == 0 && chooseDest == 20) {
            		cameraFlag |= 8;
            	}
            	// Before API 9, bit 8 clear captures at once, bit 8 set shows the dialog whose id
            	// is the destination (20, 50 or 60 in onCreateDialog).
            	if (AppInfo.isPreApi9()) {
            		if ((cameraFlag & 8) == 0) {
            			startCapture();
            		} else {
            	        try {
            	            showDialog(chooseDest);
            	        } catch (Exception e) {
            	        }
            		}
            	} else {
            		openCamera(cameraFlag);
            	}
                break;
            }
            case 30: {
                pickImage();
                break;
            }
            case 31: {
            	pickVideo();
            	break;
            }
            // Before API 9 this repeats startCapture's capture path inline; from API 9 on it goes
            // to openCamera.
            case 40: {
                if (AppInfo.isPreApi9()) {
                    if (StoragePaths.isMounted()) {
                        final Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        DownloadedImageCache.getInstance();
                        outputUri = DownloadedImageCache.newTempImageUri();
                        imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                        startActivityForResult(imageCapture, 21);
                    } else {
                        toaster.showMessageRes(R.string.not_found_camera_app_msg, Toast.LENGTH_SHORT);
                    }
            	} else {
            		// A flag of 22 is replaced by 0 and any other value passes through, e.g. 22
            		// gives 0 and 5 gives 5.
            		int cameraFlag = 0;
            		if (this.cameraFlag != 22) {
            	    	cameraFlag |= this.cameraFlag;
            		}
            	    openCamera(cameraFlag);
            	}
                break;
            }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids 6, 3 and 20/50/60 are built here; any other id goes to the superclass.
        Dialog ret = null;
        if (id == 6) {
            // Only dialog 6 is built with SafeAlertBuilder; the others use the plain
            // AlertDialog.Builder.
            AlertDialog.Builder builder = new SafeAlertBuilder(this).setTitle(R.string.choose_image_title)
                .setOnCancelListener(new ImageChooseCancelListener(this, (byte) 0));
            // publishFlag selects the full item list, otherwise the list without a camera entry.
            if (publishFlag) {
                builder.setItems(R.array.choose_image_listitems, new ImageChooseItemClickListener(this, (byte) 0));
            } else {
                builder.setItems(R.array.choose_image_without_camera_listitems, new ImageChooseItemClickListener(this, (byte) 0));
            }
            ret = builder.create();
        } else if (id == 3) {
            // Both branches use the same items and listeners; userId only decides the title.
            if (userId != null) {
                ret = new AlertDialog.Builder(this).setTitle(R.string.comments_view_me_title)
                    .setItems(R.array.choose_image_without_camera_listitems, new ImageChooseItemClickListener(this, (byte) 0))
                    .setOnCancelListener(new ImageChooseCancelListener(this, (byte) 0)).create();
            } else {
                ret = new AlertDialog.Builder(this).setTitle(R.string.userinfo_title)
                    .setItems(R.array.choose_image_without_camera_listitems, new ImageChooseItemClickListener(this, (byte) 0))
                    .setOnCancelListener(new ImageChooseCancelListener(this, (byte) 0)).create();
            }
        } else if (id == 20 || id == 50 || id == 60) {
            ret = new AlertDialog.Builder(this).setTitle(R.string.select_send_file)
                .setItems(R.array.choose_image_without_camera_listitems, new ImageChooseItemClickListener(this, (byte) 0))
                .setOnCancelListener(new ImageChooseCancelListener(this, (byte) 0)).create();
        } else {
            ret = super.onCreateDialog(id);
        }
        return ret;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Fields are restored before calling super, overriding what onCreate read from the intent.
        chooseDest = savedInstanceState.getInt(SAVE_CHOOSE_DEST);
        streamUri = (Uri) savedInstanceState.getParcelable(SAVE_STREAM_URI);
        outputUri = (Uri) savedInstanceState.getParcelable(SAVE_URI);
        userId = savedInstanceState.getString(USERID);
        publishFlag = savedInstanceState.getBoolean(FLAG);
        cameraFlag = savedInstanceState.getInt(CAMERA_FLAG);
        isVideo = savedInstanceState.getBoolean(SAVE_IS_VIDEO);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every field used for routing results is saved so a result delivered after recreation is
        // handled the same way.
        outState.putInt(SAVE_CHOOSE_DEST, chooseDest);
        outState.putParcelable(SAVE_STREAM_URI, streamUri);
        outState.putParcelable(SAVE_URI, outputUri);
        outState.putString(USERID, userId);
        outState.putBoolean(FLAG, publishFlag);
        outState.putInt(CAMERA_FLAG, cameraFlag);
        outState.putBoolean(SAVE_IS_VIDEO, isVideo);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Called from onCreate and again when crop or filter is cancelled with image source 21, to
     * restart the camera.
     */
    final void startCapture() {
    	if (AppInfo.isPreApi9()) {
            if (StoragePaths.isMounted()) {
                final Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                DownloadedImageCache.getInstance();
                outputUri = DownloadedImageCache.newTempImageUri();
                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                startForResult(imageCapture, 21);
            } else {
                toaster.showMessageRes(R.string.not_found_camera_app_msg, Toast.LENGTH_SHORT);
            }
    	} else {
    		// Flag chosen by destination: 20 uses the field (or 8 when it is 0), 50 uses 10, 0
    		// uses 3, and 60 and all others keep 2; e.g. destination 50 calls openCamera(10).
    		int cameraFlag = 2;
    		if (chooseDest == 20) {
    			cameraFlag = this.cameraFlag;
        		if (cameraFlag == 0) {
        			cameraFlag |= 8;
        		}
    		} else if (chooseDest == 50) {
    			cameraFlag = 10;
    		} else if (chooseDest == 60) {
    			// keeps the default flag
    		} else if (chooseDest == 0) {
    			cameraFlag = 3;
    		}
    		openCamera(cameraFlag);
    	}
    }

    /**
     * Image and video picks share request code 22; isVideo is what tells them apart when the
     * result arrives.
     */
    final void pickImage() {
        isVideo = false;
        final Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.setType("image/*");
        startForResult(getImage, 22);
    }
    
    private void pickVideo() {
    	isVideo = true;
    	final Intent getVideo = new Intent(Intent.ACTION_GET_CONTENT);
    	getVideo.setType("video/*");
    	startForResult(getVideo, 22);
    }
    
    /**
     * Passes the resolved file path when there is one, else streamUri; image_source carries the
     * request code (21 or 22) so a cancel can restart that source.
     */
    private void openFilterImage(int imageSource, String imagePath) {
    	final Intent intent = new Intent(this, FilterImageActivity.class);
        if (imagePath != null) {
        	intent.putExtra("image_path", imagePath);
        } else {
        	intent.putExtra("uri", streamUri);
        }
        intent.putExtra("image_source", imageSource);
        startForResult(intent, 25);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Non-OK results: crop (24) and filter (25) may restart their source, while camera, picker
        // and request 23 cancel the whole activity.
        if (resultCode != Activity.RESULT_OK) {
        	if (requestCode == 24 || requestCode == 25) {
        		if (intent == null) {
        			cancelAndFinish();
        			return;
        		}
        		// -1 is the default when the child returned no image_source extra.
        		int imageSrc = intent.getIntExtra("image_source", -1);
        		if (imageSrc == -1) {
        			cancelAndFinish();
        		} else {
    				switch (imageSrc) {
    				case 21:
    				    startCapture();
    					break;
    				case 22:
    				    // Source 22 reopens the picker matching the destination: video for 31,
    				    // image for every other value.
    				    if (chooseDest == 30) {
    				    	pickImage();
    				    } else if (chooseDest == 31) {
    				    	pickVideo();
    				    } else {
    				    	pickImage();
    				    }
    					break;
    				default:
    					cancelAndFinish();
    					break;	
    				}
    			}
        		return;
        	} else if (requestCode == 21
        	                || requestCode == 22
        	                || requestCode == 23) {
        	    cancelAndFinish();
        	}
        } else {
            // Any exception in this branch ends in the outer catch, which cancels and finishes.
            try {
                // type stays 0 until a branch sets it; 1 means image and 2 means video.
                int type = 0;
                String imagePath = null;
                switch (requestCode) {
                case 21:
                    // The system camera wrote into outputUri, so its path is the picture; without
                    // a saved outputUri there is nothing to use.
                    if (AppInfo.isPreApi9()) {
                        if (outputUri != null) {
                            imagePath = outputUri.getPath();
                            type = 1;
                        } else {
                            cancelAndFinish();
                            return;
                        }
                    } else {
	                    // The in-app camera returns the captured file path in the string extra.
	                    if (intent != null) {
	                    	imagePath = intent.getStringExtra("com.brinotro.jjg.teacher.String");
	                    	// The in-app camera reports a type, with 1 for image. A non-image
	                    	// result is rejected for destinations 0, 1 and 10. The exception
	                    	// thrown there is caught by the outer catch, which cancels and
	                    	// finishes the activity.
	                    	type = intent.getIntExtra("com.brinotro.jjg.teacher.Type", 1);
	                    	if (imagePath == null || !new File(imagePath).exists()) {
	                        	cancelAndFinish();
	                        	return;
	                        }
	                    	if (type != 1) {
	                    		if (chooseDest == 1 || chooseDest == 0 || chooseDest == 10) {
	                    	    	throw new RuntimeException("Type is video for cover and icon, impossible!");
	                    		}
	                    	}
	                    } else {
	                    	cancelAndFinish();
	                        return;
	                    }
                    }
                    break;
                case 22:
                    // A picker result without data shows the damaged-image message and cancels.
                    if (intent != null && intent.getData() != null) {
                    	if (isVideo) {
                    		type = 2;
                    	} else {
                    		type = 1;
                    	}
                    	Uri uri = intent.getData();
                        // The raw URI path is only a fallback for when the DATA column lookup
                        // below fails.
                        String uriString = uri.getPath();
                        imagePath = uriString;
                        streamUri = intent.getData();
                        // Looks up the file path of the picked content through its DATA column; a
                        // null cursor, missing column or empty cursor throws and keeps the
                        // fallback.
                        final String[] proj = { MediaStore.Images.Media.DATA };
                        try {
                            Cursor cursor = managedQuery(streamUri, proj, null, null, null);
                            int col = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imagePath = cursor.getString(col);
                        } catch (Exception e) {
                        }
                        // A path that does not exist on disk is dropped, so later steps fall back
                        // to streamUri.
                        if (imagePath != null) {
                            if (!new File(imagePath).exists()) {
                                imagePath = null;
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.image_has_been_damaged, Toast.LENGTH_LONG).show();
                        cancelAndFinish();
                        return;
                    }
                    break;
                case 23:
                	// This assumes a non-null intent. A null intent throws, and the outer catch
                	// cancels and finishes the activity.
                	String videoPath = intent.getStringExtra("com.brinotro.jjg.teacher.String");
                	// This finishes immediately with type 10; the forwarding block below matches
                	// none of its request codes, so nothing else runs.
                	Intent result = new Intent();
                	result.putExtra("com.brinotro.jjg.teacher.Type", 10);
                	result.putExtra("com.brinotro.jjg.teacher.String", videoPath);
                	setResult(RESULT_OK, result);
                	finish();
                	break;
                default:
                    break;
                }
                // Forwards every picker result, and camera results that produced a path or a URI.
                if (requestCode == 22 || (requestCode == 21 && (imagePath != null || streamUri != null))) {
                    if (chooseDest == 30) {
                    	openFilterImage(requestCode, imagePath);
                    } else if (chooseDest == 31) {
                    	// videos larger than 4 MB are rejected
                    	if (new File(imagePath).length() > 4194304L) {
                    		Toast.makeText(this, R.string.video_exceed_limit_size, Toast.LENGTH_LONG).show();
                    		cancelAndFinish();
                    	} else {
                    		// true marks the path as the unfiltered original file.
                    		if (publishFlag) {
                    			openPublish(imagePath, true);
                    		} else {
                    			returnResult(imagePath, true);
                    		}
                    	}
                    } else if ((chooseDest == 20) || (chooseDest == 40)) {
                    	if (type == 2) {
                    		// Same 4194304-byte (4 × 1024 × 1024) limit, e.g. a 5,000,000-byte
                    		// video is rejected.
                    		if (new File(imagePath).length() > 4194304L) {
                    			Toast.makeText(this, R.string.video_exceed_limit_size, Toast.LENGTH_LONG).show();
                    			cancelAndFinish();
                    			return;
                    		}
                    		if (publishFlag) {
                    			openPublish(imagePath, true);
                    		} else {
                    			returnResult(imagePath, true);
                    		}
                    	} else if (type == 1) {
                    		// Images from these destinations go through the filter screen before
                    		// publishing or returning.
                    		openFilterImage(requestCode, imagePath);
                    	}
                    } else if (chooseDest != 50 && chooseDest != 60) {
                        Intent imageCrop = new Intent(this, CropImageActivity.class);
                        imageCrop.putExtra("crop_type", chooseDest);
                        if (imagePath != null) {
                        	imageCrop.putExtra("image_path", imagePath);
                    	} else {
                    		imageCrop.putExtra("uri", streamUri);
                    	}
                		imageCrop.putExtra("image_source", requestCode);
                    	startForResult(imageCrop, 24);
                    } else if (type != 2) {
                    	openFilterImage(requestCode, imagePath);
                    }
                } else if (requestCode == 24 || requestCode == 25) {
                    String dataPath = intent.getStringExtra("com.brinotro.jjg.teacher.String");
                    // A crop result (24) goes straight back with the destination; a filter result
                    // (25) goes to publish or back to the caller.
                    if (requestCode != 25) {
	                    Intent result = new Intent();
	                    result.putExtra("com.brinotro.jjg.teacher.Type", chooseDest);
	                    result.putExtra("com.brinotro.jjg.teacher.String", dataPath);
	                    setResult(RESULT_OK, result);
	                    finish();
                    } else {
                    	// Destinations 50 and 60 return the filtered path even when publishFlag is
                    	// true.
                    	if (chooseDest != 50 && chooseDest != 60) {
                    		if (publishFlag) {
                    			openPublish(dataPath, false);
                    		} else {
                    			returnResult(dataPath, false);
                    		}
                    	} else {
                    		returnResult(dataPath, false);
                    	}
                    }
                }
            } catch (Exception E) {
                cancelAndFinish();
            }
        }
    }
    
    /**
     * Gives the caller the destination, the path and whether the file is the unfiltered original
     * (true for videos sent directly, false after filtering).
     */
    private void returnResult(String path, boolean originPic) {
    	Intent result = new Intent();
        result.putExtra("com.brinotro.jjg.teacher.Type", chooseDest);
        result.putExtra("com.brinotro.jjg.teacher.String", path);
        result.putExtra("com.brinotro.jjg.teacher.flag", originPic);
        setResult(RESULT_OK, result);
		finish();
    }
    
	/**
	 * Hands the file to the publish screen together with the title values passed to
	 * startWithTitleOrPic.
	 */
	private void openPublish(String pic, boolean isOrigin) {
		final Intent publishIntent = new Intent(this, PublishMessageActivity.class);
		publishIntent.putExtra("com.brinotro.jjg.teacher.String", pic);
		publishIntent.putExtra("com.brinotro.jjg.teacher.flag", isOrigin);
		startWithTitleOrPic(publishIntent, title, titlePicId);
		// The caller gets RESULT_OK without any data, because the path has already gone to the
		// publish screen.
		setResult(RESULT_OK, null);
		finish();
	}

    /**
     * Shared exit for every cancelled or failed step, reporting RESULT_CANCELED to the caller.
     */
    final void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
