/*
 * Request body that reports upload progress. writeTo wraps the destination in a counting stream,
 * so every byte the superclass writes passes through it, and the listener gets the running total
 * after each write. A new counting stream is built on each writeTo call, so the count starts from
 * zero each time.
 */
package com.example.stylishman;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends a.a.b.a.a.g {
   /**
    * Receives cumulative byte counts, not the size of each write.
    */
   private final ProgressRequestBody.ProgressListener listener;

   public ProgressRequestBody(ProgressRequestBody.ProgressListener listener) {
      this.listener = listener;
   }

   @Override
   public void writeTo(OutputStream stream) throws IOException {
      super.writeTo(new ProgressRequestBody.CountingOutputStream(stream, this.listener));
   }

   // Reports the running total of written bytes after every write.
   public static class CountingOutputStream extends FilterOutputStream {
      private final ProgressRequestBody.ProgressListener listener;
      private long bytesWritten;

      public CountingOutputStream(OutputStream stream, ProgressRequestBody.ProgressListener listener) {
         super(stream);
         this.listener = listener;
         this.bytesWritten = 0L;
      }

      /**
       * Overriding the array write avoids FilterOutputStream's default, which writes byte by byte
       * through write(int) and would report once per byte.
       */
      @Override
      public void write(byte[] buffer, int offset, int length) throws IOException {
         // Counts only after the underlying write returns, so a write that throws is not reported;
         // e.g. writes of 4096 then 1000 bytes report 4096 and then 5096.
         this.out.write(buffer, offset, length);
         this.bytesWritten += length;
         this.listener.onProgress(this.bytesWritten);
      }

      @Override
      public void write(int oneByte) throws IOException {
         this.out.write(oneByte);
         ++this.bytesWritten;
         this.listener.onProgress(this.bytesWritten);
      }
   }

   public interface ProgressListener {
      void onProgress(long bytesWritten);
   }
}
