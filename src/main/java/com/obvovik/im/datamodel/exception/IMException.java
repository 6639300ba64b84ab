/*
 * Checked exception carrying an integer error code alongside the usual message and cause.
 * Constructors without an explicit code either use 0 or, when wrapping a cause that is itself an
 * IMException, take over the cause's code, so codes survive re-wrapping.
 */
package com.obvovik.im.datamodel.exception;

import app.context.CommonHelper;

public class IMException extends Exception {
   public final int code;

   /**
    * Returns 0 for null and for any other exception type, since instanceof is false for null.
    */
   public static int getIMExceptionCode(Throwable throwable) {
      return throwable instanceof IMException ? ((IMException)throwable).code : 0;
   }

   @Override
   public String toString() {
      // Starts with an opening brace and the default exception text, then adds ", code: " and the
      // code, closed by '}'.
      StringBuilder builder = CommonHelper.INSTANCE.newBuilderWithChar('{').append(super.toString()).append(", code: ");
      int value = this.code;
      char endChar = '}';
      return CommonHelper.INSTANCE.appendIntChar(builder, value, endChar);
   }

   public IMException() {
      this.code = 0;
   }

   public IMException(String detailMessage) {
      super(detailMessage);
      this.code = 0;
   }

   public IMException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
      this.code = getIMExceptionCode(throwable);
   }

   public IMException(Throwable throwable) {
      super(throwable);
      this.code = getIMExceptionCode(throwable);
   }

   public IMException(int code) {
      this.code = code;
   }

   public IMException(String detailMessage, int code) {
      super(detailMessage);
      this.code = code;
   }

   public IMException(String detailMessage, Throwable throwable, int code) {
      super(detailMessage, throwable);
      this.code = code;
   }

   public IMException(Throwable throwable, int code) {
      super(throwable);
      this.code = code;
   }
}
