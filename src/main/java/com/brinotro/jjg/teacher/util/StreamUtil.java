/*
 * Byte and character stream helpers: quiet closing, a byte copy through a 4 KB buffer that returns
 * the number of bytes copied, and reading a whole InputStream into a String. The copy and read
 * methods leave closing the streams they are given to the caller.
 */
package com.brinotro.jjg.teacher.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class StreamUtil {
	
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}
	
	public static String readToString(InputStream input){
		StringBuilderWriter sw = new StringBuilderWriter();
	    // InputStreamReader here decodes with the platform default charset.
	    copyChars(new InputStreamReader(input), sw);
	    return sw.toString();
	}


    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[1024 * 4];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buf))) {
            output.write(buf, 0, n);
            count += n;
        }
        return count;
    }
    
    private static long copyChars(Reader input, Writer output) {
		try {
			char[] buffer = new char[1024 * 4];
		    long count = 0;
		    int n = 0;
		    while (-1 != (n = input.read(buffer))) {
		        output.write(buffer, 0, n);
		        count += n;
		    }
		    return count;
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the original exception, checked or not, so an IOException
			// reaches readToString's caller unchanged without a throws clause; the outer throw is
			// never reached and only ends the method without a return value.
			throw sneakyThrow(thrown);
		}
	}

    // 不声明受检异常，原样抛出捕获的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
