/*
 * Counts bytes sent through the wrapped stream and reports the upload percentage to a callback,
 * against a total fixed at construction.
 */
package com.brinotro.jjg.teacher.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.brinotro.jjg.teacher.request.CodeCallback;

public final class ProgressOutputStream extends FilterOutputStream
{
  private long total = 0L;
  private long written;
  private int lastPercent = 0;
  private final CodeCallback callback;
  
  public ProgressOutputStream(OutputStream out, CodeCallback callback, long total)
  {
    super(out);
    this.total = total;
    this.callback = callback;
    this.written = 0L;
  }
  
  @Override
  public final void write(byte[] buffer, int offset, int byteCount)
    throws IOException
  {
    out.write(buffer, offset, byteCount);
    this.written += byteCount;
    if (callback != null)
    {
      // Percent is 100 × written / total in long arithmetic, e.g. 3000 of 10000 bytes gives 30.
      int percent = (int)(100L * this.written / this.total);
      // Reports only after a rise of more than 5 points or at 100; with small writes starting from
      // 0, reports come at 6, 12, 18 and so on.
      if ((lastPercent < percent - 5) || (percent == 100)) {
        lastPercent = percent;
        callback.onResultCode(lastPercent);
      }
    }
  }
  
  @Override
  public final void write(int oneByte)
    throws IOException
  {
    out.write(oneByte);
    written += 1L;
    if (callback != null)
    {
      int percent = (int)(100L * written / total);
      // Single-byte writes follow the same rule.
      if ((lastPercent < percent - 5) || (percent == 100))
      {
        lastPercent = percent;
        callback.onResultCode(lastPercent);
      }
    }
  }
}
