/*
 * Multipart form body that counts added parts and, when written, routes output through a
 * ProgressOutputStream so the callback receives upload percentages.
 */
package com.brinotro.jjg.teacher.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

import com.brinotro.jjg.teacher.request.CodeCallback;

public final class UploadMultipartEntity
  extends MultipartEntity
{
	final ApiClient apiClient;
  private final CodeCallback callback;
  /**
   * Raised by both addPart overloads; postForm reads it to leave an empty entity off the request.
   */
  private int partCount = 0;
  
  public UploadMultipartEntity(ApiClient apiClient, CodeCallback callback)
  {
    this.apiClient = apiClient;
    this.callback = callback;
  }
  
  public final int getPartCount()
  {
    return partCount;
  }  
  
  @Override
  public final void addPart(FormBodyPart part) {
    partCount++;
    super.addPart(part);
  }
  
  @Override
  public final void addPart(String name, ContentBody body)
  {
    partCount++;
    super.addPart(name, body);
  }
  
  @Override
  public final void writeTo(OutputStream out) throws IOException
  {
    // The entity's content length is the total the percentages are measured against.
    super.writeTo(new ProgressOutputStream(out, callback, getContentLength()));
  }
}
